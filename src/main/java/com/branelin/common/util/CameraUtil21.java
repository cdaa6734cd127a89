/*
 * Lights the back camera's flash as a torch through the camera2 API. The constructor picks a
 * camera id. turnOn opens that camera asynchronously, and its onOpened callback passes the device
 * to createFlashSession, which builds a capture session on an off-screen SurfaceTexture and
 * repeats a torch request. The device, session and texture are kept in fields so turnOff can
 * release them, and torchRequested is the flag turnOff and onOpened share.
 */
package com.branelin.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.Size;
import android.view.Surface;

import com.branelin.common.logging.Debug;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraUtil21 implements AbsCameraUtil {

    private CameraManager cameraManager;
    private String cameraId;
    /**
     * Set only once createFlashSession receives the device; while null, turnOff has nothing to
     * release.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Created only when absent, so a texture still held from an earlier session is reused.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Written by turnOn and turnOff and read in onOpened, which closes the new device at once when
     * it is false.
     */
    private boolean torchRequested;

    /**
     * Keeps the last camera id that both reports a flash and faces back. If none qualifies or
     * listing fails, cameraId stays null and isFlashAvailable reports false.
     */
    public CameraUtil21(Activity activity) {

        //获取cameraManager实例
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        cameraId = null;
        try {
            for(String id:cameraManager.getCameraIdList()) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                Boolean flashExist = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Debug.log("facing:"+facing+", flash:"+flashExist);
                // Both characteristics are boxed and may be absent, so null is checked before
                // unboxing.
                if(flashExist!=null && flashExist && facing!=null && facing == CameraMetadata.LENS_FACING_BACK) {
                    cameraId = id;
                }

            }
        } catch (CameraAccessException e) {
            Debug.log(e.toString());
        }

    }

    @Override
    public boolean isFlashAvailable() {
        return cameraId != null;
    }

    @Override
    public void turnOn() {
        // Opening is asynchronous. cameraDevice is only stored in onOpened, so a turnOff that runs
        // before that callback finds nothing to close, and onOpened then closes the device itself.
        if(cameraId == null) return;
        torchRequested = true;


        try {
            Debug.log("flashlight:openCamera:"+ cameraId);
            // With a null handler, the state callbacks run on the calling thread's looper.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    Debug.log("flashlight:onOpened");
                    if (!torchRequested) {
                        camera.close();
                        return;
                    }
                    createFlashSession(cameraManager, camera);
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    Debug.log("flashlight:onDisconnected");
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Debug.log("flashlight:onError:" + error);
                }
            }, null);
        } catch (CameraAccessException e) {
            Debug.log(e.toString());
        }

    }

    @Override
    public void turnOff() {
        // Only cancels a pending open until onOpened has stored the device. The session and texture are released
        // before the device is closed, then all three fields are cleared for the next turnOn.
        torchRequested = false;
        if(cameraDevice== null) return;
        if(captureSession!=null) {
            captureSession.close();
        }
        if(surfaceTexture!=null) {
            surfaceTexture.release();
        }
        cameraDevice.close();
        cameraDevice = null;
        captureSession = null;
        surfaceTexture = null;
    }

    /**
     * Picks a small stream size offered for SurfaceTexture output, since the frames sent to the
     * texture are never read here.
     */
    private Size selectSmallestOutputSize(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        Size[] outputSizes =
                cameraCharacteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        .getOutputSizes(SurfaceTexture.class);
        if (outputSizes == null || outputSizes.length == 0) {
            throw new IllegalStateException("Camera " + cameraId + "doesn't support any outputSize.");
        }

        Size chosen = outputSizes[0];
        for (Size s : outputSizes) {
            // A size replaces the choice only when it is no larger in both dimensions. For
            // 1920x1080, 640x480 and 800x400, the loop takes 640x480 and then skips 800x400
            // because 800 exceeds 640.
            if (chosen.getWidth() >= s.getWidth() && chosen.getHeight() >= s.getHeight()) {
                chosen = s;
            }
        }

        return chosen;
    }

    private void createFlashSession(final CameraManager cameraManager, CameraDevice cameraDevice) {
        // From here on turnOff finds a device to close.
        this.cameraDevice = cameraDevice;
        try {
            // Flash mode takes effect only with auto-exposure on or off, so AE is switched on
            // alongside torch mode.
            final CaptureRequest.Builder requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            requestBuilder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);

            List<Surface> surfaceList = new ArrayList<>();
            if (surfaceTexture == null) {
                surfaceTexture = new SurfaceTexture(1);
            }
            final Size outputSize = selectSmallestOutputSize(cameraManager, this.cameraDevice.getId());
            // The buffer is sized to one of the camera's listed SurfaceTexture output sizes, so
            // the session gets a surface of a size the camera supports.
            surfaceTexture.setDefaultBufferSize(outputSize.getWidth(), outputSize.getHeight());
            Surface surface = new Surface(surfaceTexture);
            surfaceList.add(surface);
            requestBuilder.addTarget(surface);
            Debug.log("flashlight:createCaptureSession");
            cameraDevice.createCaptureSession(surfaceList, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    Debug.log("flashlight:onConfigured");
                    // Stored before the request is issued so turnOff can close the session from
                    // this point.
                    captureSession = session;
                    try {
                        // The repeating request keeps the torch lit until the session closes. No
                        // capture callback is passed because no results are read.
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, null);
                    } catch (CameraAccessException e) {
                        Debug.log(e.toString());
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    // On failure the device stays open and stored until turnOff closes it.
                    Debug.log("flashlight:onConfigureFailed");
                }
            }, null);
        } catch (CameraAccessException e) {
            Debug.log(e.toString());
        }
    }
}
