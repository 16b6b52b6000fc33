package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 功能：房屋
 * 
 */
public class HouseMonPaymentListBean{

	/**
	 * id
	 */
	public String id;

	/**
	 * houseName
	 */
	public String houseName;

	/**
	 * accountingDates
	 */
	public String accountingDates;
}
