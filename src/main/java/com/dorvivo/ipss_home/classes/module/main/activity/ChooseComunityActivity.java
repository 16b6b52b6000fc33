/*
 * Lets the user pick a community from a pinyin-sorted list that has a letter sidebar, a
 * fuzzy-search overlay and a city picker that reloads the list. initPresenterComple creates the
 * presenter and asks it for cities. It then reads the launch extras and either requests the
 * community list for the city saved in shared preferences or keeps the list passed in the intent,
 * and init builds both adapters from whatever is held at that moment. The presenter answers
 * through initCity and fillData, and fillData rebuilds both adapters. A tap in either list goes
 * through exchangeData, which saves the choice and ends the activity in the way chosen by the
 * "type" extra.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ClearEditText;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.classes.genneral.utils.PinyinUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SideBar;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IChooseComunityView;
import com.dorvivo.ipss_home.classes.module.main.adapter.FuzzySearchAdapter;
import com.dorvivo.ipss_home.classes.module.main.adapter.SortAdapter;
import com.dorvivo.ipss_home.classes.module.main.bean.CityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ChooseComunityPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IChooseComunityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.OrgBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择项目(小区)
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_choose_comunity)
public class ChooseComunityActivity extends BaseActivity implements IChooseComunityView {
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.listview)
    private ListView listView;

    @Id(R.id.sidebar)
    private SideBar sidebar;

    @Id(R.id.dialog)
    private TextView dialog;

    /**
     * Also routed to onLick, where it opens the city picker.
     */
    @Click
    @Id(R.id.rl_city)
    private RelativeLayout rl_city;

    @Id(R.id.tv_current_city)
    private TextView tv_current_city;

    /**
     * 搜索框
     */
    @Id(R.id.clear_text)
    private ClearEditText mEditSearchInput;
    /**
     * 搜索框holder
     */
    @Id(R.id.view_holder_for_focus)
    private View mViewHolder;
    /**
     * 取消搜索
     */
    @Id(R.id.text_search_cancel)
    private TextView mTextCancel;
    /**
     * 搜索布局
     */
    @Id(R.id.layout_fuzzy_search)
    private LinearLayout mLayoutFuzzySearch;
    /**
     * 搜索列表
     */
    @Id(R.id.recycler_fuzzy_search_list)
    private RecyclerView mRecyclerSearch;
    /**
     * 搜索适配器
     */
    private FuzzySearchAdapter mFuzzySearchAdapter;
    /**
     * 城市选择器
     */
    private OptionsPickerView pvOptions;


    /**
     * Sorted list backing both the side-bar list and the search list; it is replaced each time
     * init or fillData runs.
     */
    List<CommunityBean> datas;
    private SortAdapter sortadapter;


    IChooseComunityPresenter chooseComunityPresenterl;
    /**
     * Community list taken from the intent; it is only read when no city has been saved.
     */
    ArrayList<CommunityBean> data;
    /**
     * Value of the "type" extra; exchangeData checks it for "0", "1" or "2" to decide how the
     * screen ends.
     */
    private String mType;

    /**
     * 城市列表
     */
    private ArrayList<CityBean> optionsItems;
    /**
     * Taken from the extras, then overwritten by exchangeData with the organisation of the chosen
     * community.
     */
    private OrgBean orgBean;

    @Override
    public void initPresenterComple() {
        // The presenter must exist before any load call below; the cities from getCity arrive
        // later through initCity.
        chooseComunityPresenterl = new ChooseComunityPresenter(this, this);
        chooseComunityPresenterl.getCity();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("type");
            orgBean = (OrgBean) bundle.getSerializable("orgBean");
        }


        // JSON of the city last chosen in the picker, written by the callback in initOptionPicker.
        String s = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCityString");
        if (!StringUtil.isEmpty(s)) {
            Type type = new TypeToken<CityBean>() {
            }.getType();
            CityBean currentSelectCity = new Gson().fromJson(s, type);
            if (currentSelectCity != null && !StringUtil.isEmpty(currentSelectCity.getName())) {
                tv_current_city.setText(currentSelectCity.getName());
                // The entry with this name is the extra first entry built by initCity, and it has
                // no id, so an empty id asks for the list without a city filter.
                if (currentSelectCity.getName().equals("不限")) {
                    chooseComunityPresenterl.getCommunityList("");
                } else {
                    chooseComunityPresenterl.getCommunityList(currentSelectCity.getId());
                }
            }
        } else {
            // Only when no city is saved does the intent's list seed the screen; otherwise data
            // stays null and init starts with an empty list until fillData replaces it.
            if (bundle != null)
                data = (ArrayList<CommunityBean>) bundle.getSerializable("communityBean");
        }
        /**
         * 设置redcycleview 管理器
         */
        mRecyclerSearch.setLayoutManager(new LinearLayoutManager(this));

        // init needs data to be settled first. The text watcher set up in initLisener reads
        // mFuzzySearchAdapter on every keystroke, so it always filters the adapter most recently
        // created by init or fillData.
        init();
        initLisener();
    }

    /**
     * 搜索相关操作
     */
    private void initLisener() {

        //取消搜索
        mTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text makes the watcher filter with empty input, and moving focus to
                // the holder view takes focus from the input, which hides the search layout.
                mEditSearchInput.setText("");
                hideKeyboard(ChooseComunityActivity.this, mEditSearchInput);
                mViewHolder.requestFocus();
            }
        });
        // 焦点变化更新UI
        mEditSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search layout is visible exactly while the input has focus.
                if (hasFocus) {
                    mLayoutFuzzySearch.setVisibility(View.VISIBLE);
                } else {
                    mLayoutFuzzySearch.setVisibility(View.GONE);
                }
            }
        });
        mEditSearchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 按输入内容过滤搜索列表
                mFuzzySearchAdapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initView() {
        tvw_title.setText("选择项目");
    }

    /**
     * 为ListView填充数据
     *
     * @param data
     * @return
     */
    private List<CommunityBean> getData(ArrayList<CommunityBean> data) {
        // Builds new beans rather than reusing the input ones, and returns an empty list for null
        // or empty input, so callers can sort and bind without a null check.
        List<CommunityBean> listData = new ArrayList<>();
        if (data == null || data.size() <= 0) {
            return listData;
        }
        for (int i = 0; i < data.size(); i++) {
            // The pinyin comes from getIdx, not from the name, and substring(0, 1) needs that
            // pinyin to have at least one character.
            String pinyin = PinyinUtils.getPingYin(data.get(i).getIdx());
            String firststr = pinyin.substring(0, 1).toUpperCase();

            CommunityBean model = new CommunityBean();
            model.setName(data.get(i).getName());
            model.setPinYin(pinyin);
            model.setId(data.get(i).getId());
            model.setOrgCode(data.get(i).getOrgCode());
            model.setOrgId(data.get(i).getOrgId());
            model.setLogoImageURL(data.get(i).getLogoImageURL());
            // 正则表达式，判断首字母是否是英文字母
            if (firststr.matches("[A-Z]")) {
                model.setFirstPinYin(firststr);
            } else {
                model.setFirstPinYin("#");
            }
            listData.add(model);
        }
        return listData;
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.rl_city:

                // optionsItems stays null until initCity runs, so the picker opens only after the
                // city list has arrived.
                if (optionsItems != null && optionsItems.size() > 0) {
                    initOptionPicker();
                } else {
                    ToastUtil.show(this, "暂无数据");
                }
                break;
        }
    }

    private void init() {
        // The sidebar shows the touched letter in the dialog view; the listener scrolls to the
        // first item for that letter, and -1 means no item has it.
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // sortadapter is read at touch time, so the jump uses the adapter most recently
                // set by init or fillData.
                int position = sortadapter.getPositionForSelection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        datas = getData(data);
        // 根据a-z进行排序源数据
        Collections.sort(datas, new PinyinComparator());
        sortadapter = new SortAdapter(this, datas);
        listView.setAdapter(sortadapter);
        /**
         * 为recycleview 绑定数据
         */
        mFuzzySearchAdapter = new FuzzySearchAdapter(datas);
        mRecyclerSearch.setAdapter(mFuzzySearchAdapter);

        // Both click paths end in exchangeData, so a choice made from the list or from search is
        // handled the same way.
        sortadapter.setOnItem(new SortAdapter.ChooseItem() {
            @Override
            public void getItem(String cid, String name, CommunityBean communityBean) {
                exchangeData(cid, name, communityBean);
            }
        });
        /**
         * 搜索的item点击事件
         */
        mFuzzySearchAdapter.OnItemClickListener(new FuzzySearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(String id, String name, CommunityBean bean) {
                exchangeData(id, name, bean);
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view    焦点
     */
    private void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void initCity(ArrayList<CityBean> results) {
        // Index 0 gets the extra entry and results shift up by one. For example, 3 cities give 4
        // entries, and picker index 2 maps to results.get(1); results must not be null.
        optionsItems = new ArrayList<>();
        for (int i = 0; i < results.size() + 1; i++) {
            if (i == 0) {
                CityBean bean = new CityBean();
                bean.setName("不限");
                optionsItems.add(bean);
            } else {
                CityBean bean = results.get(i - 1);
                optionsItems.add(bean);
            }


        }
    }

    @Override
    public void fillData(ArrayList<CommunityBean> results) {
        /**
         * 设置适配器
         */
        if (results != null && results.size() > 0) {
            datas = getData(results);
            // 根据a-z进行排序源数据
            Collections.sort(datas, new PinyinComparator());
            sortadapter = new SortAdapter(this, datas);
            listView.setAdapter(sortadapter);
            /**
             * 为recycleview 绑定数据
             */
            mFuzzySearchAdapter = new FuzzySearchAdapter(datas);
            mRecyclerSearch.setAdapter(mFuzzySearchAdapter);

            sortadapter.setOnItem(new SortAdapter.ChooseItem() {
                @Override
                public void getItem(String cid, String name, CommunityBean communityBean) {
                    exchangeData(cid, name, communityBean);
                }
            });
            /**
             * 搜索的item点击事件
             */
            mFuzzySearchAdapter.OnItemClickListener(new FuzzySearchAdapter.OnItemClickListener() {
                @Override
                public void onClick(String id, String name, CommunityBean bean) {
                    exchangeData(id, name, bean);
                }
            });
        } else {
            datas = getData(results);
            // 根据a-z进行排序源数据
            Collections.sort(datas, new PinyinComparator());
            sortadapter = new SortAdapter(this, datas);
            listView.setAdapter(sortadapter);
            /**
             * 为recycleview 绑定数据
             */
            mFuzzySearchAdapter = new FuzzySearchAdapter(datas);
            mRecyclerSearch.setAdapter(mFuzzySearchAdapter);

        }
    }


    /**
     * 筛选器
     */
    private void initOptionPicker() {//条件选择器初始化

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String currentCity = optionsItems.get(options1).getPickerViewText();
                tv_current_city.setText(currentCity);
                // The same check on the extra first entry as in initPresenterComple: an empty id
                // requests all communities.
                if (currentCity.equals("不限")) {
                    chooseComunityPresenterl.getCommunityList("");
                } else {
                    chooseComunityPresenterl.getCommunityList(optionsItems.get(options1).getId());

                }
                // Saving the chosen city as JSON makes the next launch reload this city in
                // initPresenterComple.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCityString", new Gson().toJson(optionsItems.get(options1)));
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        // A single-level picker whose labels come from getPickerViewText of each entry.
        pvOptions.setPicker(optionsItems);//一级选择器
        pvOptions.show();
    }


    /**
     * Result code returned when type is "0".
     */
    private static final int REQUEST_COMUNITY_CODE = 2;


    public void exchangeData(String cid, String name, CommunityBean communityBean) {
        // The organisation is built from the community's orgCode, orgId and name, and is saved
        // together with the whole community bean.
        orgBean = new OrgBean();
        orgBean.setCode(communityBean.getOrgCode());
        orgBean.setId(communityBean.getOrgId());
        orgBean.setName(communityBean.getName());
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(communityBean));

        // "0" returns cid, name and the bean with result code 2, "1" returns orgBean with result
        // code 100, and "2" opens MainActivity.
        if (mType.equals("0")) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putString("cid", cid);
            bundle.putString("name", name);
            bundle.putSerializable("communityBean", communityBean);
            intent.putExtras(bundle);

            setResult(REQUEST_COMUNITY_CODE, intent);
        } else if (mType.equals("1")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", orgBean);
            intent.putExtras(bundle);
            setResult(100, intent);
        } else if (mType.equals("2")) {
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_companyId", new Gson().toJson(orgBean));
            startActivity(new Intent(this, MainActivity.class));
        }
        // The screen closes whatever the type, including values other than the three checked.
        finish();
    }
}
