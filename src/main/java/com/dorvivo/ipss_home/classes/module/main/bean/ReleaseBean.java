/*
 * Holds two lists, houses and parking spaces, whose entries share one shape: a Community and a
 * Building with names, and a House with an id and a name. HouseRoomList and HouseParkList are
 * separate classes with the same fields, so code written for one does not accept the other.
 * Getters return the held lists and objects themselves.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import java.util.ArrayList;

/**
 * The user's houses and parking spaces offered to rent or sell.
 */
public class ReleaseBean {

    private ArrayList<HouseRoomList> houseRoomList;
    /**
     * Both lists stay null unless filled.
     */
    private ArrayList<HouseParkList> houseParkList;

    public ArrayList<HouseRoomList> getHouseRoomList() {
        return houseRoomList;
    }

    public ArrayList<HouseParkList> getHouseParkList() {
        return houseParkList;
    }

    /**
     * One house.
     */
    public static class HouseRoomList {

        private Community community;
        private Building building;
        /**
         * The House carries the id that names the item; community and building give only names.
         */
        private House house;

        public Community getCommunity() {
            return community;
        }

        public Building getBuilding() {
            return building;
        }

        public House getHouse() {
            return house;
        }
    }

    /**
     * One parking space.
     */
    public static class HouseParkList {

        private Community community;
        private Building building;
        private House house;

        public Community getCommunity() {
            return community;
        }

        public Building getBuilding() {
            return building;
        }

        public House getHouse() {
            return house;
        }
    }

    /**
     * A community.
     */
    public static class Community {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A building.
     */
    public static class Building {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A house or parking space.
     */
    public static class House {

        /**
         * Shared by both lists, so a parking space is also a House here.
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
}
