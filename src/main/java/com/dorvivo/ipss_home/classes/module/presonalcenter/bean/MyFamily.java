/*
 * Holds one person linked to a house as plain string fields with getters and setters. status and
 * avatar have getters only, so this class never sets them and callers only read them. Every value,
 * the dates included, is kept as text, with no parsing or checking.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * A family member, tenant or employee linked to a house.
 */
public class MyFamily {

    private String id;
    private String name;
    private String mobilePhone;
    private String gender;
    private String certificateNo;
    /**
     * ownerShip and familyType hold whatever text is passed in; nothing here limits them to a set
     * of allowed values.
     */
    private String ownerShip;
    private String familyType;
    private String status;
    private String avatar;
    /**
     * The validity period is two separate strings. Nothing here checks that start comes before
     * end, and either may be null.
     */
    private String validityPeriodDateStart;
    private String validityPeriodDateEnd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getOwnerShip() {
        return ownerShip;
    }

    public void setOwnerShip(String ownerShip) {
        this.ownerShip = ownerShip;
    }

    public String getFamilyType() {
        return familyType;
    }

    public void setFamilyType(String familyType) {
        this.familyType = familyType;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getValidityPeriodDateStart() {
        return validityPeriodDateStart;
    }

    public void setValidityPeriodDateStart(String validityPeriodDateStart) {
        this.validityPeriodDateStart = validityPeriodDateStart;
    }

    public String getValidityPeriodDateEnd() {
        return validityPeriodDateEnd;
    }

    public void setValidityPeriodDateEnd(String validityPeriodDateEnd) {
        this.validityPeriodDateEnd = validityPeriodDateEnd;
    }
}
