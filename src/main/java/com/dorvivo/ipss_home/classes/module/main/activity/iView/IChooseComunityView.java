/*
 * Declares two callbacks, one receiving a list of cities and one a list of communities; each takes
 * an ArrayList, so implementers get indexed access.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.util.ArrayList;

public interface IChooseComunityView {
    // view >>> presenter PROVINCE
    void initCity(ArrayList<CityBean> allCityList);
    //view>> presenter COMMUNITY_INFO
    void fillData(ArrayList<CommunityBean> communityList);
}
