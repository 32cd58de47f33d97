// Stand-in for com.zyq.easypermission EasyPermissionHelper: asks the system for permissions through
// ActivityCompat and reports the answer, once the activity forwards onRequestPermissionsResult.
package com.zyq.easypermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class EasyPermissionHelper {
    public interface PermissionResult {
        void onGranted();

        void onDenied();
    }

    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();
    private final SparseArray<PermissionResult> pending = new SparseArray<>();

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** Reports at once when every permission is already granted, otherwise asks the system. */
    public void requestPermission(Activity activity, int requestCode, PermissionResult result, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.onGranted();
            return;
        }
        pending.put(requestCode, result);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        PermissionResult result = pending.get(requestCode);
        if (result == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int g : grantResults) {
            granted &= g == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }
}
