/*
 * Turns the flash into a torch through the legacy Camera API. turnOn opens camera 0 and starts a
 * preview in torch mode, and turnOff switches the mode off, stops the preview and releases the
 * camera. The camera field holds the open camera between the two calls, so a repeated turnOn or
 * turnOff does nothing.
 */
package com.branelin.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import com.branelin.common.logging.Debug;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraUtil9 implements AbsCameraUtil {

    private boolean flashAvailable = false;
    private Camera camera = null;

    public CameraUtil9(Context context) {

        // Availability comes from the device's feature list, not from a check on camera 0 itself.
        flashAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public boolean isFlashAvailable() {
        Debug.log("flashlight:"+flashAvailable);
        return flashAvailable;
    }

    @Override
    public void turnOn() {
        if(!flashAvailable) return;
        if(camera == null) {
            Debug.log("flashlight:open");
            camera = Camera.open(0);
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            camera.startPreview();
        }
    }

    @Override
    public void turnOff() {
        if(!flashAvailable) return;
        if(camera != null) {
            Debug.log("flashlight:close");
            Camera.Parameters p = camera.getParameters();
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }


}
