package com.example.spiderrental.Util;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh in the app's colour; callers stop the spinner themselves. */
public class SwipeRefreshHelper {
    public static void init(SwipeRefreshLayout layout, SwipeRefreshLayout.OnRefreshListener listener) {
        if (layout == null) {
            return;
        }
        layout.setColorSchemeColors(0xFFFFBB13);
        layout.setOnRefreshListener(listener);
    }
}
