/*
 * Holds what the form needs: houseObj, the offered house with its area, room counts, community
 * address, orientation and decoration, and one list of choices per picker. Decoration standards,
 * orientations, house types and parking space types implement IPickerViewData, so their names
 * label picker rows; facilities do not. HouseObj reuses OrientList and DecorationStandardList for
 * its current values, so those have the same id and name fields as the picker choices. Every field
 * is read-only.
 */
package com.dorvivo.ipss_home.classes.module.main.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * What the rent/sell form offers: the choices of its pickers and the house itself.
 */
public class ReleaseSellBean {

    private HouseObj houseObj;
    private ArrayList<DecorationStandardList> decorationStandardList;
    private ArrayList<OrientList> orientList;
    private ArrayList<HouseTypeHomeList> houseTypeHomeList;
    /**
     * Kept apart from houseTypeHomeList, although both classes have the same fields.
     */
    private ArrayList<HouseTypeParkList> houseTypeParkList;
    /**
     * Not a picker type; its entries are plain id and name pairs.
     */
    private ArrayList<SupportingFacilitiesList> supportingFacilitiesList;

    public HouseObj getHouseObj() {
        return houseObj;
    }

    public ArrayList<DecorationStandardList> getDecorationStandardList() {
        return decorationStandardList;
    }

    public ArrayList<OrientList> getOrientList() {
        return orientList;
    }

    public ArrayList<HouseTypeHomeList> getHouseTypeHomeList() {
        return houseTypeHomeList;
    }

    public ArrayList<HouseTypeParkList> getHouseTypeParkList() {
        return houseTypeParkList;
    }

    public ArrayList<SupportingFacilitiesList> getSupportingFacilitiesList() {
        return supportingFacilitiesList;
    }

    /**
     * The house being offered.
     */
    public static class HouseObj {

        private String name;
        /**
         * Area and the room, sitting-room and toilet counts are strings, so nothing here parses or
         * bounds them.
         */
        private String grossArea;
        private String roomNum;
        private String sittingNum;
        private String toiletNum;
        /**
         * This Community holds only an address, unlike ReleaseBean's Community, which holds only a
         * name.
         */
        private Community community;
        /**
         * Same class as the orientation choices, so the current value has the same id and name
         * fields as the entries of orientList.
         */
        private OrientList orient;
        private DecorationStandardList decorationStandard;

        public String getName() {
            return name;
        }

        public String getGrossArea() {
            return grossArea;
        }

        public String getRoomNum() {
            return roomNum;
        }

        public String getSittingNum() {
            return sittingNum;
        }

        public String getToiletNum() {
            return toiletNum;
        }

        public Community getCommunity() {
            return community;
        }

        public OrientList getOrient() {
            return orient;
        }

        public DecorationStandardList getDecorationStandard() {
            return decorationStandard;
        }
    }

    /**
     * The community of the house.
     */
    public static class Community {

        private String address;

        public String getAddress() {
            return address;
        }
    }

    /**
     * A decoration standard.
     */
    public static class DecorationStandardList implements IPickerViewData {

        private String id;
        private String name;

        /**
         * getPickerViewText and getName return the same field.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An orientation.
     */
    public static class OrientList implements IPickerViewData {

        private String id;
        private String name;

        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A house type.
     */
    public static class HouseTypeHomeList implements IPickerViewData {

        private String id;
        private String name;

        /**
         * No getName here: the name is readable only through getPickerViewText.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * A parking space type.
     */
    public static class HouseTypeParkList implements IPickerViewData {

        private String id;
        private String name;

        /**
         * As with house types, the name is reached only through getPickerViewText.
         */
        @Override
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * A facility.
     */
    public static class SupportingFacilitiesList {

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
