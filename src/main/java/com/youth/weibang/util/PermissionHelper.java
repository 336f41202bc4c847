/*
 * Runs runtime permission requests one permission at a time against the current activity, and
 * calls back once a whole batch is granted. requestPermissions fills the static pendingCallbacks
 * map, with every permission pointing at one callback, and asks for the first; permissions already
 * granted and results given to handleRequestResult both go to dispatchPermissionCallbacks, which
 * removes granted entries and requests the next pending one. A denial shows a settings dialog
 * whose text comes from permissionMessages. The map is static and cleared for each batch, so only
 * one batch can be pending at a time.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.widget.DialogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Android6权限判断的实用类
 *
 */
public class PermissionHelper {
    /**
     * Maps each permission name to the callback waiting on it; all entries of a batch share one
     * callback, which runs when the map becomes empty.
     */
    private static Map<String, PermissionCallback> pendingCallbacks = new HashMap(10);
    /**
     * Dialog text for each permission name, added after the fixed settings prompt; the empty-name
     * entry serves results that list no permission.
     */
    private static final SimpleArrayMap<String, String> permissionMessages = new SimpleArrayMap(10);

    public PermissionHelper() {
    }

    static {
        permissionMessages.put("", "开启对应权限，以正常使用相关功能");
        permissionMessages.put("android.permission.RECORD_AUDIO", "开启麦克风权限，以正常使用语音功能");
        permissionMessages.put("android.permission.READ_CONTACTS", "开启通讯录权限，以正常使用手机通讯录功能");
        permissionMessages.put("android.permission.WRITE_CONTACTS", "开启通讯录权限，以正常使用手机通讯录功能");
        permissionMessages.put("android.permission.CAMERA", "开启相机权限，以正常使用拍照功能");
        permissionMessages.put("android.permission.CALL_PHONE", "开启电话权限，以正常使用拨打电话功能");
        permissionMessages.put("android.permission.ACCESS_FINE_LOCATION", "开启位置权限，以正常使用定位功能");
        permissionMessages.put("android.permission.READ_EXTERNAL_STORAGE", "开启SD卡读取权限，以正常使用文件浏览功能");
        permissionMessages.put("android.permission.WRITE_EXTERNAL_STORAGE", "开启SD卡写入权限，以正常使用文件存储功能");
    }

    public static void handleRequestResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Timber.i("onRequestPermissionsResult >>> ");

        // 40 is the request code requestPermission passes to the system; results with other codes
        // are ignored here.
        if(requestCode == 40) {
            if(allGranted(grantResults)) {
                Timber.i("onRequestPermissionsResult >>> 请求权限返回成功");
                dispatchPermissionCallbacks(permissions);
            }else {
                // On denial the batch stays pending, and the dialog names only the first
                // permission in the result.
                PermissionHelper.showPermissionDialog((permissions == null || permissions.length <= 0) ? "" : permissions[0]);
            }
        }

    }

    /**
     * 请求权限
     * @param permission
     */
    public static void requestPermission(String permission) {

        if(AppContext.currentActivity == null) {
            return;
        }

        // targetSdkVersion is read only for logging.
        int targetSdkVersion = AppContext.currentActivity.getApplicationInfo().targetSdkVersion;

        Timber.i("hasSelfPermission >>> permission = %s, SDK_INT = %s, targetSdkVersion = %s", permission, Build.VERSION.SDK_INT, targetSdkVersion);
        int granted = ContextCompat.checkSelfPermission(AppContext.currentActivity, permission);
        // Already granted: the system dialog is skipped and the batch goes on at once, which can
        // recurse through dispatchPermissionCallbacks until a permission needs asking.
        if(granted == PackageManager.PERMISSION_GRANTED) {
            //已经赋权限了
            Timber.i("hasSelfPermission >>> 已拥有权限");
            dispatchPermissionCallbacks(new String[]{permission});
        }else{
            //需要申请权限
            ActivityCompat.requestPermissions(AppContext.currentActivity, new String[]{permission}, 40);
        }
    }

    /**
     * 赋值权限
     * @param permission
     * @param callback
     */
    public static void requestSinglePermission(String permission, PermissionCallback callback) {
        // A one-item batch; it replaces any batch already pending.
        requestPermissions(new String[]{permission}, callback);
    }

    public static void logPermissions(String methodName, String[] permissions) {

        if(permissions == null || permissions.length <= 0) {
            return;
        }

        StringBuilder logBuilder = new StringBuilder();

        // Each name is followed by ", ", the last one included.
        for(String permission : permissions) {
            logBuilder.append(permission);
            logBuilder.append(", ");
        }

        Timber.i(methodName + " >>> permissions = %s", logBuilder.toString());
    }

    /**
     * 执行权限回调
     * @param permissions
     */
    public static void dispatchPermissionCallbacks(String[] permissions) {


        logPermissions("repCallBack", permissions);


        PermissionCallback callback;
        if(pendingCallbacks != null && pendingCallbacks.size() > 0 && permissions != null && permissions.length > 0) {
            for(String permission : permissions) {
                // Each granted permission is removed from the batch, and the callback fires only
                // on the removal that empties the map; e.g. with CAMERA and RECORD_AUDIO pending,
                // granting CAMERA runs nothing and granting RECORD_AUDIO runs the callback.
                callback = pendingCallbacks.remove(permission);
                if(callback != null && pendingCallbacks.size() == 0) {
                    callback.onPermission();
                }
            }
        }

        //pendingCallbacks含有未执行的权限, 接着开始申请
        if(pendingCallbacks != null && pendingCallbacks.size() > 0) {
            // The next permission is taken in HashMap iteration order, not in the caller's order.
            Set<String> pendingSet = pendingCallbacks.keySet();
            Iterator<String> pendingIter = pendingSet.iterator();

            //从剩余的PermissionCallback中申请下一个权限
            if(pendingIter.hasNext()) {
                requestPermission(pendingIter.next());
            }
        }
    }


    /**
     * 多权限赋权申请
     * @param permissions
     * @param callback
     */
    public static void requestPermissions(String[] permissions, PermissionCallback callback) {

        logPermissions("checkPermissions", permissions);


        // Starting a batch drops any earlier pending one, whose callback then never runs.
        if (pendingCallbacks != null)
            pendingCallbacks.clear();
        else
            pendingCallbacks = new HashMap(10);

        if(permissions != null && permissions.length > 0) {
            for(String per : permissions) {
                pendingCallbacks.put(per, callback);
            }

            // Only the first permission is requested here; the rest follow one at a time through
            // dispatchPermissionCallbacks.
            requestPermission(permissions[0]);
            
        }
    }


    /**
     * @param grantResults    结果数据
     * @return 是否全部允许
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length == 0)
            return false;
        int results[] = grantResults;
        int i = results.length;
        for (int j = 0; j < i; j++) {
            int result = results[j];
            // 0 is PackageManager.PERMISSION_GRANTED; any other value fails the batch.
            if (result != 0)
                return false;
        }

        return true;
    }

    /**
     * 判断是否已经拥有某个权限
     * @param permission
     *      权限名
     * @return
     */
    public static boolean hasPermission(String permission) {
        // False when no activity is current, even if the permission is granted.
        return AppContext.currentActivity != null && ContextCompat.checkSelfPermission(AppContext.currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 显示弹窗, 当访问受限权限时
     * @param permission
     */
    public static void showPermissionDialog(String permission) {

        if(AppContext.currentActivity == null) {
            return;
        }

        // The message is a fixed prefix plus the permission's permissionMessages entry; the
        // confirm button opens this app's system settings, and the other button has no listener.
        DialogUtil.showTwoButtonTextDialog(AppContext.currentActivity, "", "在设置-应用-示例应用-权限中" + permissionMessages.get(permission), "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openAppSettings((Context) AppContext.currentActivity);
            }
        }, null);
    }

    /**
     * Implemented by callers; onPermission runs once every permission in its batch has been
     * granted.
     */
    public static interface PermissionCallback {
        public abstract void onPermission();
    }
}
