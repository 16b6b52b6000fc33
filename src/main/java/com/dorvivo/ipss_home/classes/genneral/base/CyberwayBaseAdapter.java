/*
 * Base ListView adapter over one raw list that subclasses render. The count, item and id methods
 * read the list, and the add, remove and replace helpers change it and then call
 * notifyDataSetChanged so the view redraws. A null list counts as empty, and the add helpers
 * create an ArrayList on first use.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述  BaseAdapter的基类，方便统一管理数据源
 */

public abstract class CyberwayBaseAdapter extends BaseAdapter{
    /**
     * A raw type, so any element type fits; because the field is public, direct edits skip
     * notifyDataSetChanged.
     */
    public List list = null;

    public CyberwayBaseAdapter(){}

    /**
     * Keeps the caller's list object itself, so later edits to it show after the next
     * notifyDataSetChanged.
     */
    public CyberwayBaseAdapter(List<?> list){
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no row view; rendering is left to subclasses.
        return null;
    }

    public List<?> getDatas() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 从数据源中移除list里的元素
     * @param list
     * @param index
     */
    public void removeDatas(List<?> list,int index) {
        // Removes the first equal match of each given element, and does nothing while the
        // adapter's list is null or empty.
        if(this.list!=null&&this.list.size()>0){
            for (Object o:list) {
                this.list.remove(o);
            }
            notifyDataSetChanged();
        }
    }

    /***
     * 在index位置插入list(index超出范围时追加到末尾)
     * @param list
     * @param index
     */
    public void addDatas(List<?> list,int index) {
        if(this.list==null){
            this.list=new ArrayList<>();
        }
        // Appends at the end when index is greater than the size. For a size of 3, index 5
        // appends, and index 3 also lands at the end through addAll(3, list).
        if((this.list.size()+1)<=index){
            this.list.addAll(this.list.size(),list);
        }else{
            this.list.addAll(index,list);
        }
        notifyDataSetChanged();
    }

    /***
     * 在末尾追加list
     * @param list
     */
    public void addDatas(List<?> list) {
        if(this.list==null){
            this.list=new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /***
     * 替换数据源
     * @param list
     */
    public void changeDatas(List<?> list) {
        // Keeps the passed list itself; passing null makes the adapter empty.
        this.list = list;
        notifyDataSetChanged();
    }

}
