/*
 * Decides whether a search entry should be shown. It matches when the lowercased name contains the
 * lowercased query; otherwise it joins the first character of each non-empty letter string and
 * checks whether that joined text contains the query, ignoring case.
 */
package com.ralvivik.fuzzysearchlibrary;

import android.text.TextUtils;

import java.util.List;

/**
 * 自定义搜索，只需要实现com.ralvivik.fuzzysearchlibrary.IFuzzySearchRule这个接口即可
 */
public class DefaultFuzzySearchRule implements IFuzzySearchRule {

    /**
     * 目前的默认规则(这个规则仅仅是用来举例子，可自定义自己的规则)
     *
     * @param type    搜索文字（输入框值）
     * @param name    公司名称（展示给用户看的）
     * @param letters 公司名称拼音（具体参考com.ralvivik.fuzzysearchlibrary.IFuzzySearchItem#getLetter()）
     * @return 是否展示到UI界面
     */
    @Override
    public boolean accept(CharSequence type, String name, List<String> letters) {
        // 姓名搜索
        if (name != null && name.toLowerCase().contains(type.toString().toLowerCase())) {
            return true;
        }
        if (letters == null || letters.isEmpty()) {
            return false;
        }
        // Stays null when every entry is empty, which makes the method return false.
        StringBuilder allLetters = null;
        for (String letter : letters) {
            if (TextUtils.isEmpty(letter)) {
                continue;
            }
            if (allLetters == null) {
                // For letters ["bei", "jing"] the joined initials are "bj", so the query "BJ"
                // matches once both sides are lowercased.
                allLetters = new StringBuilder(letter.substring(0, 1));
            } else {
                allLetters.append(letter.substring(0, 1));
            }
        }
        return allLetters != null && allLetters.toString().toLowerCase().contains(type.toString().toLowerCase());
    }

}
