/*
 * Checks whether the soft keyboard appears to be open and hides it for an activity.
 */
package com.example.spiderrental.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    /** True when the visible part of the window is more than a third shorter than the screen. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        // Example: on a 2400-pixel root view the keyboard counts as showing when the visible frame
        // ends more than 800 pixels above the bottom.
        return screenHeight - rect.bottom > screenHeight / 3;
    }

    public static void hideSystemSoftKeyboard(Activity activity) {
        // Without a focused view the decor view's window token is used, which still names the
        // activity's window.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
