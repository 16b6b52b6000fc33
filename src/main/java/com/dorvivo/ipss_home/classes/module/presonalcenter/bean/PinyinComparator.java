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
        // This checks o1 for "@" before it checks o1 for "#". So for o1 "#" and o2 "#" it returns
        // 1, and the same pair swapped also returns 1. Equal markers are therefore not reported as
        // 0.
        if (o1.getSortLetters().equals("@")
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
