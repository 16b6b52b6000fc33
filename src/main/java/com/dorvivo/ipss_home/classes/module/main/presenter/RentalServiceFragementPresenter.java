/*
 * Drives a rental listing screen by posting list requests to one endpoint, parsing the JSON reply
 * with Gson into RentalServiceBean and inflating one row view per listing into a LinearLayout.
 * Request id 1000 fetches a fixed first page whose query lists build the filter tabs in an
 * ExpandTabView. Request id 1001 fetches filtered pages, driven by pull-to-refresh and load-more
 * on an XRefreshView. Tab choices are kept in fields, drop the cached response and start a refresh
 * that sends them as body parameters. initXrfreshView must run before any response arrives, and
 * initOrderState sets the type string that picks the row layout and tab columns.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gzcf.YunZhuOwner.R;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.genneral.view.MenuItem;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRentalServiceView;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.bean.RentalServiceBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRentalServicePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Receives the HTTP lifecycle callbacks (onBefore, onAfter, onCall, onFalue) for the requests it
 * builds by passing itself to getParameter.
 */
public class RentalServiceFragementPresenter extends BasePresenterCompl implements IRentalServicePresenter {

    /**
     * View callbacks for empty state, messages, request end and enabling refresh; set once in the
     * constructor.
     */
    IRentalServiceView mIRentalServiceView;
    XRefreshView xRefreshView;
    /**
     * content holds the inflated listing rows; lv is only handed on to each MenuItem.
     */
    LinearLayout content,lv;
    Context context;
    /**
     * Filter values sent with id 1001 requests, each added only when non-empty, so null or ""
     * leaves that filter out. leaseType and leaseStyle come from initOrderState, title from
     * setSortFilter, the amounts from refreshPrice and the rest from refresh.
     */
    private String leaseType;
    private String leaseStyle;
    private String communityId;
    private String houseType;
    private String houseLayout;
    private String amountStart;
    private String amountEnd;
    private String title;
    /**
     * Stores the views and builds the inflater used by the row builders, so it must run before any
     * response is handled. Auto load-more is off, so load-more fires only on a pull. It installs a
     * hidden custom footer and the listener that turns gestures into page requests.
     */
    @Override
    public void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content, ExpandTabView expandTabView, LinearLayout lv) {
        this.context=context;
        this.xRefreshView=xRefreshView;
        this.content=content;
        this.lv=lv;
        this.expandTabView=expandTabView;
        inflater = LayoutInflater.from(context);

        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setAutoLoadMore(false);
        CustomerFooter footer=new CustomerFooter(context);
        footer.show(false);
        footer.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(footer);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String GetLeaseList_URL="/asset/app/appGetLeaseList";//获取租赁房房源信息

    /**
     * Builds a paged, filtered request that always sends cur and size as strings; for example page
     * 3 of 10 sends cur "3" and size "10". Each non-empty filter field is then added, and the
     * answer comes back to onCall under id 1001.
     */
    @Override
    public void getRentalServiceList(int currentPage,int size) {
        Parameter param = getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(param);
        param.addBodyParameter("cur", currentPage+"");
        param.addBodyParameter("size", size+"");
        if(!StringUtil.isEmpty(leaseType)){
            param.addBodyParameter("leaseType", leaseType+"");
        }
        if(!StringUtil.isEmpty(leaseStyle)){
            param.addBodyParameter("leaseStyle", leaseStyle+"");
        }
        if(!StringUtil.isEmpty(houseType)){
            param.addBodyParameter("houseType", houseType+"");
        }
        if(!StringUtil.isEmpty(communityId)){
            param.addBodyParameter("communityId", communityId+"");
        }
        if(!StringUtil.isEmpty(houseLayout)){
            param.addBodyParameter("houseLayout", houseLayout+"");
        }
        if(!StringUtil.isEmpty(amountStart)){
            param.addBodyParameter("amountStart", amountStart+"");
        }
        if(!StringUtil.isEmpty(amountEnd)){
            param.addBodyParameter("amountEnd", amountEnd+"");
        }
        if(!StringUtil.isEmpty(title)){
            param.addBodyParameter("title", title+"");
        }
        OKHttpImple.getInstance().execute(param);
    }
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String GetLeaseListL="/asset/app/appGetLeaseList";//获取租赁房房源信息
    /**
     * Requests page 1 of 10 with no filters under id 1000. onCall uses this answer only for its
     * query lists, which build the filter tabs, and does not show rows from it.
     */
    @Override
    public void getRentalServiceList() {
        Parameter param = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(param);
        param.addBodyParameter("cur", "1");
        param.addBodyParameter("size", "10");
        OKHttpImple.getInstance().execute(param);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    /**
     * Runs after either request id finishes. It stops both the refresh and the load-more
     * indicator, whichever was active, and tells the view the request ended.
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIRentalServiceView.onRequestEnd(context);
    }

    /**
     * Last parsed response. It is set to null whenever a filter changes, which lets showEmptyView
     * clear the list for the new query.
     */
    RentalServiceBean rentalServiceBean;
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // Paged listing branch: a non-empty body hides the empty view before parsing. currentPage
        // decides replace versus append, so page 1 rebuilds from this page alone and later pages
        // add to the rows already held.
        if(responseBean.getId()==1001){
            String bean = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(bean)) {
                mIRentalServiceView.isShowEmptyView(false);
                Type type = new TypeToken<RentalServiceBean>(){}.getType();
                rentalServiceBean = new Gson().fromJson(bean,type);

                ArrayList<RentalServiceBean.Data> serviceBeans = rentalServiceBean.getData();
                if(serviceBeans!=null &&serviceBeans.size()>0){
                    if (currentPage == 1) {
                        updateDataSet(serviceBeans,rentalServiceBean);
                    } else {
                        addAll(serviceBeans,rentalServiceBean);
                    }
                }else{
                    // An empty data list on page 1 clears the content and shows the empty view.
                    // On a load-more page the rows already shown are kept.
                    if (currentPage == 1) {
                        removeAllViews();
                    }
                }
            } else {
                // A missing or empty body clears the content on any page and shows the empty view.
                removeAllViews();
            }

        }else if(responseBean.getId()==1000){
            // Setup branch, which builds the tabs from the query lists. canRefresh(true) is called
            // even when the body is empty, so refresh is enabled without tabs.
            String bean = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(bean)) {
                mIRentalServiceView.isShowEmptyView(false);
                Type type = new TypeToken<RentalServiceBean>(){}.getType();
                rentalServiceBean = new Gson().fromJson(bean,type);
                creatorView(rentalServiceBean);
            }
            mIRentalServiceView.canRefresh(true);
        }
    }
    /**
     * Page of the latest 1001 request. It is set by initOrderState, reset to 1 on refresh and
     * raised by load-more.
     */
    private int currentPage=1;
    private int size=10;
    /**
     * Type string of the form "<lease types>;<style>", for example
     * "secondhand_house,vacant_house;1". Containing "secondhand_house,vacant_house" selects house
     * rows and four tabs, and containing "vacant_park,secondhand_park" selects park rows; any
     * other value builds no rows.
     */
    public String currentTypeString="";

    /**
     * Rows currently shown. updateDataSet makes the parsed page list itself the backing list, so
     * addAll later appends into that same list.
     */
    ArrayList<RentalServiceBean.Data> mServiceBeanArrayList=new ArrayList<>();
    /**
     * Replaces the backing list with page 1 and rebuilds every row for the current type.
     */
    public void updateDataSet( ArrayList<RentalServiceBean.Data> serviceBeans, RentalServiceBean rentalServiceBean){
        mServiceBeanArrayList=serviceBeans;
        if(currentTypeString.contains("secondhand_house,vacant_house")){
            createProListView(content,mServiceBeanArrayList,rentalServiceBean);
        }else if(currentTypeString.contains("vacant_park,secondhand_park")){
            createParkProListView(content,mServiceBeanArrayList,rentalServiceBean);
        }
    }

    /**
     * Appends a load-more page and rebuilds all rows from the combined list, because both builders
     * remove and re-inflate every child; for example 10 + 10 gives 20 row views.
     */
    public void addAll( ArrayList<RentalServiceBean.Data> serviceBeans, RentalServiceBean rentalServiceBean){
        mServiceBeanArrayList.addAll(serviceBeans);
        if(currentTypeString.contains("secondhand_house,vacant_house")){
            createProListView(content,mServiceBeanArrayList,rentalServiceBean);
        }else if(currentTypeString.contains("vacant_park,secondhand_park")){
            createParkProListView(content,mServiceBeanArrayList,rentalServiceBean);
        }
    }

    private LayoutInflater inflater;
    /**
     * Rebuilds the house rows by clearing linMain, then inflating one row per listing with its
     * first image, a description and a price, each opening its H5 page on tap.
     */
    private void createProListView(LinearLayout linMain, ArrayList<RentalServiceBean.Data> list,
                                   RentalServiceBean bean) {

        content.setVisibility(View.VISIBLE);
        linMain.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            View view = inflater.inflate(R.layout.activity_rental_service_item, null);

            ImageView iv = (ImageView) view.findViewById(jiguang.chat.R.id.iv);
            TextView item_name = (TextView) view.findViewById(R.id.item_name);
            TextView item_desc = (TextView) view.findViewById(R.id.item_desc);
            TextView item_price = (TextView) view.findViewById(R.id.item_price);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            final RentalServiceBean.Data datas = list.get(i);
            item_name.setText(datas.getTitle());
            // Only the first of the comma-separated attachments is loaded, with the default
            // drawable as placeholder; for example "a.jpg,b.jpg" loads "a.jpg".
            if(!StringUtil.isEmpty(datas.getImageAttachments())){
                String[] images= datas.getImageAttachments().split(",");
                if(images!=null && images.length>0){
                    PicassoHelper.load(context, images[0], iv,R.drawable.defualt);
                }
            }
            // Joins layout, area with 平方, orientation and floor with "/", leaving out each empty
            // part except the layout, which always comes first. For example, layout "2室1厅", area
            // "89", no orientation and floor "6" give "2室1厅/89平方/6".
            if(StringUtil.isEmpty(datas.getOrient())){
                if(!StringUtil.isEmpty(datas.getGrossArea())){
                    if(!StringUtil.isEmpty(datas.getFloor())){
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getGrossArea()+"平方/"+datas.getFloor());
                    }else{
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getGrossArea()+"平方");
                    }
                }else{
                    if(!StringUtil.isEmpty(datas.getFloor())){
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getFloor());
                    }else{
                        item_desc.setText(datas.getHouseLayout());
                    }
                }
            }else{
                if(!StringUtil.isEmpty(datas.getGrossArea())){
                    if(!StringUtil.isEmpty(datas.getFloor())){
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getGrossArea()+"平方/"+datas.getOrient()+"/"+datas.getFloor());
                    }else{
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getGrossArea()+"平方/"+datas.getOrient());
                    }
                }else{
                    if(!StringUtil.isEmpty(datas.getFloor())){
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getOrient()+"/"+datas.getFloor());
                    }else{
                        item_desc.setText(datas.getHouseLayout()+"/"+datas.getOrient());
                    }
                }
            }
            // An empty price clears the price text and leaves tv_price as inflated. Only the exact
            // type string ending in ";1" shows a monthly amount with no label; every other type
            // shows "总价：" and an amount in 元. The value must parse with Double.valueOf, which
            // throws NumberFormatException otherwise.
            if(StringUtil.isEmpty(datas.getRentOrTotal())){
                item_price.setText("");
            }else{
                if("secondhand_house,vacant_house;1".equals(currentTypeString)){
                    tv_price.setText("");
                    if(!StringUtil.isEmpty(datas.getRentOrTotal())){
                        item_price.setText(context.getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(datas.getRentOrTotal()).doubleValue())+"元/月");
                    }
                }else{
                    tv_price.setText("总价：");
                    if(!StringUtil.isEmpty(datas.getRentOrTotal())){
                        item_price.setText(context.getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(datas.getRentOrTotal()).doubleValue())+"元");
                    }
                }
            }

            // datas is final, so each listener keeps its own listing. The tap opens H5Activity
            // with that listing's title and H5 url, and isNotNeedLogin false.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", datas.getTitle());
                    bundle.putString("url", datas.getH5Url());
                    bundle.putBoolean("isNotNeedLogin", false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            linMain.addView(view);
        }

    }

    /**
     * Same rebuild as createProListView for park rows, but with no image, the memo as description
     * and a phone button in each row.
     */
    private void createParkProListView(LinearLayout linMain, ArrayList<RentalServiceBean.Data> list,
                                   RentalServiceBean bean) {

        content.setVisibility(View.VISIBLE);
        linMain.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            View view = inflater.inflate(R.layout.activity_rental_park_service_item, null);

            TextView item_name = (TextView) view.findViewById(R.id.item_name);
            TextView item_desc = (TextView) view.findViewById(R.id.item_desc);
            TextView item_price = (TextView) view.findViewById(R.id.item_price);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            final RentalServiceBean.Data datas = list.get(i);
            item_name.setText(datas.getTitle());
            item_desc.setText(datas.getMemo());

            if(StringUtil.isEmpty(datas.getRentOrTotal())){
                item_price.setText("");
            }else{
                // Same price rule as the house rows, keyed on the exact string
                // "vacant_park,secondhand_park;1".
                if("vacant_park,secondhand_park;1".equals(currentTypeString)){
                    tv_price.setText("");
                    if(!StringUtil.isEmpty(datas.getRentOrTotal())){
                        item_price.setText(context.getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(datas.getRentOrTotal()).doubleValue())+"元/月");
                    }
                }else{
                    tv_price.setText("总价：");
                    if(!StringUtil.isEmpty(datas.getRentOrTotal())){
                        item_price.setText(context.getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(datas.getRentOrTotal()).doubleValue())+"元");
                    }
                }
            }
            // The call path casts context to RentalServiceActivity, so the presenter must be
            // initialised with that activity. A listing with no clerk phone shows a message
            // instead of calling.
            tv_phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(!StringUtil.isEmpty(datas.getClerkPhone())){
                        CallPhoneManage.getInstance().requestSinglePression(((RentalServiceActivity)context), datas.getClerkPhone());
                    }else{
                        mIRentalServiceView.showMessage("暂无电话");
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, H5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", datas.getTitle());
                    bundle.putString("url", datas.getH5Url());
                    bundle.putBoolean("isNotNeedLogin", false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            linMain.addView(view);
        }

    }
    /**
     * Filter tab bar, set in initXrfreshView. dynicnitView refills it with titles from
     * mStringArrayList and MenuItem views from mViewArrayList, which are kept index-aligned.
     */
    public ExpandTabView expandTabView;
    ArrayList<String> mStringArrayList = new ArrayList<String>();
    private ArrayList<View> mViewArrayList = new ArrayList<View>();
    /**
     * Turns the query lists of a response into menu columns. Each column has a display list and an
     * id list filled in the same order, so index i in one matches index i in the other.
     */
    public void creatorView(RentalServiceBean rentalServiceBean){
        ArrayList<ArrayList<MenuOptBean>> menuOptBeans = new ArrayList<ArrayList<MenuOptBean>>();
        ArrayList<ArrayList<String>> menuOptsId = new ArrayList<ArrayList<String>>();


        ArrayList<MenuOptBean> mMenuOptBeans0 = new ArrayList<MenuOptBean>();
        ArrayList<String> mMenuOptsId0 = new ArrayList<String>();
        ArrayList<MenuOptBean> mMenuOptBeans1 = new ArrayList<MenuOptBean>();
        ArrayList<String> mMenuOptsId1 = new ArrayList<String>();

        ArrayList<MenuOptBean> mMenuOptBeans2 = new ArrayList<MenuOptBean>();
        ArrayList<String> mMenuOptsId2 = new ArrayList<String>();

        ArrayList<RentalServiceBean.CommunityQuery> communityQuerys = rentalServiceBean.getCommunityQuery();

        // Communities from every query group are flattened into one column; for example, groups of
        // 2 and 3 give 5 options in order.
        if(communityQuerys!=null && communityQuerys.size()>0){
            for(int i=0;i<communityQuerys.size();i++){
                ArrayList<RentalServiceBean.Community> communitys = communityQuerys.get(i).getList();
                if(communitys!=null &&communitys.size()>0){
                    for(int j=0;j<communitys.size();j++){
                        mMenuOptBeans0.add(new MenuOptBean(communitys.get(j).getName()));
                        mMenuOptsId0.add(communitys.get(j).getId());
                    }
                }
            }
        }

        ArrayList<RentalServiceBean.HouseTypeHomeQuery> houseTypeHomeQuerys = rentalServiceBean.getHouseTypeHomeQuery();
        if(houseTypeHomeQuerys!=null && houseTypeHomeQuerys.size()>0){
            for(int i=0;i<houseTypeHomeQuerys.size();i++){

                        mMenuOptBeans1.add(new MenuOptBean(houseTypeHomeQuerys.get(i).getName()));
                mMenuOptsId1.add(houseTypeHomeQuerys.get(i).getId());
            }
        }

        ArrayList<RentalServiceBean.HouseLayoutQuery> houseLayoutQuerys = rentalServiceBean.getHouseLayoutQuery();
        if(houseLayoutQuerys!=null && houseLayoutQuerys.size()>0){
            for(int i=0;i<houseLayoutQuerys.size();i++){

                mMenuOptBeans2.add(new MenuOptBean(houseLayoutQuerys.get(i).getName()));
                mMenuOptsId2.add(houseLayoutQuerys.get(i).getId());
            }
        }


        // House types get four columns (community, house type, layout, fixed price entry) and
        // other types get two (community, price). The count passed to dynicnitView below must
        // match what is added here, since it indexes both lists up to that count.
        if(currentTypeString.contains("secondhand_house,vacant_house")){
            menuOptBeans.add(mMenuOptBeans0);
            menuOptBeans.add(mMenuOptBeans1);
            menuOptBeans.add(mMenuOptBeans2);
            menuOptBeans.add(new ArrayList<MenuOptBean>() {{add(new MenuOptBean("价格"));}});

            menuOptsId.add(mMenuOptsId0);
            menuOptsId.add(mMenuOptsId1);
            menuOptsId.add(mMenuOptsId2);
            menuOptsId.add(new ArrayList<String>() {{add("价格");}});
        }else{
            menuOptBeans.add(mMenuOptBeans0);
            menuOptBeans.add(new ArrayList<MenuOptBean>() {{add(new MenuOptBean("价格"));}});

            menuOptsId.add(mMenuOptsId0);
            menuOptsId.add(new ArrayList<String>() {{add("价格");}});
        }



        if(currentTypeString.contains("secondhand_house,vacant_house")){
            dynicnitView(4,new String[]{"项目", "房屋类型", "户型", "价格"},menuOptBeans,menuOptsId);
        }else{
            dynicnitView(2,new String[]{"项目", "价格"},menuOptBeans,menuOptsId);
        }
    }




    /**
     * Only a failed load-more page is rolled back; for example, a failure on page 3 returns
     * currentPage to 2, so the next pull asks for page 3 again. A failed page 1 or setup request
     * leaves the page unchanged.
     */
    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (id == 1001 && currentPage > 1) {
            currentPage--;
        }
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
        mIRentalServiceView.showMessage(errorBean.getErrorMessage());
    }

    /**
     * Clears the list only when no response is cached, that is before the first parse or after a
     * filter change nulled it. Otherwise the rows from the last response stay on screen.
     */
    @Override
    public void showEmptyView(int id) {
        if(rentalServiceBean==null) {
            removeAllViews();
        }
    }

    /**
     * Shared by every empty outcome: removes the rows, hides content and shows the empty view.
     */
    public void removeAllViews(){
        content.removeAllViews();
        content.setVisibility(View.GONE);
        mIRentalServiceView.isShowEmptyView(true);
    }

    /**
     * Maps gestures to page requests. Refresh always restarts at page 1, which onCall treats as a
     * replace, and load-more asks for the next page.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            currentPage=1;
            getRentalServiceList(currentPage, size);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is increased before the request and rolled back in onFalue on failure.
            currentPage++;
            getRentalServiceList(currentPage, size);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * Sets the page and type. A string with one ";" splits into leaseType and leaseStyle; for
     * example "vacant_park,secondhand_park;1" gives "vacant_park,secondhand_park" and "1". With
     * more parts, or a trailing ";" that split drops, the previous lease fields are kept.
     */
    @Override
    public void initOrderState(String currentTypeString,int currentPage) {
        this.currentPage=currentPage;
        this.currentTypeString=currentTypeString;
        if(currentTypeString.contains(";")){
            String[] mstr=currentTypeString.split(";");
            if(mstr!=null && mstr.length==2){
                leaseType=mstr[0];
                leaseStyle=mstr[1];
            }
        }
    }

    public RentalServiceFragementPresenter(IRentalServiceView iRentalServiceView) {
        this.mIRentalServiceView=iRentalServiceView;

    }

    /**
     * Stores the title sent by later paged requests and drops the cached response; it does not
     * start a request itself.
     */
    @Override
    public void setSortFilter(String title) {
        this.title=title;
        rentalServiceBean=null;

    }

    /**
     * 动态生成典型tabview
     *
     * @param length
     */
    private void dynicnitView(int length, String[] mTextArray, ArrayList<ArrayList<MenuOptBean>> menuOptBeans, ArrayList<ArrayList<String>> menuOptsId) {
        // Rebuilds the tab bar from scratch, clearing both lists first so titles and views stay
        // aligned. Each MenuItem gets the current price bounds and this presenter. Its selection
        // is routed into refresh, where the show text picks the filter and the key becomes the
        // stored id.
        expandTabView.removeAllViews();
        mViewArrayList.clear();
        mStringArrayList.clear();
        for (int i = 0; i < length; i++) {
            final MenuItem menuItem = new MenuItem(context, menuOptBeans.get(i), menuOptsId.get(i), mTextArray[i],
                    this,amountStart,amountEnd,lv);
            mViewArrayList.add(menuItem);
            mStringArrayList.add(mTextArray[i]);
            menuItem
                    .setOnSelectListener(new MenuItem.OnSelectListener() {
                        @Override
                        public void getValue(String showText, String key, String value) {
                            refresh(menuItem, showText, value, key);
                        }
                    });

            menuItem.getList();
        }
        expandTabView.setValue(mStringArrayList, mViewArrayList);
    }

    /**
     * Closes the open menu, then stores the id for the column named by key, dropping the cached
     * response when the id changed. startRefresh then starts the pull-refresh, whose listener
     * requests page 1 with every stored filter.
     */
    public void refresh(View view, String key, String value, String key_id) {
        expandTabView.onPressBack();
        getPositon(view);
        if (key.equals("项目")) {
            if(!key_id.equals(communityId)){
                rentalServiceBean=null;
            }
            communityId=key_id;
        } else if (key.equals("房屋类型")) {

            if(!key_id.equals(houseType)){
                rentalServiceBean=null;
            }
            houseType=key_id;
        }else if (key.equals("户型")) {
            if(!key_id.equals(houseLayout)){
                rentalServiceBean=null;
            }
            houseLayout=key_id;
        }else if (key.equals("价格")) {
            // 价格由 refreshPrice 处理
        }
        xRefreshView.startRefresh();
    }

    /**
     * Compares by reference and returns the index of that exact view in mViewArrayList, or -1 when
     * it is absent.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArrayList.size(); i++) {
            if (mViewArrayList.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    /**
     * The null check covers calls made before initXrfreshView has set the tab bar.
     */
    @Override
    public void hidePopwindow() {
        if(expandTabView!=null){
            expandTabView.onPressBack();
        }
    }

    /**
     * Closes the menu, stores both price bounds, always drops the cached response and refreshes
     * from page 1. A bound left empty is not sent with the request.
     */
    public void refreshPrice(String amountStart, String amountEnd) {
        expandTabView.onPressBack();
        this.amountStart=amountStart;
        this.amountEnd=amountEnd;
        rentalServiceBean=null;
        xRefreshView.startRefresh();
    }

}
