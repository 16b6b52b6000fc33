package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.Comparator;

/**
 * Orders communities by sortLetters, with "#" first and "@" last among the rest, which compare by
 * String order. Neither value may be null.
 */
public class PinyinComparator implements Comparator<CommunityBean> {
    @Override
    public int compare(CommunityBean o1, CommunityBean o2) {
        // Equal sortLetters, including two "#" or two "@" markers, compare as 0 before the marker
        // checks. After that, this checks o1 for "@" before it checks o1 for "#".
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return 1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return -1;
        } else {
            // This compares by plain UTF-16 code order, so capital letters sort before lower-case
            // ones.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
