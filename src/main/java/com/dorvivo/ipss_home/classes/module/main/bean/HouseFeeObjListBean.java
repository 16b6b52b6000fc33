package com.dorvivo.ipss_home.classes.module.main.bean;

import java.io.Serializable;

/**
 * 功能：房间费用对象列表实体类
 * 
 */
public class HouseFeeObjListBean implements Serializable {

	/**
	 * objectID
	 */
	public String objectId;

	/**
	 * feeName
	 */
	public String feeName;

	/**
	 * fee
	 */
	public String fee;

	/**
	 * type
	 */
	public String type;
}
