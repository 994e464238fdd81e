/*
 * Reports whether any of a list of runtime permissions is denied to the app, checking each one
 * with ContextCompat against the Context given at construction.
 */
package com.lanvaria.qushixi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsCheckerUtil {
    private Context mContext;

    public PermissionsCheckerUtil(Context context) {
        mContext = context;
    }

    /**
     * 判断权限集合中的权限是否被拒绝
     * true 存在被拒绝的权限
     * false 权限全都开启
     */
    public boolean judgePermissionListDenied(String[] permissions) {
        boolean noPermission = false;
        // Stops at the first denied permission; an empty array returns false.
        for (String permission : permissions) {
            noPermission = judgePermissionListDenied(permission);
            if (noPermission) {
                noPermission = true;
                break;
            }
        }
        return noPermission;
    }

    private boolean judgePermissionListDenied(String permission) {
        // This private overload shares its name with the public one and is chosen by its single
        // String parameter.
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }

}
