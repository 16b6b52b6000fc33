/*
 * Holds one house of the user in three parts: community, building and house, each a small holder
 * with a name. The house also carries its id, number and unit. For a picker, the three names are
 * joined with no separator.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A house of the user with its community and building.
 */
public class HouseList implements IPickerViewData {

    private Community community;
    private Building building;
    private House house;

    @Override
    public String getPickerViewText() {
        // Requires all three parts to be set. Names "A", "B" and "101" give "AB101", with nothing
        // between them.
        return community.getName() + building.getName() + house.getName();
    }

    public Community getCommunity() {
        return community;
    }

    public Building getBuilding() {
        return building;
    }

    public House getHouse() {
        return house;
    }

    /**
     * The community of the house.
     */
    public static class Community {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The building of the house.
     */
    public static class Building {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The house.
     */
    public static class House {

        private String id;
        private String name;
        private String houseNo;
        /**
         * The unit is not part of the picker text; read it as
         * getHouse().getBuildingUnit().getName().
         */
        private BuildingUnit buildingUnit;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHouseNo() {
            return houseNo;
        }

        public BuildingUnit getBuildingUnit() {
            return buildingUnit;
        }
    }

    /**
     * The unit of the building.
     */
    public static class BuildingUnit {

        private String name;

        public String getName() {
            return name;
        }
    }
}
