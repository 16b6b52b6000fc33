/*
 * Carries invoice request data as public mutable fields, mostly strings, with invoiceMedium the
 * only int. Being Serializable lets whole instances be written out, and getTypeName is the only
 * logic, turning the invoiceType code into a display label.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import java.io.Serializable;

/**
 * 发票实体类
 */
public class InvoiceBean implements Serializable {

    public String id;
    // 发票类型
    public String invoiceType;
    // 发票内容
    public String content;
    // 收票人姓名
    public String recipientName;
    // 收票人手机号
    public String recipientMobile;
    // 收票人电子邮箱
    public String recipientEmail;
    // 对象
    public String invoiceObj;
    // 抬头类型
    public String contentType;
    // 单位名称
    public String unitName;
    // 开票方式
    public int invoiceMedium;
    // 纳税人识别号
    public String taxpayerCode;
    // 注册地址
    public String registeredAddress;
    // 注册电话
    public String registeredPhone;
    // 开户银行
    public String bankName;
    // 银行帐号
    public String bankAccount;
    // 收票地址
    public String recipientAddress;
    // 状态
    public String status;

    /**
     * Matching is exact on the string: "1" gives 增值税发票, "0" gives 普通发票, and anything else, such as
     * "2" or " 1", gives an empty string; a null invoiceType throws NullPointerException at the
     * switch.
     */
    public String getTypeName(){
        switch(invoiceType){
            case "1":
                return "增值税发票";
            case "0":
                return "普通发票";
            default:
                return "";
        }
    }

}
