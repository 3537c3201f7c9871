/*
 * Wraps the support-library permission calls for one Activity and a fixed list of permissions.
 * checkPermissions must run before requestPermissions, because it fills the shared list that
 * requestPermissions sends; calling requestPermissions first sends whatever the last check left,
 * or an empty array. areAllRequiredPermissionsGranted then reads the arrays the system hands back
 * to the Activity's result callback.
 */
package com.zalriza.houe.live.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请一组权限，并判断申请结果
 */
public class AndroidPermissions {
    private Activity mActivity;
    private String[] mRequiredPermissions;
    private List<String> mPermissionsToRequest = new ArrayList<>();

    public AndroidPermissions(Activity activity, String... requiredPermissions) {
        mActivity = activity;
        mRequiredPermissions = requiredPermissions;
    }

    /**
     * @return 所需权限是否都已授予；未授予的记下，供 requestPermissions 申请
     */
    public boolean checkPermissions() {
        // Cleared first so permissions granted since the previous check are not requested again.
        mPermissionsToRequest.clear();
        for (String permission : mRequiredPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionsToRequest.add(permission);
            }
        }
        return mPermissionsToRequest.isEmpty();
    }

    /**
     * 申请 checkPermissions 记下的权限，结果回到 onRequestPermissionsResult
     */
    public void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions(mActivity,
                mPermissionsToRequest.toArray(new String[mPermissionsToRequest.size()]), requestCode);
    }

    /**
     * @return 申请结果中所需的权限是否都已授予
     */
    public boolean areAllRequiredPermissionsGranted(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permissions.length == 0) {
            return false;
        }
        // Bounded by both lengths so a shorter grantResults array cannot cause an out-of-range
        // read; result entries that are not in the required list are ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            for (String required : mRequiredPermissions) {
                if (required.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Reached when no required permission that appears in the result is denied.
        return true;
    }
}
