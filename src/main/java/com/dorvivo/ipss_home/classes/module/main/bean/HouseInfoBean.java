/*
 * Bundles community, building, house and customer objects into one record. The record also serves
 * as a picker option, labelled by joining the three place names.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.cn.org.cyberwayframework2_0.classes.base.imBean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：个人房间信息
 * 
 */
public class HouseInfoBean implements imBean<List<HouseInfoBean>>, IPickerViewData,Serializable {

	private CommunityBean community;
	private	BuildingBean building;
	private HouseBean house;
	private Customer customer;


	public CommunityBean getCommunity() {
		return community;
	}

	public void setCommunity(CommunityBean community) {
		this.community = community;
	}

	public BuildingBean getBuilding() {
		return building;
	}

	public void setBuilding(BuildingBean building) {
		this.building = building;
	}

	public HouseBean getHouse() {
		return house;
	}

	public void setHouse(HouseBean house) {
		this.house = house;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public String getPickerViewText() {
		// Names are joined with no separator, so community "A", building "3" and house "201" give
		// "A3201". community, building and house must all be set before this is called, or it
		// throws NullPointerException.
		return community.getName()+building.getName()+house.getName();
	}
}
