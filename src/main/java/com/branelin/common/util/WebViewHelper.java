/*
 * Connects a WebView's file-upload requests to Android chooser activities and hands the chosen
 * file back to the page. The open methods store a pending ValueCallback and clear cameraUri. They
 * then start a list of intents: capture intents for image, video or audio types plus a content
 * picker. Request code 1 serves the single-Uri callback and code 2 the Uri-array callback. The
 * host activity must forward onActivityResult to handleActivityResult and permission results to
 * PermissionHelper.handlePermissionsResult. This matters because image capture waits for
 * permission code 18, and reading a captured photo may wait for code 20. Null given to a callback
 * means nothing was chosen.
 */
package com.branelin.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.branelin.common.logging.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewHelper {
    /**
     * Used to start intents, request permissions and resolve cache paths; setActivity replaces it
     * for later calls.
     */
    private Activity activity;

    /**
     * Output location of the latest image capture intent. Whether its file exists decides if a
     * result without intent data counts as a photo.
     */
    private Uri cameraUri;

    public WebViewHelper(Activity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning false leaves the WebView's own console handling in place after the message is
     * logged.
     */
    public boolean logConsoleMessage(final ConsoleMessage consoleMessage) {
        Debug.log(String.format(Locale.TAIWAN, "WebView Console> [%s] %s -- From line %d of %s",
                consoleMessage.messageLevel(),
                consoleMessage.message(),
                consoleMessage.lineNumber(),
                consoleMessage.sourceId()));

        return false;
    }

    public boolean handleJsDialog(WebView webView, String url, String message, JsResult jsResult) {
        // Not handled here; the WebView shows the dialog itself.
        return false;
    }


    // save callback
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending callbacks for the single-file request (code 1) and the multi-file request (code 2).
     * Each is set to null after it is answered, so a later result cannot reach it again.
     */
    private ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Answers every pending callback with null, which tells the page nothing was chosen, then
     * clears both.
     */
    private void cancelCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        }
    }

    private void startChooser(List<Intent> chooserList, int requestCode) {
        // When startIntentsForResult returns false, the pending callbacks get null right away
        // instead of waiting for a result.
        if (!IntentHelper.startIntentsForResult(activity, chooserList, requestCode)) {
            cancelCallbacks();
        }
    }

    private Intent createImageCaptureIntent() {
        // Each call replaces cameraUri, so only the most recently created capture location is
        // checked later.
        cameraUri = ImageHelper.createImageUri(activity);
        Debug.log("cp=" + cameraUri.toString());
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grant flags let the camera app write to and read the Uri passed as EXTRA_OUTPUT.
        camera.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return camera;
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Returns true when it delivered a result itself: either the picked Uri from the intent, or
     * the photo at cameraUri when its file exists (null otherwise). It returns false only when
     * there is no intent data and no cameraUri, leaving delivery to dispatchChooserResult.
     */
    private boolean handleFileResult(Intent intent) {
        Debug.log("handleCameraResult");
        if (intent != null && intent.getData() != null) {
            Debug.log("start upload:intent.getData()");
            if (fileCallback != null) {
                fileCallback.onReceiveValue(intent.getData());
                fileCallback = null;
            }
            if (fileCallbackArray != null) {
                fileCallbackArray.onReceiveValue(new Uri[]{intent.getData()});
                fileCallbackArray = null;
            }
            //新增拍照的缓存文件
            if (cameraUri != null) {
                // A file was picked, so the location prepared for the camera went unused. Its file
                // is deleted only when it exists with length 0.
                File f;
                // content Uris are mapped to a local path through ImageHelper; other Uris use
                // their own path directly.
                if (cameraUri.toString().startsWith("content://"))
                    f = new File(ImageHelper.getCachedFilePathForUri(activity, cameraUri));
                else f = new File(cameraUri.getPath());
                Debug.log("fp:" + f);
                if (f.exists() && f.length() == 0) {
                    f.delete();
                }
            }
            return true;
        }
        if (cameraUri != null) {
            File f;
            if (cameraUri.toString().startsWith("content://"))
                f = new File(ImageHelper.getCachedFilePathForUri(activity, cameraUri));
            else f = new File(cameraUri.getPath());
            Debug.log("fp:" + f);
            // With no intent data, an existing file is taken to mean the camera saved a photo; a
            // missing file cancels both callbacks.
            if (f.exists()) {
                Debug.log("start upload:" + cameraUri.toString());
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(cameraUri);
                    fileCallback = null;
                }
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(new Uri[]{cameraUri});
                    fileCallbackArray = null;
                }
            } else {
                Debug.log("cancel upload:" + cameraUri.toString());
                cancelCallbacks();
            }
            // Cleared so a later result is not matched to this capture.
            cameraUri = null;
            return true;
        }
        return false;

    }

    /**
     * For content Uris, tries the ImageHelper cache path first and falls back to getDataPath when
     * no file exists there; other Uris return their own path.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri.toString().startsWith("content://")) {
            String path = ImageHelper.getCachedFilePathForUri(context, uri);
            File f = new File(path);
            if (!f.exists())
                path = ImageHelper.getDataPath(context, uri);
            return path;
        } else {
            return uri.getPath();
        }
    }

    private void openChooser(String filterType, int requestCode) {

        PackageManager packageManager = activity.getPackageManager();
        ArrayList<Intent> chooserList = new ArrayList<>();
        if (filterType.equals("image/*"))
            IntentHelper.addResolvedIntents(packageManager, chooserList, createImageCaptureIntent());
        else if (filterType.equals("video/*"))
            IntentHelper.addResolvedIntents(packageManager, chooserList, createVideoCaptureIntent());
        else if (filterType.equals("audio/*"))
            IntentHelper.addResolvedIntents(packageManager, chooserList, createAudioCaptureIntent());
        // The content picker is always added, after any capture intent.
        IntentHelper.addResolvedIntents(packageManager, chooserList, IntentHelper.createGetContentIntent(filterType));

        startChooser(chooserList, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        // Without a type, every file type is accepted.
        openFileChooserWithType(uploadFile, "*/*");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType) {
        // The previous single-file request is answered with null before its callback is replaced.
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
        }

        // Cleared so a capture location from an earlier request cannot be taken as this request's
        // result.
        cameraUri = null;
        this.fileCallback = uploadFile;

        // 1: request code of the single-file chooser
        openChooser(acceptType, 1);
    }

    /**
     * The capture argument is only logged; the chooser opens exactly as in
     * openFileChooserWithType.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openFileChooserWithCapture(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (this.fileCallback != null) {
            this.fileCallback.onReceiveValue(null);
        }
        Debug.log("acceptType=" + acceptType);
        Debug.log("capture=" + capture);
        cameraUri = null;
        this.fileCallback = uploadFile;

        openChooser(acceptType, 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openChooserFromParams(WebChromeClient.FileChooserParams fileParams) {
        PackageManager packageManager = activity.getPackageManager();
        ArrayList<Intent> chooserList = new ArrayList<>();
        String[] acceptTypes = fileParams.getAcceptTypes();
        // Here each of several accept types can add its own capture intent, and a null array is
        // skipped.
        if (acceptTypes != null) {
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i].equals("image/*"))
                    IntentHelper.addResolvedIntents(packageManager, chooserList, createImageCaptureIntent());
                else if (acceptTypes[i].equals("video/*"))
                    IntentHelper.addResolvedIntents(packageManager, chooserList, createVideoCaptureIntent());
                else if (acceptTypes[i].equals("audio/*"))
                    IntentHelper.addResolvedIntents(packageManager, chooserList, createAudioCaptureIntent());
            }
        }
        // fileParams.createIntent builds the platform's file picker intent for these params.
        IntentHelper.addResolvedIntents(packageManager, chooserList, fileParams.createIntent());

        // 2: request code of the multi-file chooser
        startChooser(chooserList, 2);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                   final WebChromeClient.FileChooserParams fileParams) {

        // Only the array callback is answered here; a pending single-file callback is left as it
        // is.
        if (this.fileCallbackArray != null) {
            this.fileCallbackArray.onReceiveValue(null);
        }
        String[] acceptTypes = fileParams.getAcceptTypes();
        for (int i = 0; i < acceptTypes.length; i++) {

            Debug.log("acceptType=" + acceptTypes[i]);
        }

        Debug.log("capture=" + fileParams.isCaptureEnabled());
        cameraUri = null;
        this.fileCallbackArray = filePathCallback;

        // Capture requested for images: the camera needs its permissions first.
        boolean openImageCamera = false;
        if (fileParams.isCaptureEnabled()) {
            String[] list = fileParams.getAcceptTypes();
            for (String fileType : list) {
                if (fileType.equals("image/*")) {
                    openImageCamera = true;
                    break;
                }
            }
        }

        if (openImageCamera && !PermissionHelper.hasPermission(this.activity, 18)) {
            PermissionHelper.requestPermission(this.activity, 18,
                    new PermissionHelper.OnPermissionsResultListener() {
                        @Override
                        public void onPermissionResult(boolean granted) {
                            // If the permission is refused, no chooser opens and the pending
                            // callbacks are answered with null.
                            if (granted)
                                openChooserFromParams(fileParams);
                            else
                                cancelCallbacks();
                        }
                    });
        } else {
            openChooserFromParams(fileParams);
        }
        // Returning true tells the WebView that this helper will answer filePathCallback, also on
        // the deferred permission path.
        return true;
    }

    /**
     * Request code 1 answers the single-Uri callback and code 2 the array callback. Other codes
     * return false and leave both untouched.
     */
    private boolean dispatchChooserResult(int requestCode, final Intent data) {
        switch (requestCode) {
            case 1:
                Debug.log("onActivityResult:REQUEST_FILE_CHOOSER_OLD");
                // If handleFileResult delivered nothing, the intent's Uri or null is passed on;
                // either way the callback is then cleared.
                if (!handleFileResult(data) && fileCallback != null)
                    fileCallback.onReceiveValue(data != null ? data.getData() : null);
                fileCallback = null;
                return true;

            case 2:
                Debug.log("onActivityResult:REQUEST_FILE_CHOOSER_NEW");
                Debug.log("intent:" + data);
                if (!handleFileResult(data) && fileCallbackArray != null) {
                    if (data == null) {
                        fileCallbackArray.onReceiveValue(null);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // parseResult converts the result intent into the Uri array the callback
                        // takes.
                        fileCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, data));
                    } else {
                        // Below API 21, only the intent's single data Uri is wrapped.
                        fileCallbackArray.onReceiveValue(new Uri[]{data.getData()});
                    }
                }
                fileCallbackArray = null;
                return true;
        }

        return false;
    }

    /**
     * Routes an activity result for either chooser request code. It returns true when the result
     * was delivered, or will be delivered after a permission answer.
     */
    public boolean handleActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without intent data but with a pending capture location is judged by the
            // captured file on storage. Delivery therefore waits for permission code 20 (reading
            // external storage) when that permission is missing.
            if ((data == null || data.getData() == null) &&
                    cameraUri != null &&
                    !PermissionHelper.hasPermission(this.activity, 20)) {
                Debug.log("onActivityResult:RESULT_OK:requestPermission");
                PermissionHelper.requestPermission(this.activity, 20,
                        new PermissionHelper.OnPermissionsResultListener() {
                            @Override
                            public void onPermissionResult(boolean granted) {
                                if (granted) {
                                    dispatchChooserResult(requestCode, data);
                                } else {
                                    cancelCallbacks();
                                }
                            }
                        });
                // Reported as handled even though the result is delivered later. If the permission
                // is refused, the pending callbacks are answered with null.
                return true;
            } else {
                Debug.log("onActivityResult:RESULT_OK");
                return dispatchChooserResult(requestCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Canceled and all other result codes answer both pending callbacks with null,
            // whatever the request code, and return false.
            Debug.log("onActivityResult:RESULT_CANCELED");
            cancelCallbacks();
        } else {
            Debug.log("onActivityResult:resultCode=" + resultCode);
            cancelCallbacks();
        }

        return false;
    }
}
