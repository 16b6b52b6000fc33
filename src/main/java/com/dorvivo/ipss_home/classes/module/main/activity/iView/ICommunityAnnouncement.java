/*
 * Declares three callbacks: one for tab data as a list, one for a single announcement to open in
 * detail, and isEmptyView, which receives the announcement list itself rather than a flag.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnTabBean;

import java.util.List;

public interface ICommunityAnnouncement {

    // presenter >>> view APP_NOTICE_TYPE
    void updateTabData(List<CommunityAnTabBean> communityAnTabBeans);

    //COMMUNITY_ANNOUNCEMENT
    void goDetail(CommunityAnBean anBean);

    void isEmptyView(List<CommunityAnBean> datas);
}
