// Stand-in for com.zyq.easypermission's EasyPermissionHelper. The app only forwards permission results to it
// (BaseActivity.onRequestPermissionsResult) and asks for none through it, so no request is ever pending here.
package com.zyq.easypermission;

import android.app.Activity;

public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
    }
}
