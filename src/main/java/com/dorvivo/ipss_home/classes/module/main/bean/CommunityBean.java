/*
 * Holds a community's ids, organisation, logo, contact and pinyin fields. It serves both as a
 * picker item labelled by its name and as an entry of a letter-sorted list. Serializable, so a
 * chosen community can be passed in an Intent. Every field is a plain string with no validation.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * A community (estate). idx is the pinyin group it is listed under, sortLetters the
 * letter it sorts by, firstPinYin the letter shown as the section head.
 */
public class CommunityBean implements IPickerViewData, Serializable {

    private String id;
    private String name;
    private String orgId;
    private String orgCode;
    private String logoImageURL;
    private String address;
    private String deptTel;
    private String idx;
    private String pinYin;
    private String firstPinYin;
    private String sortLetters;

    /**
     * The letter the community sorts under. A list built for the A-Z index sets only
     * firstPinYin, so that letter is used when sortLetters was never set.
     */
    public String getSortLetters() {
        // Examples: sortLetters null and firstPinYin "A" gives "A"; both set gives sortLetters;
        // both null gives null.
        return sortLetters != null ? sortLetters : firstPinYin;
    }

    @Override
    public String getPickerViewText() {
        // Uses name, so setName also relabels the picker row.
        return name;
    }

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

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getLogoImageURL() {
        return logoImageURL;
    }

    public void setLogoImageURL(String logoImageURL) {
        this.logoImageURL = logoImageURL;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeptTel(String deptTel) {
        this.deptTel = deptTel;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    /**
     * Setting this alone is enough for getSortLetters while sortLetters stays null.
     */
    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    /**
     * Once set to a non-null value, it overrides firstPinYin in getSortLetters.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
