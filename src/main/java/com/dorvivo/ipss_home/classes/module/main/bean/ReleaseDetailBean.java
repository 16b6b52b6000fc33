/*
 * Holds one listing's details: title, contact phone, memo, house descriptors, areas, prices,
 * images and facilities. These sit behind private fields with plain getters and setters that do no
 * checking or conversion. Some values are Strings and others are numbers, so callers must format
 * or parse each one in its own way.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.List;

/**
 * 功能：发布业主租售
 */

public class ReleaseDetailBean {

        private  String  title;
        private  String  customerPhone;
        private  String  memo;
        /**
         * leaseStatus is an int that defaults to 0, so an unset status cannot be told apart from a
         * status stored as 0.
         */
        private  int  leaseStatus;
        /**
         * depositType, houseType, decorationStandard, orient, floor and houseLayout are free
         * strings. No allowed values are defined here.
         */
        private  String  depositType;
        private  String  houseType;
        private  String  decorationStandard;
        private  String  houseName;
        private  String  address;
        private  String  orient;
        private  String  floor;
        /**
         * grossArea is a String while netArea is a double. Comparing or combining the two needs
         * grossArea parsed first, e.g. "89.5" to 89.5.
         */
        private  String  grossArea;
        private  String  houseLayout;
        /**
         * imageAttachments is a single String, not a list. How several images are packed into it
         * is decided outside this class.
         */
        private  String  imageAttachments;
        /**
         * The double fields default to 0.0, so an unset price or area reads the same as a real
         * zero.
         */
        private  double netArea;
        private  double rentAmount;
        private  double unitPriceAmount;
        private  double totalAmount;
        /**
         * supportingFacilities starts as null. The getter and setter pass the list reference as
         * is, so edits made through either reference change what this bean holds.
         */
        private  List<String> supportingFacilities;
        /**
         * isKey uses the boolean accessor pair isKey()/setKey(). By JavaBeans rules its property
         * is named key, not isKey.
         */
        private  boolean isKey;

        public boolean isKey() {
                return isKey;
        }

        public void setKey(boolean key) {
                isKey = key;
        }

        public String getDepositType() {
                return depositType;
        }

        public void setDepositType(String depositType) {
                this.depositType = depositType;
        }

        public List<String> getSupportingFacilities() {
                return supportingFacilities;
        }

        public void setSupportingFacilities(List<String> supportingFacilities) {
                this.supportingFacilities = supportingFacilities;
        }

        /**
         * unitPriceAmount and totalAmount are stored independently. Nothing here derives the total
         * from the unit price and an area.
         */
        public double getUnitPriceAmount() {
                return unitPriceAmount;
        }

        public void setUnitPriceAmount(double unitPriceAmount) {
                this.unitPriceAmount = unitPriceAmount;
        }

        public double getTotalAmount() {
                return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
        }

        public String getHouseType() {
                return houseType;
        }

        public void setHouseType(String houseType) {
                this.houseType = houseType;
        }

        public int getLeaseStatus() {
                return leaseStatus;
        }

        public void setLeaseStatus(int leaseStatus) {
                this.leaseStatus = leaseStatus;
        }

        public String getDecorationStandard() {
                return decorationStandard;
        }

        public void setDecorationStandard(String decorationStandard) {
                this.decorationStandard = decorationStandard;
        }

        public String getMemo() {
                return memo;
        }

        public void setMemo(String memo) {
                this.memo = memo;
        }

        public String getImageAttachments() {
                return imageAttachments;
        }

        public void setImageAttachments(String imageAttachments) {
                this.imageAttachments = imageAttachments;
        }

        public String getHouseLayout() {
                return houseLayout;
        }

        public void setHouseLayout(String houseLayout) {
                this.houseLayout = houseLayout;
        }

        public String getCustomerPhone() {
                return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
                this.customerPhone = customerPhone;
        }

        public double getRentAmount() {
                return rentAmount;
        }

        public void setRentAmount(double rentAmount) {
                this.rentAmount = rentAmount;
        }

        public String getTitle() {
                return title;
        }

        public void setTitle(String title) {
                this.title = title;
        }

        public String getOrient() {
                return orient;
        }

        public void setOrient(String orient) {
                this.orient = orient;
        }

        public String getGrossArea() {
                return grossArea;
        }

        public void setGrossArea(String grossArea) {
                this.grossArea = grossArea;
        }

        public String getHouseName() {
                return houseName;
        }

        public void setHouseName(String houseName) {
                this.houseName = houseName;
        }

        public String getFloor() {
                return floor;
        }

        public void setFloor(String floor) {
                this.floor = floor;
        }

        public String getAddress() {
                return address;
        }

        public void setAddress(String address) {
                this.address = address;
        }

        public double getNetArea() {
                return netArea;
        }

        public void setNetArea(double netArea) {
                this.netArea = netArea;
        }
}
