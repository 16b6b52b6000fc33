/*
 * Callbacks for ending a request, starting one with a flag for showing progress, messages, focus
 * and group base info.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

public interface INearByView {

    void onRequestEnd();

    void onRequestStart(boolean is_show);

   void  showMession(String str);

    void requestFocus();

    void setTopicBaseInfo(ChatgroupBean bean);
}
