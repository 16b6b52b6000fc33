/*
 * Checks the pure helper rules that the app's forms and lists rely on: ID-number validation,
 * decimal money arithmetic and formatting, mobile-number and empty-string checks, and pinyin
 * sorting of communities. Each test calls the static helpers directly and needs no server or
 * screen.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the forms and lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void idNumberNeedsEighteenCharactersARealBirthDateAndItsCheckDigit() {
        // Both an upper-case and a lower-case X are accepted as the final check character.
        assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
        assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
        // The first seventeen characters are the same as in the valid number, so the only reason
        // this fails is the check character.
        assertFalse(IDCardUtil.isIDCard("110105194912310021"));
        // The check character is unchanged, but the birth-date digits name a thirteenth month, so
        // the date check must reject it.
        assertFalse(IDCardUtil.isIDCard("11010519491332002X"));
        assertFalse(IDCardUtil.isIDCard("1101051949123100"));
        assertFalse(IDCardUtil.isIDCard(null));
    }

    @Test
    public void moneySumsAreExactDecimals() {
        // A delta of 0 requires an exact result, and plain double addition gives
        // 0.30000000000000004, so add must work in decimal.
        assertEquals(0.3, ArithUtil.add(0.1, 0.2), 0);
        // Plain double multiplication gives 3.3000000000000003, so the exact 3.3 shows mul also
        // works in decimal.
        assertEquals(3.3, ArithUtil.mul(3, 1.1), 0);
        // A trailing half rounds up at two places, and whole numbers still get two zero decimals.
        assertEquals("3.46", ArithUtil.formate2(3.455));
        assertEquals("5.00", ArithUtil.formate2(5));
    }

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        assertTrue(StringUtil.checkMobileNumber("13800000001"));
        assertTrue(StringUtil.checkMobileNumber("19912345678"));
        assertFalse(StringUtil.checkMobileNumber("12800000001"));
        assertFalse(StringUtil.checkMobileNumber("1380000000"));
        assertFalse(StringUtil.checkMobileNumber("1380000000a"));
        // The literal text "null" counts as empty, just as the empty string does.
        assertTrue(StringUtil.isEmpty("null"));
        assertTrue(StringUtil.isEmpty(""));
    }

    @Test
    public void communitiesSortByTheirPinyinLetter() {
        assertEquals("cuihuhuayuan", PinyinUtils.getPingYin("翠湖花园"));
        List<CommunityBean> list = new ArrayList<>();
        // The helper leaves a field unset when it is given null, so each bean carries only one of
        // the two sort keys.
        list.add(community("阳光小区", "Y", null));
        list.add(community("翠湖花园", null, "C"));
        list.add(community("Willow Court", "W", null));
        // The expected order C, W, Y shows the comparator uses sortLetters when it is set and
        // falls back to firstPinYin when it is not.
        Collections.sort(list, new PinyinComparator());
        assertEquals("翠湖花园", list.get(0).getName());
        assertEquals("Willow Court", list.get(1).getName());
        assertEquals("阳光小区", list.get(2).getName());
    }

    private static CommunityBean community(String name, String sortLetters, String firstPinYin) {
        CommunityBean bean = new CommunityBean();
        bean.setName(name);
        if (sortLetters != null) {
            bean.setSortLetters(sortLetters);
        }
        if (firstPinYin != null) {
            bean.setFirstPinYin(firstPinYin);
        }
        return bean;
    }
}
