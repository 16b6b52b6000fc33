package com.dorvivo.ipss_home.classes.module.main.bean;

import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.util.List;

/**
 * 功能：公告小区tab
 */
public class CommunityAnTabBean  implements imBean<List<CommunityAnTabBean>> {

	/**
	 * categoryName
	 */
	public String categoryName;

	/**
	 * noticeCategoryId
	 */
	public String noticeCategoryId;
}
