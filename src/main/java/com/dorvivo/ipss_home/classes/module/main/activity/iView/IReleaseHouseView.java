/*
 * Declares callbacks to load a sell bean, go back, take building, unit, floor, house type and room
 * strings, receive an uploaded image URL bean, and show request state and messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;

public interface IReleaseHouseView {
    //初始化数据
    void initData(ReleaseSellBean sellBean);
    //实现退出操作
    void back();
    //选择楼栋、单元、楼层
    void initFloor(String floor,String unit,String floorInteger);
    //选择楼层、楼栋/户型、房号
    void initHouseType(String houseType,String roomNo);
    //上传图片返回url
    void updateUrl(UrlBean bean);
    //上传图片、选择开始时间、发布时
    void onRequestStart(boolean flag);
    void onRequestEnd();
    void showMessage(String disableMessage);
}
