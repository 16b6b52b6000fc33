/*
 * Narrows a RecyclerView's items to those a rule accepts for the typed text, given both the item's
 * name and the pinyin of each of its characters. The constructor fills a private source list and a
 * separate shown list. getFilter's Filter walks the source list on the filter's worker thread,
 * gets each name through nameOf and its pinyin through lettersOf, and asks mRule. publishResults
 * then swaps the new list in as mDataList and redraws.
 */
package com.ralvivik.fuzzysearchlibrary;

import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.Filterable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that getFilter() narrows to the items the rule accepts for
 * the typed text; an empty text shows them all. mDataList holds the items shown.
 * An item's name is what its public getName() returns (else its toString()), and its letters are
 * the pinyin of each character of the name (other characters as they are), so "bj" finds "北京".
 */
public abstract class FuzzySearchBaseAdapter<ITEM, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements Filterable {

    protected List<ITEM> mDataList;
    /**
     * Every filtering starts from this list, a private copy fixed at construction, so narrowing
     * the shown list never loses items.
     */
    private final List<ITEM> mSourceList;
    private final IFuzzySearchRule mRule;
    /**
     * Built on the first getFilter call and reused after that, so every call returns the same
     * Filter.
     */
    private Filter mFilter;

    /**
     * A null rule means DefaultFuzzySearchRule.
     */
    public FuzzySearchBaseAdapter(IFuzzySearchRule rule) {
        this(rule, null);
    }

    public FuzzySearchBaseAdapter(IFuzzySearchRule rule, List<ITEM> dataList) {
        mRule = rule == null ? new DefaultFuzzySearchRule() : rule;
        // Copied, so later changes to the caller's list never reach the adapter; a null list gives
        // an empty source.
        mSourceList = dataList == null ? new ArrayList<ITEM>() : new ArrayList<ITEM>(dataList);
        mDataList = new ArrayList<ITEM>(mSourceList);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<ITEM> result = new ArrayList<>();
                    // Text made only of spaces counts as empty, so it shows every item.
                    if (constraint == null || constraint.toString().trim().length() == 0) {
                        result.addAll(mSourceList);
                    } else {
                        String typed = constraint.toString().trim();
                        for (ITEM item : mSourceList) {
                            String name = nameOf(item);
                            // Name and letters are worked out again for each item on every
                            // filtering, and the result keeps the source list's order.
                            if (mRule.accept(typed, name, lettersOf(name))) {
                                result.add(item);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = result;
                    results.count = result.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread after performFiltering. The new list replaces
                    // mDataList rather than being copied into it.
                    mDataList = (List<ITEM>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }

    private static String nameOf(Object item) {
        if (item == null) {
            return null;
        }
        try {
            // getMethod finds public methods only, inherited ones too; a missing or throwing
            // getName lands in the catch and falls back to toString().
            Method getName = item.getClass().getMethod("getName");
            Object name = getName.invoke(item);
            // A getName that returns null gives a null name, not toString(), and lettersOf then
            // gives no letters.
            return name == null ? null : name.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }

    private static List<String> lettersOf(String name) {
        List<String> letters = new ArrayList<>();
        if (name == null) {
            return letters;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : name.toCharArray()) {
            String letter = String.valueOf(c);
            try {
                // The format gives lowercase readings without tone, so '北' becomes "bei";
                // characters with no reading, such as 'A' or '1', get null and stay as they are,
                // case included.
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    // A character with several readings keeps only the first one.
                    letter = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            letters.add(letter);
        }
        return letters;
    }
}
