/*
 * Shows the houses passed in through intent extras as a tappable list, marks the previously chosen
 * row, and returns the tapped house with its index. The inflater is created in initPresenterComple
 * and used by initList, so that method must have run before initView. initView calls initData,
 * which reads the bundle, picks the title and builds the rows through initList. A row tap is the
 * only path that sets a result; the title menu just closes the page.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间选择页面
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_house_select)
public class HouseSelectActivity extends BaseActivity {
    /**
     * Passed to setResult on every row tap; leaving through the title menu finishes without
     * setting any result.
     */
    private static final int RESULT_CODE = 1002;
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.no_data)
    private TextView no_data;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.content)
    private LinearLayout content;
    /**
     * Row drawn with the selected icon; starts at 0 and is replaced by the "select_index" extra,
     * which getInt also reads as 0 when absent.
     */
    private int selectIndex = 0;
    private String type;
    private ArrayList<HouseBean> house_list;
    LayoutInflater inflater;

    @Override
    public void initPresenterComple() {
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the value "1" gives the parking-space title; any other value, including a
            // missing one, gives the room title.
            if ("1".equals(bundle.getString("type"))){
                tvw_title.setText("车位选择");
            }else {
                tvw_title.setText("房间选择");
            }
            house_list = (ArrayList<HouseBean>) bundle.getSerializable("house_list");
            selectIndex = bundle.getInt("select_index");
            initList(house_list);
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    private void initList(List<HouseBean> datas) {
        content.removeAllViews();
        // Builds one row per bean in list order, so the loop index equals the bean's position in
        // the list that was passed in.
        for (int i = 0; i < datas.size(); ++i) {
            View view = inflater.inflate(R.layout.item_house_select, null);
            final TextView tvwContent = (TextView) view.findViewById(R.id.tvw_content);
            ImageView ivwSelect = (ImageView) view.findViewById(R.id.ivw_select);
            final HouseBean bean = datas.get(i);
            tvwContent.setText(bean.getHouseName());
            // With selectIndex 2, the third row gets the sel_no icon and every other row gets
            // sel_off.
            if (i == selectIndex) {
                ivwSelect.setImageResource(R.drawable.ad_pay_ico_sel_no);
            } else {
                ivwSelect.setImageResource(R.drawable.ad_pay_ico_sel_off);
            }
            // A final copy of i is captured, because the anonymous listener cannot read the
            // changing loop variable.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("house", bean);
                    // The index goes back with the bean, so the caller can pass it as
                    // "select_index" next time and the same row shows as chosen.
                    intent.putExtra("select_index", index);
                    setResult(RESULT_CODE, intent);
                    finish();
                }
            });
            content.addView(view);
        }
    }
}
