/*
 * Three nested levels: the bean's objectList holds ObjectListBean entries, each with an accounting
 * date, a fee item and a list of ListBean discounts. Each discount holds three amount strings.
 * Every field is read-only, and a list stays null unless filled.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

/**
 * Discounts on property fees, grouped by object.
 */
public class PayPropertySaleBean {

    private List<ObjectListBean> objectList;

    public List<ObjectListBean> getObjectList() {
        return objectList;
    }

    /**
     * One object and its discounts.
     */
    public static class ObjectListBean {

        private String accountingDate;
        private String feeItem;
        private List<ListBean> list;

        public String getAccountingDate() {
            return accountingDate;
        }

        public String getFeeItem() {
            return feeItem;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One discount: the amount before and after it and the difference.
         */
        public static class ListBean {

            private String amountBefore;
            private String amountAfter;
            /**
             * All three amounts are strings; nothing here checks that they agree with each other.
             */
            private String adjustAmount;

            public String getAmountBefore() {
                return amountBefore;
            }

            public String getAmountAfter() {
                return amountAfter;
            }

            public String getAdjustAmount() {
                return adjustAmount;
            }
        }
    }
}
