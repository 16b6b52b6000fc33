/*
 * Holds one listing summary: house name, lease status, created date, lease id and two boolean
 * flags. All are private fields with plain accessors.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

/**
 * 功能：发布业主租售
 */

public class ReleaseResourcesBean {

    private String houseName;
    /**
     * leaseStatus is an int that defaults to 0 when never set.
     */
    private int leaseStatus;
    private String createdDate;
    private String leaseId;
    /**
     * The flags use the isLease()/setLease() and isPark()/setPark() pairs. By JavaBeans rules
     * their properties are named lease and park.
     */
    private boolean isLease;
    private boolean isPark;

    public boolean isPark() {
        return isPark;
    }

    public void setPark(boolean park) {
        isPark = park;
    }

    public boolean isLease() {
        return isLease;
    }

    public void setLease(boolean lease) {
        isLease = lease;
    }

    public String getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(String leaseId) {
        this.leaseId = leaseId;
    }

    public int getLeaseStatus() {
        return leaseStatus;
    }

    public void setLeaseStatus(int leaseStatus) {
        this.leaseStatus = leaseStatus;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
