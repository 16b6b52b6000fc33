/*
 * One callback that fills a detail screen from a MyPraiseDetailBean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;

public interface IMyPraiseDetail {
    void updateData(MyPraiseDetailBean obj);
}
