/*
 * Carries a temporary vehicle request as nine public strings and implements Parcelable so it can
 * be passed between Android components. Its only constructor reads from a Parcel.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：车辆临时申请实体类
 * 
 */
public class TemporaryBean implements Parcelable {

	public String id;
	public String orderNo;
	public String carCode;//临时车牌号
	public String startTime;// 车的零时申请开始时间
	public String endTime;// 车的零时申请结束时间
	public String auditStatus;// 状态
	public String contactName;//联系人
	public String contactPhone;//联系电话
	public String houseId;

	/**
	 * Reads fields in the exact order writeToParcel writes them. Reordering, adding or removing a
	 * field on one side without the other shifts every later value.
	 */
	protected TemporaryBean(Parcel in) {
		id = in.readString();
		orderNo = in.readString();
		carCode = in.readString();
		startTime = in.readString();
		endTime = in.readString();
		auditStatus = in.readString();
		contactName = in.readString();
		contactPhone = in.readString();
		houseId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(orderNo);
		dest.writeString(carCode);
		dest.writeString(startTime);
		dest.writeString(endTime);
		dest.writeString(auditStatus);
		dest.writeString(contactName);
		dest.writeString(contactPhone);
		dest.writeString(houseId);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings, with no file descriptors.
		return 0;
	}

	public static final Creator<TemporaryBean> CREATOR = new Creator<TemporaryBean>() {
		@Override
		public TemporaryBean createFromParcel(Parcel in) {
			return new TemporaryBean(in);
		}

		@Override
		public TemporaryBean[] newArray(int size) {
			return new TemporaryBean[size];
		}
	};
}
