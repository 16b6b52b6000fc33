/*
 * Runs the home screen of a community app: it sends HTTP requests through OKHttpImple and handles
 * their responses in onCall, which branches on the request id and passes parsed results to the
 * IMainFragmentView. Each endpoint is an annotated field whose @Id is the same number passed to
 * getParameter, and for all but the push-token request it is also tested in onCall. The last
 * community passed to indexData is kept in communityId and reused by the menu request, the
 * pull-to-refresh handler and the housekeeping link. It also builds a paged grid of fixed shortcut
 * buttons in the ViewCycleView and maps each button key to the screen it opens.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ViewCycleView;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ShareCarParkActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitRecodeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyComplaintActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CarManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CommunityAnnouncementActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MoreTopicListActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainFragmentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MainButtonBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.dorvivo.ipss_home.config.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps views handed in by the fragment so it can read the radio state on refresh, clear the
 * content container and fill the button pager; the constructor only stores them and sends nothing.
 */
public class MainFragmentPresenter extends BasePresenterCompl implements IMainFragmentPresenter{
	private IMainFragmentView iMainFragmentView;
	private Context context;
	private ViewCycleView item_view;
	/**
	 * Grouped community list as parsed from the 1000 response, before it is flattened into
	 * sourceDateList.
	 */
	private  ArrayList<PinyinCommunityBean> communityList;
	/**
	 * On refresh only rbDjxc is read: checked sends type 1, otherwise type 2.
	 */
	private RadioButton rbDjxc,rbSqwh;

	/**
	 * Community list endpoint; 1000 is the id getCommunityList passes to getParameter and the
	 * first branch onCall tests.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(1000)
	@Method(AppBaseConfig.Method.GET)
	private String switchCommunity="/comm/appInterface/communityList";

	/**
	 * Menu endpoint, id 3004, requested by getYezhuList; onCall parses its body into a MenuBean
	 * list.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(3004)
	@Method(AppBaseConfig.Method.GET)
	private String yezhuList="/web/yezhuappmenu/list";

	/**
	 * Push registration endpoint, id 3000; onCall has no branch for this id, so its response only
	 * reaches the base handler.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(3000)
	@Method(AppBaseConfig.Method.POST)
	private  String Jpush="/messageJpush/phonePushSave";//jpush注册推送
	/**
	 * User info endpoint, id 1001; onCall stores the raw body in shared preferences.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(1001)
	@Method(AppBaseConfig.Method.POST)
	private  String getUserInfo="/systemApp/userInfo";//获取用户信息
	/**
	 * Index data endpoint, id 1002, sent with a community parameter and optionally a type.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(1002)
	@Method(AppBaseConfig.Method.GET)
	private  String get_appInterface_indexData="/comm/appInterface/indexPage";//首页数据
	/**
	 * Notice detail endpoint, id 1003, keyed by noticeId.
	 */
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(1003)
	@Method(AppBaseConfig.Method.POST)
	private  String url_data_detail="/comm/appInterface/noticeDetail";   //公告详情
	@Filter(MJFilter.class)
	@HttpRespon
	@Id(1004)
	@Method(AppBaseConfig.Method.POST)
	private  String getCity="/comm/appInterface/citys";//获取城市信息

	/**
	 * Container that the typed indexData overload empties before it requests the menu again.
	 */
	LinearLayout content;
	
	/**
	 * Set by initXrfreshView; onAfter calls stopRefresh on it, so initXrfreshView must run before
	 * any request finishes.
	 */
	private  XRefreshView xRefreshView;
	/**
	 * Flattened, pinyin-sorted community list; a fresh list replaces it on each non-empty 1000
	 * response.
	 */
	private ArrayList<CommunityBean> sourceDateList = new ArrayList<CommunityBean>();//主页的社区下拉表数据

	
	
	/**
	 * Community from the latest indexData call; getYezhuList, onRefresh and the housekeeping URL
	 * read it.
	 */
	private String communityId;

	public MainFragmentPresenter(IMainFragmentView iMainFragmentView,
			Context context,ViewCycleView item_view,RadioButton rbDjxc,RadioButton rbSqwh,LinearLayout content) {
		this.iMainFragmentView=iMainFragmentView;
		this.context=context;		
		this.item_view=item_view;
		this.rbDjxc=rbDjxc;
		this.rbSqwh=rbSqwh;
		this.content=content;
		
		
	}

	@Override
	public void initXrfreshView(XRefreshView refreshView) {
		xRefreshView=refreshView;
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(false);
		refreshView.setAutoLoadMore(false);
		refreshView.setMoveForHorizontal(true);
		refreshView.setXRefreshViewListener(xRefreshViewListener);
	}
	
	
	
	@Override
	public void sendRegTokenToServer(String  regToken) {
		// Sends the push registration token; all other form fields are fixed strings.
		Parameter parameter=getParameter(3000, this);
		parameter.addBodyParameter("registerId", regToken);
		parameter.addBodyParameter("machineType", "1");
		parameter.addBodyParameter("appType", "yezhuApp");
		parameter.addBodyParameter("appKeyType", "1");
		AddRequestHeader.addHeaderParamer(parameter);
		OKHttpImple.getInstance().execute(parameter);
	}

	
	@Override
	public void getCommunityList() {
		// Unlike the other requests here, no headers are added through AddRequestHeader; only
		// withoutOrg=1 is sent.
		Parameter parameter=getParameter(1000, this);
		parameter.addBodyParameter("withoutOrg","1");
		OKHttpImple.getInstance().execute(parameter);

	}
	
	@Override
	public void getPersonInfo() {
		Parameter parameter = getParameter(1001, this);
		AddRequestHeader.addHeaderParamer(parameter);
		OKHttpImple.getInstance().execute(parameter);
	}

	@Override
	public void indexData(String community) {
		// The community is stored before anything else because getYezhuList reads the field rather
		// than taking an argument.
		this.communityId=community;
		Parameter parameter = getParameter(1002, this);
		AddRequestHeader.addHeaderParamer(parameter);
		parameter.addBodyParameter("community", community);
		OKHttpImple.getInstance().execute(parameter);
		
		// The menu request follows every index request, so both go out for the same community.
		getYezhuList();//获取业主模块接口
	}
	

	@Override
	public void indexData(String community, int integer) {
		 this.communityId=community;
		Parameter parameter=getParameter(1002, this);
		AddRequestHeader.addHeaderParamer(parameter);
		parameter.addBodyParameter("community", community);
		// The type is sent as text, for example 2 becomes "2".
		parameter.addBodyParameter("type", integer+"");
		OKHttpImple.getInstance().execute(parameter);

		// Clears the container before the menu is requested again, so a refresh starts from an
		// empty container.
		content.removeAllViews();
		getYezhuList();
		
	}
	
	
	
	
	@Override
	public void loadDataDetail(String id) {
		Parameter parameter=getParameter(1003, this);
		AddRequestHeader.addHeaderParamer(parameter);
		parameter.addBodyParameter("noticeId", id);
		OKHttpImple.getInstance().execute(parameter);
	}
	
	
 
	@Override
	public void getCity() {
		Parameter parameter=getParameter(1004, this);
		AddRequestHeader.addHeaderParamer(parameter);
		OKHttpImple.getInstance().execute(parameter);
	}




	@Override
	public <T> void onCall(ResponseBean<T> responseBean) {
		super.onCall(responseBean);
		if(responseBean.getId()==1000){//查询已关联小区列表
		String UserGroup = (String) responseBean.getBean();
		if (!StringUtil.isEmpty(UserGroup)) {
			// A TypeToken keeps the generic element type, so Gson builds PinyinCommunityBean
			// objects rather than maps.
			Type listType = new TypeToken<ArrayList<PinyinCommunityBean>>() {
			}.getType();
			communityList=(ArrayList<PinyinCommunityBean>) new Gson().fromJson(UserGroup, listType);
			sourceDateList=loadLetterView(communityList);
			
			// The context must be a MainActivity or this cast throws. The saved selection is read
			// before the stored value is overwritten below.
			CommunityBean selectCommunity=((MainActivity)context).loadCommunityInfo() ;//获取选中的小区优先
			
			// Stores the first entry as the default, then overwrites it with the entry whose id
			// matches the saved selection. Example: for the sorted list [A, B, C] with B saved, B
			// ends up stored; with D saved and absent from the list, A stays; with nothing saved,
			// A stays. An empty list writes nothing.
			if(null!=sourceDateList&&sourceDateList.size()>0){//默认选中第一条关联的小区
				SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,
						"sp_currentSelectCommunityString",
						new Gson().toJson(sourceDateList.get(0)));//保存当前默认选中的社区
				
				//存在选中
				if(selectCommunity!=null){
					// The loop does not break, so if ids repeat, the last match is the one stored.
					for (int i = 0; i < sourceDateList.size(); i++) {
						if(selectCommunity.getId().equals(sourceDateList.get(i).getId())){
							SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,
									"sp_currentSelectCommunityString",
									new Gson().toJson(sourceDateList.get(i)));//保存当前选中的社区
						}
					}
				}
			}
			// The view gets the list even when it is empty.
			iMainFragmentView.fillData(sourceDateList);
		}
		
		
	}else if(responseBean.getId()==1001){//查询个人信息
		
		String str = (String) responseBean.getBean();
		if (!StringUtil.isEmpty(str)) {
			// An empty body leaves the previously stored user info unchanged.
			SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,
					"validateCommunityString", str);
		}		
		// This runs even when the body was empty, so the view still refreshes the validation state
		// for the saved community.
		CommunityBean selectCommunity=((MainActivity)context).loadCommunityInfo() ;//获取选中的小区

		if(selectCommunity != null){
			String communityId = selectCommunity.getId();
			iMainFragmentView.updateCommunityValidateState(communityId);
		}
	}
	else if(responseBean.getId()==1002){//查询首页数据
		String str = (String) responseBean.getBean();
		if (!StringUtil.isEmpty(str)) {
			Type listType = new TypeToken<IndexDataBean>() {
			}.getType();
		IndexDataBean	indexDataBean=((IndexDataBean) new Gson().fromJson(str,listType));
		// setIndexData is called only when parsing yields an object.
		if (null!=indexDataBean) {
			   iMainFragmentView.setIndexData(indexDataBean);//设置首页数据
		}
		}
	}
	else if(responseBean.getId()==1003){//公告详情
		Type type = new TypeToken<CommunityAnBean>() {
		}.getType();
		// The body is parsed through its toString form rather than a String cast.
		CommunityAnBean communityAnBean=
				 new Gson().fromJson(responseBean.getBean().toString(), type);
		if (null!=communityAnBean) {
			iMainFragmentView.goDetail(communityAnBean);
		}
	}else if(responseBean.getId()==1004){//获取城市信息
		String str = (String) responseBean.getBean();
		StringUtil.isEmpty(str);
		
		
	}else if(responseBean.getId()==3004){
		//业主首页的菜单模块
		String str=(String) responseBean.getBean();
		Log.e("tag", "str========"+str);
		// An empty menu body leaves the current menu as it is.
		if(!StringUtil.isEmpty(str)){
			initYezhuListView(str);
		}
	}
	}
	
	
	/**
	 * Flattens the grouped list: each inner item becomes one CommunityBean that carries its
	 * group's idx as both idx and sort letters. The whole list is then sorted with
	 * PinyinComparator. Example: groups B:[b1] and A:[a1, a2] give three beans ordered by the
	 * comparator, not by group order. An empty group adds nothing.
	 */
	private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> communityList) {
		//填充数据
		ArrayList<CommunityBean> list=new ArrayList<CommunityBean>();
		for (int i = 0; i < communityList.size(); i++) {
			String idx=communityList.get(i).getIdx();
			for (int j = 0; j < communityList.get(i).getList().size(); j++) {
				CommunityBean bean = new CommunityBean();
				bean.setSortLetters(communityList.get(i).getIdx());
				bean.setIdx(idx);
				bean.setName(communityList.get(i).getList().get(j).getName());
				bean.setId(communityList.get(i).getList().get(j).getId());
				bean.setAddress(communityList.get(i).getList().get(j).getAddress());
				bean.setLogoImageURL(communityList.get(i).getList().get(j).getLogoImageURL());
				bean.setOrgId(communityList.get(i).getList().get(j).orgId);
				bean.setOrgCode(communityList.get(i).getList().get(j).orgCode);
				bean.setDeptTel(communityList.get(i).getList().get(j).deptTel);
				list.add(bean);
			}
			
		}
		// 按拼音排序
		Collections.sort(list, new PinyinComparator());
		
		return list;
	}

	@Override
	public void onFalue(int id, ErrorBean errorBean) {
		super.onFalue(id, errorBean);
	}

	@Override
	public void showEmptyView(int id) {
	}

	@Override
	public void showErrorMsg(int id, ErrorBean errorBean) {
	}

	@Override
	public void onBefore(int id) {
		super.onBefore(id);

	
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
		// Stops the refresh animation whenever onAfter arrives, whichever request it belongs to.
		xRefreshView.stopRefresh();
	}
	
	private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
		
		@Override
		public void onRelease(float direction) {
			
		}
		
		@Override
		public void onRefresh() {
			/*请求网络*/
			getCommunityList();
			int censrType=1;
			if(rbDjxc.isChecked()){
				censrType=1;
			}else{
				censrType=2;
			}
			// Uses the communityId stored by the last indexData call, which is null if none has
			// run yet.
			indexData(communityId, censrType);
			getPersonInfo();
		}
		
		@Override
		public void onLoadMore(boolean isSilence) {
			
		}
		
		@Override
		public void onHeaderMove(double headerMovePercent, int offsetY) {
			
		}
	};


	/*
	 *
	 * 业主模块
	 * */
	public void getYezhuList() {//获取业主模块接口
		// Menu request for the stored community with the fixed type 13.
		Parameter parameter = getParameter(3004, this);
		AddRequestHeader.addHeaderParamer(parameter);
		parameter.addBodyParameter("communityId", communityId);
		parameter.addBodyParameter("type", "13");
		OKHttpImple.getInstance().execute(parameter);

	}

	@Override
	public void initButton() {
		ArrayList<MainButtonBean> data = new ArrayList<MainButtonBean>();
		data.add(new MainButtonBean("main_property_free", "物业缴费", R.mipmap.icon_my_wuye));
		data.add(new MainButtonBean("main_repair_manage", "维修管理", R.mipmap.icon_my_weixiu));
		data.add(new MainButtonBean("main_notice_info", "通知公告", R.mipmap.icon_my_tongzhi));
		data.add(new MainButtonBean("main_contact_manager", "联系管家", R.mipmap.icon_my_lianxi));
		data.add(new MainButtonBean("main_authentication", "身份认证", R.mipmap.icon_my_shenfen));
		data.add(new MainButtonBean("main_Praise", "装修申请", R.mipmap.icon_my_biaoyang));
		data.add(new MainButtonBean("main_ques", "问卷调查", R.mipmap.icon_my_wenquan));
		data.add(new MainButtonBean("main_complaint_proposal", "投诉建议", R.mipmap.icon_my_tousu));
		data.add(new MainButtonBean("main_owner_apply", "车位共享", R.mipmap.icon_my_fangke));
		data.add(new MainButtonBean("main_visitor_apply", "访客授权", R.mipmap.icon_main_visitor_apply));
		data.add(new MainButtonBean("main_visit_recode", "访客授权记录", R.mipmap.icon_main_visit_recode));
		data.add(new MainButtonBean("main_rent_house", "租房卖房", R.mipmap.icon_my_zufang));
		data.add(new MainButtonBean("main_house_service", "家政服务", R.mipmap.icon_my_jiazheng));
		data.add(new MainButtonBean("main_car_manager", "车辆管理", R.mipmap.icon_main_car_manager));
		data.add(new MainButtonBean("main_more_topic", "闲置交换", R.mipmap.icon_main_more_topic));
		initData(data);
	}

	/*
	 *
	 * 填充初始化首页模块的数据
	 * */
	private void initYezhuListView(String str) {
		// Gson parses the body into a generic MenuBean list through a TypeToken, and the whole
		// list is passed to the view.
		List<MenuBean> mainMenu = new Gson().fromJson(str, new TypeToken<List<MenuBean>>() {
		}.getType());
		iMainFragmentView.showMainMenu(mainMenu);

	}


	/**
	 * Splits the buttons into pages of up to 12. Each page is one inflated item_main layout with
	 * slots ll1 to ll12.
	 */
	private void initData(ArrayList<MainButtonBean> data) {
		ArrayList<View> viewList = new ArrayList<View>();
		int index;

		int textNumb = 12;
		// Page count is the ceiling of size / 12. With the 15 default buttons, 15 % 12 != 0 gives
		// index 1 and pageNum 1 + 1 = 2. With 25 buttons it gives 2 + 1 = 3 pages.
		index = data.size() % textNumb == 0 ? 0 : 1;
		int pageNum = data.size() / textNumb + index;
		// 每页最多12个按钮
		for (int i = 0; i < pageNum; i++) {
			View view;
			// Each page inflates a new layout, so every page has its own set of 12 slots.
			view = LayoutInflater.from(context).inflate(
					R.layout.item_main, null);

			LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
			LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.ll3);
			LinearLayout ll4 = (LinearLayout) view.findViewById(R.id.ll4);
			LinearLayout ll5 = (LinearLayout) view.findViewById(R.id.ll5);
			LinearLayout ll6 = (LinearLayout) view.findViewById(R.id.ll6);
			LinearLayout ll7 = (LinearLayout) view.findViewById(R.id.ll7);
			LinearLayout ll8 = (LinearLayout) view.findViewById(R.id.ll8);
			LinearLayout ll9 = (LinearLayout) view.findViewById(R.id.ll9);
			LinearLayout ll10 = (LinearLayout) view.findViewById(R.id.ll10);
			LinearLayout ll11 = (LinearLayout) view.findViewById(R.id.ll11);
			LinearLayout ll12 = (LinearLayout) view.findViewById(R.id.ll12);

			final ImageView iv1 = (ImageView) view.findViewById(R.id.iv1);
			final ImageView iv2 = (ImageView) view.findViewById(R.id.iv2);
			final ImageView iv3 = (ImageView) view.findViewById(R.id.iv3);
			final ImageView iv4 = (ImageView) view.findViewById(R.id.iv4);
			final ImageView iv5 = (ImageView) view.findViewById(R.id.iv5);
			final ImageView iv6 = (ImageView) view.findViewById(R.id.iv6);
			final ImageView iv7 = (ImageView) view.findViewById(R.id.iv7);
			final ImageView iv8 = (ImageView) view.findViewById(R.id.iv8);
			final ImageView iv9 = (ImageView) view.findViewById(R.id.iv9);
			final ImageView iv10 = (ImageView) view.findViewById(R.id.iv10);
			final ImageView iv11 = (ImageView) view.findViewById(R.id.iv11);
			final ImageView iv12 = (ImageView) view.findViewById(R.id.iv12);

			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			TextView tv3 = (TextView) view.findViewById(R.id.tv3);
			TextView tv4 = (TextView) view.findViewById(R.id.tv4);
			TextView tv5 = (TextView) view.findViewById(R.id.tv5);
			TextView tv6 = (TextView) view.findViewById(R.id.tv6);
			TextView tv7 = (TextView) view.findViewById(R.id.tv7);
			TextView tv8 = (TextView) view.findViewById(R.id.tv8);
			TextView tv9 = (TextView) view.findViewById(R.id.tv9);
			TextView tv10 = (TextView) view.findViewById(R.id.tv10);
			TextView tv11 = (TextView) view.findViewById(R.id.tv11);
			TextView tv12 = (TextView) view.findViewById(R.id.tv12);


			// The end bound is a full page when at least i+1 whole pages of 12 exist; otherwise it
			// is the remainder. Example with 15 buttons: page 0 has 15/12 = 1 >= 1, so it covers 0
			// to 11; page 1 has 1 >= 2 false, so it covers 12 to 12+3-1 = 14.
			for (int index2 = i * textNumb; index2 < (data.size() / textNumb >= i + 1 ? (i + 1) * textNumb
					: (i) * textNumb + data.size() % textNumb); index2++) {
				// The bean is final so each click listener keeps its own button's key.
				final MainButtonBean bean = data.get(index2);
				// The slot is index2 % 12. On a partial last page, the slots past the remainder
				// keep their layout defaults and get no click listener.
				switch (index2 % 12) {
					case 0:
						iv1.setImageResource(bean.getImage());
						tv1.setText(bean.getName());
						ll1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());
							}
						});
						break;
					case 1:
						iv2.setImageResource(bean.getImage());
						tv2.setText(bean.getName());
						ll2.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 2:
						iv3.setImageResource(bean.getImage());
						tv3.setText(bean.getName());
						ll3.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 3:
						iv4.setImageResource(bean.getImage());
						tv4.setText(bean.getName());
						ll4.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 4:
						iv5.setImageResource(bean.getImage());
						tv5.setText(bean.getName());
						ll5.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 5:
						iv6.setImageResource(bean.getImage());
						tv6.setText(bean.getName());
						ll6.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 6:
						iv7.setImageResource(bean.getImage());
						tv7.setText(bean.getName());
						ll7.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 7:
						iv8.setImageResource(bean.getImage());
						tv8.setText(bean.getName());
						ll8.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 8:
						iv9.setImageResource(bean.getImage());
						tv9.setText(bean.getName());
						ll9.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 9:
						iv10.setImageResource(bean.getImage());
						tv10.setText(bean.getName());
						ll10.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 10:
						iv11.setImageResource(bean.getImage());
						tv11.setText(bean.getName());
						ll11.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
					case 11:
						iv12.setImageResource(bean.getImage());
						tv12.setText(bean.getName());
						ll12.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								OnClick(bean.getKey());

							}
						});
						break;
				}

			}
			viewList.add(view);
		}
		// Pages go to the cycle view in order, so button 13 of 15 opens from the first slot of the
		// second page.
		item_view.setViewResources(viewList);
	}


	/**
	 * Opens the screen that matches the button key; a key with no matching branch does nothing.
	 */
	private void OnClick(String key) {
		if ("main_property_free".equals(key)) {//物业缴费入口
			iMainFragmentView.getToActivity(LifePaymentActivity.class, null,true,true);
		} else if ("main_repair_manage".equals(key)) {//维修管理
			iMainFragmentView.getToActivity(ApplyRepairActivity.class, null,true, true);
		} else if ("main_notice_info".equals(key)) {//通知公告
			iMainFragmentView.getToActivity(CommunityAnnouncementActivity.class, null,  true,true);
		} else if ("main_contact_manager".equals(key)) {//联系管家
			iMainFragmentView.getToActivity(ManagerActivity.class, null, true,true);
		} else if ("main_complaint_proposal".equals(key)) {//投诉建议
			iMainFragmentView.getToActivity(ApplyComplaintActivity.class, null, true, true);
		} else if ("main_ques".equals(key)) {//问卷调查
			// The survey opens as an H5 page, and the bundle carries the title and a URL built
			// from AppConfig.baseURL.
			Bundle bundle = new Bundle();
			bundle.putString("titleName", "问卷调查");
			bundle.putString("url", AppConfig.baseURL + "/survey/app/moblist");
			iMainFragmentView.getToActivity(H5Activity.class, bundle, true, false);
		} else if ("main_authentication".equals(key)) {//身份认证
			iMainFragmentView.getToActivity(UserServiceValidateActivity.class, null, true, false);
		} else if ("main_Praise".equals(key)) {//装修申请
			// This key only shows a short toast and opens no screen.
			Toast.makeText(context, "即将上线", Toast.LENGTH_SHORT).show();
		} else if ("main_rent".equals(key)) {
			iMainFragmentView.getToActivity(RentalServiceActivity.class, null, true, false);
		} else if ("main_housekeeping".equals(key)) {
			Bundle bundle = new Bundle();
			bundle.putString("titleName", "家政服务");
			// The communityId is read at click time, so the URL uses the latest indexData
			// community.
			bundle.putString("url",
					AppConfig.baseURL + "/static/h5/housekeeping/housekeeping.html?communityId=" + communityId);
			iMainFragmentView.getToActivity(H5Activity.class, bundle, true, true);
		} else if ("main_parking_free".equals(key)) {
			iMainFragmentView.getToActivity(ParkingPaymentActivity.class, null, true, false);
		} else if ("main_car_manager".equals(key)) {
			iMainFragmentView.getToActivity(CarManagerActivity.class, null, true, false);
		} else if ("main_more_topic".equals(key)) {//闲置交换
			iMainFragmentView.getToActivity(MoreTopicListActivity.class, null, true, false);
		} else if ("main_owner_apply".equals(key)) {//车位共享
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			iMainFragmentView.getToActivity(ShareCarParkActivity.class, null, true, true);
		} else if ("main_visitor_apply".equals(key)) {//访客授权
			// Visitor authorization opens with a bundle holding type "1".
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			iMainFragmentView.getToActivity(ApplyDoorActivity.class, bundle, true, true);
		} else if ("main_visit_recode".equals(key)) {//访客授权记录
			iMainFragmentView.getToActivity(VisitRecodeActivity.class, null, true, true);
		} else if ("main_rent_house".equals(key)) {//租房卖房
			iMainFragmentView.getToActivity(RentalServiceActivity.class, null, true, false);
		} else if ("main_house_service".equals(key)) {//家政服务
			Bundle bundle = new Bundle();
			// Same H5 housekeeping page and URL as the main_housekeeping branch, built from the
			// communityId at click time.
			bundle.putString("titleName", "家政服务");
			bundle.putString("url",
					AppConfig.baseURL + "/static/h5/housekeeping/housekeeping.html?communityId=" + communityId);
			iMainFragmentView.getToActivity(H5Activity.class, bundle, true, true);
		}

	}

	
}
