/*
 * Nests a house name over a list of objects. Each object holds a list of fee lines with amount,
 * memo, ids and flags.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

public class PayPropertyBean {
    public static class ObjectList {
        public static class FeeList {
            public String amount;
            public String isFine;
            public String memo;
            public String id;
            public String objectName;
            /**
             * check is a plain boolean that defaults to false.
             */
            public boolean check;
        }

        public String objectName;
        public List<FeeList> feeList;
    }

    public String houseName;

    public List<ObjectList> objectList;
}
