package com.ralvivik.fuzzysearchlibrary;

import java.util.List;

/**
 * Decides whether an item is shown for what the user typed.
 */
public interface IFuzzySearchRule {

    /**
     * @param type    the text typed in the search box
     * @param name    the item's name as shown
     * @param letters the pinyin of the name, one entry per character
     * @return true to show the item
     */
    boolean accept(CharSequence type, String name, List<String> letters);
}
