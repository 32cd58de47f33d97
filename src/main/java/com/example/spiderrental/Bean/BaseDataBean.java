/*
 * Gson fills the private fields by reflection, and there are no setters, so the object is
 * read-only after parsing. When the reply has no data key, getData() returns null.
 */
package com.example.spiderrental.Bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whole envelope of a raw WeChat-pay reply. Java because a caller uses both getData().getAppid()
 * and data.appid.
 */
public class BaseDataBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The JSON key is package, a Java keyword, so the field takes another name and this
         * annotation maps the key back to it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private int timestamp;
        private String sign;

        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getPackageX() { return packageX; }
        public String getNoncestr() { return noncestr; }
        public int getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
    }
}
