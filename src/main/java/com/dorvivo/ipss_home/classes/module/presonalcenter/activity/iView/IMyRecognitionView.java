/*
 * One callback that receives the MyPraiseBean list to set up the no-data state.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;

import java.util.List;

public interface IMyRecognitionView {
    void initNodata(List<MyPraiseBean> list);
}
