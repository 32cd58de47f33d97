/*
 * Keeps at most one filter PopupWindow open under an anchor. Opening one selects its tab and shows
 * the cover; dismissal by any route clears both through the listener and resets the shared fields.
 * A tap on the tab whose content is already showing only closes it.
 */
package com.example.spiderrental.Util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The one filter popup below a search bar. Tapping the tab of the popup that is showing closes
 * it; the cover view dims the page while a popup is open.
 */
public class PopWindowUtil {
    /**
     * Process-wide singleton, so every screen shares the popup currently shown and its content
     * view.
     */
    private static PopWindowUtil instance;
    private PopupWindow popupWindow;
    private View shownContent;

    public static PopWindowUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PopWindowUtil();
        }
        return instance;
    }

    public void popupCrater(View tab, View content, View cover, View anchor) {
        if (content == null) {
            return;
        }
        // A tap on the showing content just closes it; a different content closes the old popup
        // and then opens its own.
        if (popupWindow != null && popupWindow.isShowing()) {
            boolean same = shownContent == content;
            setDismiss();
            if (same) {
                return;
            }
        }
        // A view can have only one parent, so content still attached from an earlier popup is
        // detached before going into a new window.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        // Focusable true lets the popup take back presses and outside taps.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOnDismissListener(() -> {
            cover.setVisibility(View.GONE);
            tab.setSelected(false);
            // Only the window that is still current clears the shared fields, so a late dismiss of
            // a replaced window leaves the newer one's state alone.
            if (popupWindow == window) {
                popupWindow = null;
                shownContent = null;
            }
        });
        popupWindow = window;
        shownContent = content;
        tab.setSelected(true);
        cover.setVisibility(View.VISIBLE);
        window.showAsDropDown(anchor);
    }

    public void setDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
