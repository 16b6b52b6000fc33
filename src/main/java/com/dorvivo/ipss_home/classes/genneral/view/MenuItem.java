/*
 * A filter panel that lists MenuOptBean options in a ListView with reset and submit buttons, and
 * reports the chosen options to an OnSelectListener as a type plus comma-joined id and name
 * strings. Selected indexes are kept in currentSelectPositionArrayList. A click adds or removes
 * the index there and sets the same value on the item's select flag. Submit, reset and getList
 * rebuild idString and nameString from that list before calling the listener. A "价格" filter runs
 * the adapter in single-choice mode and hides submit. A "项目" filter preselects the community saved
 * in shared preferences. The indexes can be saved to and restored from preferences as JSON.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.adapter.TextAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ViewBaseAction;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.RentalServiceFragementPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 筛选里面的筛选项
 */
public class MenuItem extends RelativeLayout implements ViewBaseAction {

    private ListView mListView;
    private TextAdapter mTextAdapter;
    /**
     * itemNames and itemIds are parallel lists: index i of one pairs with index i of the other, in
     * init and in getSelectPrefronceList.
     */
    private ArrayList<MenuOptBean> itemNames = null;
    private ArrayList<String> itemIds = null;
    private RentalServiceFragementPresenter rentalServiceFragementPresenter;
    /**
     * Starts as a placeholder. The 8-argument constructor replaces it with the filter type, and an
     * item click replaces it with that item's getStr() text.
     */
    private String showText = "item000";
    private String mDistance;
    private String type;//筛选的类型，如 价格、项目
    /**
     * nameString and idString hold the comma-joined result of getSelectPrefronceList, which submit
     * and getList pass to the listener.
     */
    private String nameString;
    private String idString;
    private Context mContext;

    public String getShowText() {
        return showText;
    }

    private int currentSelectPosition = 0;//当前选择的位置
    /**
     * Stays null until setOnSelectListener is called. Item clicks are ignored while it is null,
     * but submit, reset and getList call it directly.
     */
    public OnSelectListener mOnSelectListener;
    String minMoney, maxMoney;
    private ArrayList<Integer> currentSelectPositionArrayList; //记录当前选中的位置，选中添加到集合，未选中移除集合
    /**
     * Container supplied by the caller; init clears its children before inflating this view's own
     * layout.
     */
    LinearLayout lv;

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every field and the selection list are set before init, because init reads itemNames,
     * itemIds, type, lv and the list. The type string also serves as the first showText.
     */
    public MenuItem(Context context, ArrayList<MenuOptBean> itemNames, ArrayList<String> itemts, String type, RentalServiceFragementPresenter rentalServiceFragementPresenter, String minMoney, String maxMoney, LinearLayout lv) {
        super(context);
        this.itemNames = itemNames;
        this.itemIds = itemts;
        this.showText = type;
        this.type = type;
        this.rentalServiceFragementPresenter = rentalServiceFragementPresenter;
        this.minMoney = minMoney;
        this.maxMoney = maxMoney;
        this.lv = lv;
        currentSelectPositionArrayList = new ArrayList<>();
        init(context);
    }

    /**
     * 加载项目信息
     *
     * @return
     */
    private CommunityBean loadCommunityInfo() {
        // Returns null when nothing is stored under the key; otherwise it parses the stored JSON
        // into a CommunityBean.
        CommunityBean mCurrentCommunityBean = null;
        String contants = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(contants)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the target type for Gson.
            Type type1 = new TypeToken<CommunityBean>() {
            }.getType();
            mCurrentCommunityBean = gson.fromJson(contants, type1);
        }
        return mCurrentCommunityBean;
    }

    private void init(final Context context) {
        this.mContext = context;
        lv.removeAllViews();
        // With a null or empty itemNames nothing is inflated and the buttons get no listeners.
        if (null != itemNames && itemNames.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout.
            View view = inflater.inflate(R.layout.view_right, this, true);
            setBackgroundColor(Color.parseColor("#ffffff"));

            mListView = (ListView) view.findViewById(R.id.listView);
            // This local lv is R.id.lv inside the inflated layout, not the container field passed
            // to the constructor.
            LinearLayout lv = view.findViewById(R.id.lv);
            Button reset = view.findViewById(R.id.reset);
            Button submit = view.findViewById(R.id.submit);
            // A price filter uses adapter mode 1 and gets no submit button. The presenter and the
            // min/max money values go to the adapter.
            if ("价格".equals(type)) {
                lv.setVisibility(View.GONE);
                mTextAdapter = new TextAdapter(context, itemNames, R.drawable.choose_item_right,
                        R.drawable.choose_eara_item_selector, 1, this, rentalServiceFragementPresenter, minMoney, maxMoney);//0表示多选  1表示单选
                submit.setVisibility(View.GONE);
            } else {
                // Marks the item whose id equals the saved community's id. The list is cleared
                // before each add, so only the last match is tracked; for example, ids [a,b,c]
                // with community b give [1]. itemIds must be at least as long as itemNames.
                if ("项目".equals(type)) {
                    CommunityBean mCurrentCommunityBean = loadCommunityInfo();
                    if (mCurrentCommunityBean != null) {
                        for (int i = 0; i < itemNames.size(); i++) {
                            if (mCurrentCommunityBean.getId().equals(itemIds.get(i))) {
                                itemNames.get(i).setSelect(true);
                                currentSelectPositionArrayList.clear();
                                currentSelectPositionArrayList.add(i);
                            }
                        }
                    }
                }
                lv.setVisibility(View.VISIBLE);
                mTextAdapter = new TextAdapter(context, itemNames, R.drawable.choose_item_right,
                        R.drawable.choose_eara_item_selector, 0, this, rentalServiceFragementPresenter, minMoney, maxMoney);//0表示多选  1表示单选
                submit.setVisibility(View.VISIBLE);
            }
            mTextAdapter.setTextSize(17);
            if (mDistance != null) {
                for (int i = 0; i < itemIds.size(); i++) {
                    if (itemIds.get(i).equals(mDistance)) {

                        mTextAdapter.setSelectedPositionNoNotify(i);
                        this.showText = itemNames.get(i).getStr();
                        break;
                    }
                }
            }
            mListView.setAdapter(mTextAdapter);
            // For example, with tracked [2], clicking item 2 removes it and returns false, so item
            // 2 is deselected. Clicking item 4 then adds it and returns true.
            mTextAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (null != mOnSelectListener) {
                        showText = itemNames.get(position).getStr();
                        currentSelectPosition = position;
                        updateList(currentSelectPosition, updateCurrentSelectType(currentSelectPosition));//点击添加到集合。或者从集合移除
                    }
                }
            });

            submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSelectPrefronceList();//获取用户当前选中的筛选条件
                    mOnSelectListener.getValue(type, idString, nameString);
                }
            });
            reset.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset does nothing for the price filter. Otherwise it clears every flag and
                    // the tracked list, then reports empty id and name strings.
                    if (!"价格".equals(type)) {
                        if (itemNames != null && itemNames.size() > 0) {
                            for (int i = 0; i < itemNames.size(); i++) {
                                itemNames.get(i).setSelect(false);
                            }
                        }
                        mTextAdapter.notifyDataSetChanged();
                        currentSelectPositionArrayList.clear();
                        // With the list now empty, this resets nameString and idString to "".
                        getSelectPrefronceList();
                        mOnSelectListener.getValue(type, "", "");
                    }
                }
            });

        }
    }

    /**
     * Sends the current selection without a submit tap. It needs a listener set first.
     */
    public void getList() {
        getSelectPrefronceList();//获取用户当前选中的筛选条件
        mOnSelectListener.getValue(type, idString, nameString);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    /**
     * Toggles the position in the tracked list. It returns false if the position was present and
     * is removed, and true if it is added. For an empty list the loop is skipped, hideorShow stays
     * true, and the position is added.
     */
    public boolean updateCurrentSelectType(int position) {
        boolean hideorShow = true;
        int currentSelectTotal = currentSelectPositionArrayList.size();
        for (int i = 0; i < currentSelectTotal; i++) {
            if (position == currentSelectPositionArrayList.get(i)) {
                // remove(i) takes the int overload, so it removes by index i, which is where the
                // match was found.
                currentSelectPositionArrayList.remove(i);
                hideorShow = false;
                break;
            }
            hideorShow = true;
        }
        if (hideorShow == true) {
            currentSelectPositionArrayList.add(position);
        }
        return hideorShow;
    }

    /*
    @param currentClickPosition  当前选中的位置
    @param hideOrShow 显示还是影藏
     */
    public void updateList(int currentClickPosition, boolean hideOrShow) {
        // Finds the index equal to the clicked position and sets that item's flag. A position
        // outside the list changes no item.
        for (int i = 0; i < itemNames.size(); i++) {
            if (i == currentClickPosition) {    //点击中选中的位置是当前位置
                itemNames.get(currentClickPosition).setSelect(hideOrShow);
                return;
            }
        }
        mTextAdapter.notifyDataSetChanged();   //刷新adtpter
    }

    /*
     *用于存储当前选择的筛选条件
     */
    public void getSelectPrefronceList() {
        // Joins entries in the order they sit in the tracked list, which is click order, not list
        // order. For example, tracked [3,0] with ids "101" at index 0 and "205" at index 3 gives
        // "205,101," and the trim gives "205,101".
        nameString = "";
        idString = "";
        for (int i = 0; i < currentSelectPositionArrayList.size(); i++) {
            idString += itemIds.get(currentSelectPositionArrayList.get(i)) + ",";
            // String concatenation appends the MenuOptBean itself, so the name text comes from its
            // toString().
            nameString += itemNames.get(currentSelectPositionArrayList.get(i)) + ",";
        }
        if (nameString.length() > 2)
            nameString = nameString.substring(0, nameString.length() - 1);
        if (idString.length() > 2)
            idString = idString.substring(0, idString.length() - 1);
    }

    /**
     * 保存筛选项信息
     */
    public void saveSelectionPositionist() {
        // Saves only when at least one position is tracked; an empty selection leaves any earlier
        // saved list in place.
        if (currentSelectPositionArrayList != null && currentSelectPositionArrayList.size() > 0) {
            SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalStatusListString", new Gson().toJson(currentSelectPositionArrayList));
        }
    }

    public void updateListSelectStatus() {
        // With nothing cached, every item is unselected; otherwise the saved JSON array of indexes
        // is applied.
        String rentalStatusListString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "rentalStatusListString");
        if (StringUtil.isEmpty(rentalStatusListString)) {//本地没有缓存
            if (null != itemNames && itemNames.size() > 0) {
                for (int i = 0; i < itemNames.size(); i++) {
                    itemNames.get(i).setSelect(false);
                }
            }
        } else {
            Type type1 = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            // The restore below runs only when parsing gives a non-null list holding fewer
            // positions than there are items. An empty saved list passes that check but leaves
            // every flag unchanged.
            ArrayList<Integer> listRentalPosition = new Gson().fromJson(rentalStatusListString, type1);
            // Items at the saved positions are marked selected and all others unselected.
            if (listRentalPosition != null && listRentalPosition.size() < itemNames.size()) {
                //修改当前筛选条件状态
                for (int i = 0; i < itemNames.size(); i++) {
                    // A matching index sets true and stops; each non-matching saved position sets
                    // false. For saved [1,3]: item 1 becomes true at j=0, item 2 becomes false,
                    // and item 3 becomes false and then true.
                    for (int j = 0; j < listRentalPosition.size(); j++) {
                        if (i == listRentalPosition.get(j)) {
                            itemNames.get(i).setSelect(true);
                            break;
                        } else {
                            itemNames.get(i).setSelect(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the filter type plus comma-joined ids and names. Reset passes empty strings for
     * both.
     */
    public interface OnSelectListener {
        void getValue(String type, String id, String name);
    }

}
