/*
 * Checks and requests Android runtime permissions grouped under fixed request codes, and routes
 * the system's answer back to a listener stored per code. requestPermission starts the system
 * request and stores the listener. The host activity must pass its onRequestPermissionsResult
 * arguments to handlePermissionsResult, which removes that listener and calls it once with the
 * combined outcome. The listener map is static, so every caller and activity in the process shares
 * it.
 */
package com.branelin.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.SparseArray;

import com.branelin.common.logging.Debug;

/**
 * Request codes: 17 and 19 need the microphone, 18 the camera with storage writing,
 * 20 reading external storage.
 */
@TargetApi(23)
public class PermissionHelper {
    public interface OnPermissionsResultListener {
        void onPermissionResult(boolean granted);
    }

    /**
     * Code 18 counts as granted only when both camera and storage writing are granted; any code
     * other than 17 to 20 reports false.
     */
    public static boolean hasPermission(Activity activity, int requestCode) {
        switch (requestCode) {
            case 17:
            case 19:
                //获取麦克风权限
                return ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

            case 18:
                //获取照相机权限
                boolean hasCameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                boolean hasWritePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                return hasCameraPermission && hasWritePermission;

            case 20:
                //获取文件读取权限
                return ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    /**
     * Holds one pending listener per request code. A second request with the same code replaces
     * the first listener, which is then never called.
     */
    private static SparseArray<OnPermissionsResultListener> listeners = new SparseArray<>();

    public static void requestPermission(Activity activity, int requestCode, OnPermissionsResultListener listener) {
        String[] perms = null;
        switch (requestCode) {
            case 17:
            case 19:
                //获取麦克风权限
                perms = new String[] {Manifest.permission.RECORD_AUDIO};
                break;

            case 18:
                //获取照相机权限
                perms = new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;

            case 20:
                //获取文件权限
                perms = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
        }

        // An unknown request code leaves perms null, so nothing is requested and the listener is
        // never stored or called.
        if (perms != null) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            listeners.put(requestCode, listener);
        }
    }

    public static void handlePermissionsResult(int requestCode , @NonNull String[] permissions, @NonNull int[] grantResults) {
        Debug.log("***onRequestPermissionsResult");
        // An empty result array, which the platform gives for an interrupted request, returns
        // early and leaves the listener stored.
        if(grantResults.length==0){
            return;
        }
        OnPermissionsResultListener listener = listeners.get(requestCode);
        if (listener != null) {
            // The listener is removed before it is called, so it runs at most once. A single
            // denial among several results yields false, e.g. camera granted but storage writing
            // denied.
            listeners.remove(requestCode);
            for(int result :grantResults){
                if(result !=PackageManager.PERMISSION_GRANTED){
                    listener.onPermissionResult(false);
                    return;
                }
            }
            listener.onPermissionResult(true);
        }
    }
}
