/*
 * Adapts a native ad from the Adbert SDK to MoPub's custom native contract. loadNativeAd creates
 * the SDK ad from the server-supplied app id and key and starts loading it. On success the SDK ad
 * is wrapped in AdbertStaticNativeAd, which copies its JSON fields into MoPub's static native
 * fields. MoPub is told the ad loaded only if that copy finished. Later, prepare registers the
 * rendered view with the SDK ad and destroy unregisters that same view, so prepare has to run
 * before destroy.
 */
package com.mopub.nativeads;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;

import com.adbert.AdbertNativeAD;
import com.adbert.AdbertNativeADListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdbertMopubCustomEventNative extends CustomEventNative {
    @Override
    protected void loadNativeAd(@NonNull final Context context,
                     @NonNull final CustomEventNativeListener listener,
                     final Map<String, Object> localExtras,
                     @NonNull final Map<String, String> serverExtras) {
        // Both credentials come from the server extras; a missing key yields null, which is passed
        // to the SDK unchanged.
        String appid  = serverExtras.get("appid");
        String appkey = serverExtras.get("appkey");
        final AdbertNativeAD adbertNativeAd = new AdbertNativeAD(context, appid, appkey);
        adbertNativeAd.setListener(new AdbertNativeADListener() {
            @Override
            public void onReceived(String s) {
                final AdbertStaticNativeAd nativeAd = new AdbertStaticNativeAd(adbertNativeAd);
                // The wrapper is built before the decision so that an ad whose JSON lacked a field
                // is reported as INVALID_RESPONSE rather than loaded.
                if (nativeAd.complete) {
                    listener.onNativeAdLoaded(nativeAd);
                } else {
                    listener.onNativeAdFailed(NativeErrorCode.INVALID_RESPONSE);
                }
            }

            @Override
            public void onFailReceived(String s) {
                listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
        adbertNativeAd.loadAD();
    }

    static class AdbertStaticNativeAd extends StaticNativeAd {
        private AdbertNativeAD adbertNativeAd = null;
        private View view;
        /**
         * Starts true and turns false only when reading the JSON throws.
         */
        private boolean complete = true;

        public AdbertStaticNativeAd(@NonNull AdbertNativeAD adbertNativeAd) {
            // The SDK ad is stored and its data is read only when it reports ready; otherwise no
            // fields are filled.
            if (adbertNativeAd.isReady()) {
                this.adbertNativeAd = adbertNativeAd;
                final JSONObject data = adbertNativeAd.getData();
                // getString throws when a key is missing. Fields set before that key keep their
                // values, and the later ones stay unset. The ad is then marked incomplete and is
                // reported as failed instead of loaded.
                try {
                    setTitle(data.getString("headline"));
                    setText(data.getString("desc"));
                    setMainImageUrl(data.getString("image"));
                    setIconImageUrl(data.getString("icon"));
                    // The call-to-action is a fixed label, not a value from the ad data.
                    setCallToAction("立即前往");
                    addExtra("company", data.getString("companyName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    complete = false;
                }
            }
        }

        @Override
        public void prepare(@NonNull View view) {
            super.prepare(view);
            // The SDK ad receives the same view that MoPub prepared, and the field keeps it so
            // destroy can unregister it.
            adbertNativeAd.registerView(view);
            this.view = view;
        }

        @Override
        public void destroy() {
            super.destroy();
            // Uses the view recorded in prepare; if prepare never ran, this passes null.
            adbertNativeAd.unregisterView(view);
        }
    }
}
