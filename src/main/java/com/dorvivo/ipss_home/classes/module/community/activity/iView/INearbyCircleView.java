/*
 * One callback that receives a DoorBean once door data has loaded.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.DoorBean;

public interface INearbyCircleView {
    void getDoorDataSuccess(DoorBean beans) ;
}
