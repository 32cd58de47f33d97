// Stand-in for AMap's AMapLocation: a fix (errorCode 0) or a failure, with the address parts known.
// Unknown address parts are "" rather than null.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    public String country = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String street = "";
    public String streetNum = "";
    public String cityCode = "";
    public String adCode = "";
    public String aoiName = "";
    public String address = "";

    AMapLocation(int errorCode) {
        super("stand-in");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** 0: the fix comes from a setting, not from a positioning source. */
    public int getLocationType() {
        return 0;
    }
}
