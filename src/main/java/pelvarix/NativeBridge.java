/*
 * Exposes native device actions to JavaScript in an ad WebView through @JavascriptInterface
 * methods. The script can close or open content, report clicks, create a calendar event, play a
 * video and save an image, and it can query orientation, position, screen size, location and
 * feature support. Calls that change the ad go to the AdController passed to the constructor.
 * Device queries go through the DeviceInfo, LocationProvider and NetworkStateHelper singletons and
 * the ExternalStorageChecker. The Context is reached only through a WeakReference taken at
 * construction, so every method that dereferences contextRef needs the controller's context to
 * still be alive.
 */
package pelvarix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge {
    /**
     * Weak, so the bridge does not keep the controller's Context alive; get() returns null once
     * that context has been collected.
     */
    public WeakReference<Context> contextRef;
    /**
     * Built once from the context at construction; its score gates both storePicture and the
     * STORE_PICTURE answer in supports.
     */
    public ExternalStorageChecker storageChecker;
    public AdController host;

    public NativeBridge(AdController adController) {
        host = adController;
        contextRef = new WeakReference(adController.getContext());
        storageChecker = new ExternalStorageChecker(contextRef.get());
    }


    @JavascriptInterface
    public void close() {
        host.close();
    }

    /**
     * Malformed JSON throws a JSONException, and so does a non-string value under any present key;
     * either one is caught below and the call does nothing.
     */
    @JavascriptInterface
    public void createCalendarEvent(String params) {
        Logger.info("VponNativeBridgeImpl", "createCalendarEvent invoked!!");
        Logger.info("VponNativeBridgeImpl", "parameters : " + params);
        JSONObject eventJSON;

        try {
            eventJSON = new JSONObject(params);
            Logger.debug("VponNativeBridgeImpl", "jsonObject : " + eventJSON.toString());

            // The keys are crossed: the calendar title comes from "description" and the calendar
            // description from "summary". Missing keys become empty strings, so the matching
            // extras are skipped below.
            String title = eventJSON.has("description") ? eventJSON.getString("description") : "";
            String location = eventJSON.has("location") ? eventJSON.getString("location") : "";
            String start = eventJSON.has("start") ? eventJSON.getString("start") : "";
            String end = eventJSON.has("end") ? eventJSON.getString("end") : "";
            String description = eventJSON.has("summary") ? eventJSON.getString("summary") : "";

            // The Z pattern letter accepts offsets like +0800 but not +08:00, so parse strips the
            // colon of a trailing two-digit offset, turning "...+08:00" into "...+0800". The
            // contains(":") test holds for any full timestamp because the time part has colons, so
            // the regex does the real selection.
            SimpleDateFormat adFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ") {
                @Override
                public Date parse(String string, ParsePosition position) {
                    // this is for adding support of timezone like +00:00
                    if (string.contains(":"))
                        return super.parse(string.replaceFirst(":(?=[0-9]{2}$)", ""), position);
                    else
                        return super.parse(string, position);
                }
            };

            // start has no empty check: a missing start gives "", parse throws ParseException and
            // no event is created, while a missing end only leaves endTime unset.
            Date adStartTime = adFormat.parse(start);
            Date adEndTime = end.isEmpty() ? null : adFormat.parse(end);

            // ACTION_EDIT with the event item MIME type opens a prefilled event editor; beginTime
            // and endTime carry epoch milliseconds.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            if (!title.isEmpty())
                intent.putExtra("title", title);
            if (!description.isEmpty())
                intent.putExtra("description", description);
            if (!location.isEmpty())
                intent.putExtra("eventLocation", location);
            if (adStartTime != null)
                intent.putExtra("beginTime", adStartTime.getTime());
            if (adEndTime != null)
                intent.putExtra("endTime", adEndTime.getTime());
            contextRef.get().startActivity(intent);
        } catch (JSONException e) {

        } catch (ParseException e) {

        }

    }

    @JavascriptInterface
    public void enableBackButton(boolean flag) {
        Logger.info("VponNativeBridgeImpl", "enableBackButton :" + flag);
        host.enableBackButton(flag);
    }

    @JavascriptInterface
    public void expand(String url) {
    }

    @JavascriptInterface
    public String getCurrentAppOrientation() {
        // Only portrait and landscape are mapped. Any other orientation value leaves the key out,
        // so the result then holds just "locked", which is always false, e.g. {"locked":false}.
        String appOritentation = null;
        DeviceInfo deviceInfo = DeviceInfo.getInstance(contextRef.get());
        int deviceOrientation = deviceInfo.getOrientation();
        JSONObject o = new JSONObject();

        try {
            switch (deviceOrientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    appOritentation = "portrait";
                    o.put("orientation", appOritentation);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    appOritentation = "landscape";
                    o.put("orientation", appOritentation);
                    break;
            }

            o.put("locked", false);
            return o.toString();
        } catch (JSONException e) {
            return "";
        }

    }

    @JavascriptInterface
    public String getCurrentPosition() {
        JSONObject currentPosition = new JSONObject();
        // The host rect is in physical pixels; dividing by display density gives
        // density-independent units, e.g. left 300 at density 2.0 gives x 150.
        Rect rect = host.getPositionRect();


        try {
            float px = DeviceInfo.getInstance(host.getContext()).getDisplayMetrics().density;

            currentPosition.put("x", Math.round(rect.left / px));
            currentPosition.put("y", Math.round(rect.top / px));
            currentPosition.put("width", Math.round(rect.width() / px));
            currentPosition.put("height", Math.round(rect.height() / px));
            return currentPosition.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return null;
    }

    @JavascriptInterface
    public String getLocation() {
        // With no location yet available the script gets "", the same result as a JSON failure.
        Location location = LocationProvider.getInstance(contextRef.get()).getLocation();
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", location.getLatitude());
                jsonObject.put("lon", location.getLongitude());
                // type is the constant 1 for every fix.
                jsonObject.put("type", 1);
                jsonObject.put("accuracy", (double) location.getAccuracy());

                // Seconds since the fix: the long division truncates before Math.round sees the
                // value, so a fix 4,500 ms old gives 4.
                int lastFix = Math.round((System.currentTimeMillis() - location.getTime()) / 1000);
                jsonObject.put("lastfix", lastFix);

            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getMaxSize() {
        return null;
    }

    @JavascriptInterface
    public String getScreenSize() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(contextRef.get());
        Point screenSize = deviceInfo.getScreenSize();

        // Returns a javascript: snippet rather than JSON. It calls
        // window._internal_android.setScreenSize with the width and height and logs any script
        // error to the console.
        return String.format(Locale.TAIWAN,
                "javascript:try{window._internal_android.setScreenSize(%1$d,%2$d);}catch(e){console.log(e);}",
                screenSize.x, screenSize.y);
    }

    @JavascriptInterface
    public void omEventOccur(String eventString) {
        Logger.info("VponNativeBridgeImpl", "OM event occur string: " + eventString);

        try {
            JSONObject eventJSON = new JSONObject(eventString);
            // Only logs; getString throws if eventType or sessionID is missing, and that exception
            // is swallowed.
            Logger.info("VponNativeBridgeImpl", "OM event occur : " + eventJSON.getString("eventType") + ", SessionID : " + eventJSON.getString("sessionID"));

        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void open(String url) {
        Logger.info("VponNativeBridgeImpl", "open(" + url + ") invoked!!");
        host.open(url);
    }

    @JavascriptInterface
    public void playVideo(String url) {
        Uri videoUri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(videoUri, "video/*");
        contextRef.get().startActivity(intent);
    }

    @JavascriptInterface
    public void resize() {
    }

    @JavascriptInterface
    public void setInitialProperties(String params) {
        Logger.info("VponNativeBridgeImpl", "setInitialProperties : " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Both nested objects and forceOrientation are required; if any is absent an exception
            // is thrown before the config is touched.
            JSONObject expandJSON = jsonObject.getJSONObject("expandProperties");
            JSONObject orientationJSON = jsonObject.getJSONObject("orientationProperties");
            String orientation = orientationJSON.getString("forceOrientation");

            // Any string matching neither enum value falls back to NONE.
            AdController.Orientation orientationEnum = AdController.Orientation.NONE;
            if (AdController.Orientation.LANDSCAPE.getValue().equals(orientation))
                orientationEnum = AdController.Orientation.LANDSCAPE;
            else if (AdController.Orientation.PORTRAIT.getValue().equals(orientation))
                orientationEnum = AdController.Orientation.PORTRAIT;

            AdConfig2 config2 = host.getAdConfig();
            config2.setOrientation(orientationEnum);
            // The useCustomClose flag is the value passed to setLoaded, and the changed config is
            // then written back through setAdConfig.
            config2.setLoaded(expandJSON.getBoolean("useCustomClose"));

            host.setAdConfig(config2);
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void storePicture(final String url) {
        // Only http and https URLs go on to be fetched; null, relative or other schemes stop here
        // with a warning.
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            Logger.warn("VponNativeBridgeImpl", "[storePicture] unsupported url scheme");
            return;
        }
        final int score = storageChecker.getStorageScore();
        Logger.info("VponNativeBridgeImpl", "score(EXTERNAL_STORAGE) : " + score);
        Logger.info("VponNativeBridgeImpl", "MainThread ? " + (Looper.myLooper() == Looper.getMainLooper()));
        // A score of 2 or more is needed to write; supports(STORE_PICTURE) applies the same test.
        if (score >= 2) {
            ContentValues values = new ContentValues();
            ContentResolver resolver = contextRef.get().getContentResolver();
            // An empty MediaStore entry is inserted first, and its URI is where the download is
            // streamed. If insert returns null, nothing is fetched.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = new URL(url).openStream();
                    os = resolver.openOutputStream(uri);
                    if (is != null && os != null) {
                        // Copies in 512-byte chunks until read returns -1; a read of 0 bytes
                        // writes nothing and loops.
                        byte[] buffer = new byte[512];
                        int len = 0;
                        while ((len = is.read(buffer, 0, buffer.length)) >= 0) {
                            os.write(buffer, 0, len);
                        }
                    }
                } catch (IOException e) {
                    Logger.error("VponNativeBridgeImpl", e.getMessage(), e);
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                        }
                    }

                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        } else {
            Logger.warn("VponNativeBridgeImpl", "[storePicture] not grant with writeExternalStoragePermission");
        }
    }

    @JavascriptInterface
    public String supports(String feature) {
        // Answers are the strings "1" or "0". TEL and SMS share the telephony check, inline video
        // and calendar always report "1", and picture storage and location reflect the state at
        // the time of the call.
        FeatureType type = FeatureType.fromName(feature);
        boolean result = false;
        switch (type) {
            case TEL:
            case SMS:
                result = NetworkStateHelper.getInstance(contextRef.get()).isTelephonyAvailable();
                break;
            case INLINE_VIDEO:
                result = true;
                break;
            case CALENDAR:
                result = true;
                break;
            case STORE_PICTURE:
                if (storageChecker.getStorageScore() >= 2)
                    result = true;
                break;
            case LOCATION:
                // This tests for a location available now, so before any fix it reports "0".
                if (LocationProvider.getInstance(contextRef.get()).getLocation() != null)
                    result = true;
                break;
            default:
                break;
        }

        return result ? "1" : "0";
    }

    @JavascriptInterface
    public void unload() {
    }

    @JavascriptInterface
    public void click() {
        // With no position info the click is recorded at "-1","-1" before onAdClicked fires.
        host.setClickPosition("-1", "-1");
        host.onAdClicked();
    }

    /**
     * Coordinates are passed on as the strings the script sent. If the JSON, position, x or y is
     * missing, the position falls back to "-1","-1" and the click is still reported.
     */
    @JavascriptInterface
    public void click(String adInfo) {
        Logger.info("VponNativeBridgeImpl", adInfo);
        try {
            JSONObject adInfoJSON = new JSONObject(adInfo);
            JSONObject position = adInfoJSON.getJSONObject("position");
            String x = position.getString("x");
            String y = position.getString("y");

            host.setClickPosition(x, y);
        } catch (JSONException e) {
            host.setClickPosition("-1", "-1");
        }
        host.onAdClicked();
    }

}
