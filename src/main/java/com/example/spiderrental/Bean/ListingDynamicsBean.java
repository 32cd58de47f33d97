/*
 * Unlike the Kotlin beans, there are no defaults: Gson fills the private fields by reflection, so
 * a reply without list leaves getList() null and count 0. There are no setters, so the parsed
 * object is read-only.
 */
package com.example.spiderrental.Bean;

import java.util.List;

/**
 * Landlord's listing news: the unread count and the news, each about a tenant's rent request.
 * Java because a caller uses both getList() and list.
 */
public class ListingDynamicsBean {
    /**
     * Unread count; it stays 0 when the key is missing.
     */
    private int count;
    /**
     * Stays null, not empty, when the reply has no list key.
     */
    private List<ListBean> list;

    public int getCount() { return count; }
    public List<ListBean> getList() { return list; }

    /**
     * One news item: message text, time and the rent request it concerns.
     */
    public static class ListBean {
        private String message;
        private String time;
        /**
         * Null when the item carries no rent_seeking object.
         */
        private RentSeekingBean rent_seeking;

        public String getMessage() { return message; }
        public String getTime() { return time; }
        public RentSeekingBean getRent_seeking() { return rent_seeking; }

        /**
         * id is the only numeric field; the rest are display strings, each null when missing.
         */
        public static class RentSeekingBean {
            private int id;
            private String describe;
            private String region;
            private String house_area;
            private String type;
            private String apartment;
            private String houes_ren;

            public int getId() { return id; }
            public String getDescribe() { return describe; }
            public String getRegion() { return region; }
            public String getHouse_area() { return house_area; }
            public String getType() { return type; }
            public String getApartment() { return apartment; }
            public String getHoues_ren() { return houes_ren; }
        }
    }
}
