/*
 * Holds one record of a vehicle reservation with its review outcome. It stores audit fields
 * (creator, modifier, timestamps, owner, org), scope ids (company, community, house, member,
 * customer), the plate, the reserved time window and contact details, and the review status, date,
 * staff and failure reason. Every field is a String with a plain getter and setter. The class does
 * no parsing, validation or conversion, so date, flag and count values stay in whatever text form
 * they were stored in. toString writes all twenty-six fields in declaration order.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

public class CarMakeAnAppointmentHistoryItem {
    /**
     * Fields carry no access modifier, so other classes in this package can read and write them
     * directly and skip the setters. None of the setters add logic, so both routes give the same
     * result.
     */
    String id;
    String createdBy;
    /**
     * createdDate, lastModified, systemLastModified and examineDate are raw strings that nothing
     * here checks or compares, so any ordering or comparison by time must parse them first.
     */
    String createdDate;
    String lastModifiedBy;
    String lastModified;
    String owner;
    String systemLastModified;
    String org;
    String companyId;
    String communityId;
    String memberUserId;
    String examineStaffId;
    String houseId;
    String numberPlate;
    /**
     * The reservation window is two independent strings. Nothing enforces that the start comes
     * before the end or that either one is set.
     */
    String reservationStartDate;
    String reservationEndDate;
    String reservationName;
    String reservationPhoneNumber;
    String reservationReason;
    String channelNumber;
    /**
     * examineStatus is free text. The class defines no set of allowed values, so callers decide
     * what each status string means.
     */
    String examineStatus;
    String examineDate;
    String examineFailReason;
    /**
     * isFree and frequency are Strings rather than boolean or int, so a value such as "1" or
     * "true" is stored exactly as given and any conversion happens outside this class.
     */
    String isFree;
    String frequency;
    String customerId;

    /**
     * Getters return the stored reference as is and return null when the field was never set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getSystemLastModified() {
        return systemLastModified;
    }

    public void setSystemLastModified(String systemLastModified) {
        this.systemLastModified = systemLastModified;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getExamineStaffId() {
        return examineStaffId;
    }

    public void setExamineStaffId(String examineStaffId) {
        this.examineStaffId = examineStaffId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getNumberPlate() {
        return numberPlate;
    }

    public void setNumberPlate(String numberPlate) {
        this.numberPlate = numberPlate;
    }

    public String getReservationStartDate() {
        return reservationStartDate;
    }

    public void setReservationStartDate(String reservationStartDate) {
        this.reservationStartDate = reservationStartDate;
    }

    public String getReservationEndDate() {
        return reservationEndDate;
    }

    public void setReservationEndDate(String reservationEndDate) {
        this.reservationEndDate = reservationEndDate;
    }

    public String getReservationName() {
        return reservationName;
    }

    public void setReservationName(String reservationName) {
        this.reservationName = reservationName;
    }

    public String getReservationPhoneNumber() {
        return reservationPhoneNumber;
    }

    public void setReservationPhoneNumber(String reservationPhoneNumber) {
        this.reservationPhoneNumber = reservationPhoneNumber;
    }

    public String getReservationReason() {
        return reservationReason;
    }

    public void setReservationReason(String reservationReason) {
        this.reservationReason = reservationReason;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public void setExamineStatus(String examineStatus) {
        this.examineStatus = examineStatus;
    }

    public String getExamineDate() {
        return examineDate;
    }

    public void setExamineDate(String examineDate) {
        this.examineDate = examineDate;
    }

    public String getExamineFailReason() {
        return examineFailReason;
    }

    public void setExamineFailReason(String examineFailReason) {
        this.examineFailReason = examineFailReason;
    }

    /**
     * By JavaBeans naming, getIsFree/setIsFree expose a String property called isFree. It is not a
     * boolean isFree() accessor.
     */
    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes with no escaping, and a null field prints as the
        // text null. An unset plate gives numberPlate='null', which is the same output as a plate
        // literally stored as "null".
        return "CarMakeAnAppointmentHistoryItem{" +
                "id='" + id + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", lastModifiedBy='" + lastModifiedBy + '\'' +
                ", lastModified='" + lastModified + '\'' +
                ", owner='" + owner + '\'' +
                ", systemLastModified='" + systemLastModified + '\'' +
                ", org='" + org + '\'' +
                ", companyId='" + companyId + '\'' +
                ", communityId='" + communityId + '\'' +
                ", memberUserId='" + memberUserId + '\'' +
                ", examineStaffId='" + examineStaffId + '\'' +
                ", houseId='" + houseId + '\'' +
                ", numberPlate='" + numberPlate + '\'' +
                ", reservationStartDate='" + reservationStartDate + '\'' +
                ", reservationEndDate='" + reservationEndDate + '\'' +
                ", reservationName='" + reservationName + '\'' +
                ", reservationPhoneNumber='" + reservationPhoneNumber + '\'' +
                ", reservationReason='" + reservationReason + '\'' +
                ", channelNumber='" + channelNumber + '\'' +
                ", examineStatus='" + examineStatus + '\'' +
                ", examineDate='" + examineDate + '\'' +
                ", examineFailReason='" + examineFailReason + '\'' +
                ", isFree='" + isFree + '\'' +
                ", frequency='" + frequency + '\'' +
                ", customerId='" + customerId + '\'' +
                '}';
    }
}
