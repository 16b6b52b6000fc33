/*
 * Carries one response of offers together with three lists of filter choices: communities, house
 * types and layouts. Nothing in this class assigns its fields, so each getter returns null until
 * something outside sets it. The nested types are plain holders. Data is one offer, CommunityQuery
 * groups Community entries, and HouseTypeHomeQuery and HouseLayoutQuery are id and name choices.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * One page of rent/sell offers plus the filter choices.
 */
public class RentalServiceBean {

    /**
     * Offers of the current page, returned by reference, so changes through getData reach this
     * object.
     */
    private ArrayList<Data> data;
    /**
     * Each entry is itself a group holding a list of communities, so community choices are nested
     * two levels deep.
     */
    private ArrayList<CommunityQuery> communityQuery;
    private ArrayList<HouseTypeHomeQuery> houseTypeHomeQuery;
    private ArrayList<HouseLayoutQuery> houseLayoutQuery;

    public ArrayList<Data> getData() {
        return data;
    }

    public ArrayList<CommunityQuery> getCommunityQuery() {
        return communityQuery;
    }

    public ArrayList<HouseTypeHomeQuery> getHouseTypeHomeQuery() {
        return houseTypeHomeQuery;
    }

    public ArrayList<HouseLayoutQuery> getHouseLayoutQuery() {
        return houseLayoutQuery;
    }

    /**
     * One offer.
     */
    public static class Data {

        private String title;
        /**
         * A single string rather than a list, so any splitting into separate pictures is left to
         * the caller.
         */
        private String imageAttachments;
        private String houseLayout;
        private String grossArea;
        private String floor;
        private String orient;
        /**
         * Kept as text, so the number comes back in whatever format it was stored.
         */
        private String rentOrTotal;
        private String memo;
        private String clerkPhone;
        private String h5Url;

        public String getTitle() {
            return title;
        }

        public String getImageAttachments() {
            return imageAttachments;
        }

        public String getHouseLayout() {
            return houseLayout;
        }

        public String getGrossArea() {
            return grossArea;
        }

        public String getFloor() {
            return floor;
        }

        public String getOrient() {
            return orient;
        }

        public String getRentOrTotal() {
            return rentOrTotal;
        }

        public String getMemo() {
            return memo;
        }

        public String getClerkPhone() {
            return clerkPhone;
        }

        public String getH5Url() {
            return h5Url;
        }
    }

    /**
     * A group of communities to filter by.
     */
    public static class CommunityQuery {

        /**
         * Returned by reference, so changes made through getList show up here.
         */
        private ArrayList<Community> list;

        public ArrayList<Community> getList() {
            return list;
        }
    }

    /**
     * A community to filter by.
     */
    public static class Community {

        /**
         * The id is a string, not a number, so compare it with equals.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A house type to filter by.
     */
    public static class HouseTypeHomeQuery {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A layout to filter by.
     */
    public static class HouseLayoutQuery {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
