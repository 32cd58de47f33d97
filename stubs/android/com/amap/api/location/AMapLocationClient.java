// Stand-in for AMap's AMapLocationClient: no positioning here; startLocation reports, on the main thread,
// one fix read from the system property spiderrental.location = "lat,lng[,city[,district]]"
// (default "36.662596,117.001885,济南,市中区"). A malformed setting reports errorCode 1. A fix still pending
// when the client is stopped or destroyed is not reported.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        String[] parts = System.getProperty("spiderrental.location", "36.662596,117.001885,济南,市中区").split(",");
        AMapLocation location;
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            location = new AMapLocation(0);
            location.setLatitude(lat);
            location.setLongitude(lng);
            if (option.isNeedAddress()) {
                location.city = parts.length > 2 ? parts[2].trim() : "";
                location.district = parts.length > 3 ? parts[3].trim() : "";
                location.address = location.city + location.district;
            }
        } catch (RuntimeException e) {
            location = new AMapLocation(1);
        }
        final AMapLocation fix = location;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
