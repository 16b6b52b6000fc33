/*
 * Drop-down popup that lists HouseBean entries and reports the one the user taps. The constructor
 * inflates the layout and binds a SpinnerAdapter to the list. showView anchors the popup under a
 * view. A row tap looks up the entry in the same list, passes it to the listener registered
 * through setOnItemClickListener, and then closes the popup.
 */
package com.dorvivo.ipss_home.classes.module.main.view.spinnerView;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;

import java.util.List;

/**
 * 描述：切换小区
 */

public class SpinnerView extends PopupWindow {


    /**上下文*/
    private  Context context;

    /**数据列表*/
    private List<HouseBean> list;

    /**SpinnerAdapter*/
    private SpinnerAdapter adapter;

    /**OnItemClickListener*/
    private OnItemSelectListener onItemSelectListener;

    /**
     * The list is kept as a field rather than only handed to the adapter, because the click
     * handler indexes it by row position.
     */
    public SpinnerView(Context context, List<HouseBean> list) {
        this.context = context;
        this.list=list;
        init();
    }

    private void init()
    {

        View root = LayoutInflater.from(context).inflate(R.layout.activity_list_view, null);
        setContentView(root);

        // These wrap-content sizes are only initial; showView replaces the width with the anchor's
        // width on every show.
        setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside taps dismiss the popup once outside touch is enabled
        // on the next line.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        ListView lvwList=(ListView)root.findViewById(R.id.lvw_list);
        adapter=new SpinnerAdapter(context,list);
        // The listener field is used here, inside init, which runs from the constructor. This
        // works because field initializers run before the constructor body.
        lvwList.setOnItemClickListener(onItemClickListener);
        lvwList.setAdapter(adapter);
    }
    /**
     * 项目单击事件
     * */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The position comes straight from the ListView, so it matches an index in list only
            // while the adapter shows the same entries in the same order.
            HouseBean item=list.get(position);
            if (onItemSelectListener!=null){
                onItemSelectListener.onItemClick(item);
            }
            // The popup closes on every tap, even when no listener is set.
            dismiss();
        }
    };
    /**
     * 显示PopupWindow
     */
    public void showView(View v) {
        // The width is set before showAsDropDown so the popup lines up with the anchor's edges,
        // for example a 300 px wide anchor gives a 300 px popup.
        this.setWidth(v.getWidth());
        showAsDropDown(v);
    }

    /**
     * 更新数据列表
     */
    public void updateList(){
        // Only redraws the rows. The click handler still reads the list field, so changes to the
        // entries must be made to that same list.
        adapter.notifyDataSetChanged();
    }
    /**
     * 设置选项监听
     */
    public void setOnItemClickListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Callback for a chosen entry. It receives the HouseBean itself rather than its position.
     */
    public interface OnItemSelectListener {

        void onItemClick(HouseBean houseBean);

    }

}
