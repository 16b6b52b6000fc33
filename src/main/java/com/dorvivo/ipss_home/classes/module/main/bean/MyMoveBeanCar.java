package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 功能：我的搬场申请：车的搬场
 */
public class MyMoveBeanCar {
    /**
     * Public fields with no accessors.
     */
    public String id;
    public String carCode;//车牌号
    /**
     * Int status defaults to 0 when never assigned.
     */
    public int status; //状态
    public String applyTime;//申请时间
    public String completeTime;  //处理结束时间（车辆）
    public String dealResult; //处理结果
    public String remark; //备注
    public String orderNo;//订单号
}
