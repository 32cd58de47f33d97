// Stand-in for AMap search's Inputtips: AMap's suggestion server cannot be reached from here, so the query goes to the
// stand-in backend (index/amap/inputtips: the named places seed.json lists for that city, and the communities and
// districts it knows there), and the answer comes back on the main thread with the success code 1000, or an empty list
// and 1804 when the server cannot be reached.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.example.spiderrental.Api.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Tip> tips = new ArrayList<>();
            int code = 1000;
            try (InputStream in = new URL(api.BASE_URL + "index/amap/inputtips?keywords=" + URLEncoder.encode(query.getKeyword(), "UTF-8")
                    + "&city=" + URLEncoder.encode(query.getCity(), "UTF-8")).openStream()) {
                JSONArray a = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject t = a.getJSONObject(i);
                    tips.add(new Tip(t.getString("name"), t.getString("address"), new LatLonPoint(t.getDouble("lat"), t.getDouble("lng"))));
                }
            } catch (Exception e) {
                tips.clear();
                code = 1804;
            }
            int rCode = code;
            main.post(() -> {
                if (listener != null) listener.onGetInputtips(tips, rCode);
            });
        }).start();
    }
}
