/*
 * Holds the settings of one ad response: banner, impression and click URLs, refresh interval,
 * creative template, app-detection options, load state and response time. Setting the banner URL
 * also parses that URL's "om" query parameter as JSON into a DetectionConfig.
 * hasValidDetectionRules and isVerificationDetection later read that config. The exposure setters
 * and fillCreativeTemplate replace placeholders inside the stored strings, so only the first call
 * that finds a given placeholder has any effect. The block list grows by splitting
 * semicolon-separated strings.
 */
package pelvarix;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig2 {
    public String bannerUrl;
    public String impressionUrl;
    public String clickUrl;
    public String appId;
    public int refreshInterval;
    public String creativeTemplate;
    public String appDetectionUrl;
    public String appDetectionMethod;
    public boolean appDetectionSwitch;
    public DetectionConfig detectionConfig;
    /**
     * Only single calls such as add are synchronized by this wrapper, so code that iterates the
     * list must lock on the list itself.
     */
    public List<String> appDetectionBlockList = Collections.synchronizedList(new ArrayList<String>());
    public AdController.Orientation fetchState = AdController.Orientation.NONE;
    public boolean loaded = false;
    /**
     * fillCreativeTemplate puts this value in place of "[get_resp_time]", so set it first. It
     * stays 0 until setResponseTime runs.
     */
    public long responseTime = 0L;



    public void setAppDetectionSwitch(boolean isAppDetectionSwitch) {
        appDetectionSwitch = isAppDetectionSwitch;
    }


    public String getAppDetectionUrl() {
        return appDetectionUrl;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;

        // The "om" parameter is parsed again on every call. A URL without it leaves any earlier
        // detectionConfig in place, and a parse failure sets detectionConfig to null.
        applyDetectionFromBannerUrl();
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCreativeTemplate(String creativeTemplate) {
        this.creativeTemplate = creativeTemplate;
    }

    public DetectionConfig getDetectionConfig() {
        return detectionConfig;
    }

    public boolean isAppDetectionSwitch() {
        return appDetectionSwitch;
    }

    public boolean hasClickUrl() {
        return clickUrl != null && !clickUrl.isEmpty();
    }

    public boolean isImpressionUrlEmpty() {
        return impressionUrl == null || impressionUrl.isEmpty();
    }

    /**
     * Returns true only if at least one entry can drive detection. For "dv", "n", "nv" and "v", an
     * entry missing its key, its value or its URL list is skipped, and the first non-empty URL
     * wins. For "d", keys are ignored, but the first entry with no URL list ends the search with
     * false, even if a later entry has URLs. Any other type returns false.
     */
    public boolean hasValidDetectionRules() {
        if (detectionConfig == null) {
            return false;
        }
        if (detectionConfig.getEntries() == null || detectionConfig.getEntries().isEmpty()) {
            return false;
        }
        String type = detectionConfig.getType();
        if ("dv".equals(type) || "n".equals(type) || "nv".equals(type) || "v".equals(type)) {
            for (DetectionEntry entry : detectionConfig.getEntries()) {
                // Example: for type "n" with entries {k:"", p:"x", u:["a"]} and {k:"k", p:"p",
                // u:["", "b"]}, the first entry is skipped for its empty key. The second entry
                // returns true at "b".
                if (entry.getKey() == null || entry.getKey().isEmpty()
                        || entry.getValue() == null || entry.getValue().isEmpty()) {
                    continue;
                }
                if (entry.getUrls() == null || entry.getUrls().isEmpty()) {
                    continue;
                }
                for (String url : entry.getUrls()) {
                    if (url != null && !url.isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }
        if ("d".equals(type)) {
            for (DetectionEntry entry : detectionConfig.getEntries()) {
                if (entry.getUrls() == null || entry.getUrls().isEmpty()) {
                    return false;
                }
                for (String url : entry.getUrls()) {
                    if (url != null && !url.isEmpty()) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 偵測類型是否為 "dv" 或 "v"
     */
    public boolean isVerificationDetection() {
        // A null config, whether the "om" parse was absent or failed, counts as not verification.
        if (getDetectionConfig() == null) {
            return false;
        }
        String verificationType = getDetectionConfig().getType();
        return "dv".equals(verificationType) || "v".equals(verificationType);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 從 bannerUrl 的 "om" 參數解析 detectionConfig
     */
    public final void applyDetectionFromBannerUrl() {
        if (bannerUrl == null || bannerUrl.isEmpty()) {
            return;
        }
        // getQueryParameter decodes the percent-encoded value, so om holds the raw JSON text.
        Uri uri = Uri.parse(bannerUrl);
        String om = uri.getQueryParameter("om");
        if (om != null && !om.isEmpty()) {
            // The result is null for malformed JSON or when no item qualifies, and that null
            // replaces any earlier config.
            DetectionConfig dc = parseDetectionConfig(om);
            setDetectionConfig(dc);
        }
    }

    @Override
    public String toString() {
        return "refreshInterval : " + refreshInterval +
                "|bannerUrl : " + bannerUrl +
                "|impressionUrl : " + impressionUrl +
                "|clickUrl : " + clickUrl +
                "|appDetectionSwitch : " + appDetectionSwitch +
                "|appDetectionUrl : " + appDetectionUrl +
                "|appDetectionMeth : " + appDetectionMethod +
                "|appDetectionBlockList : " + appDetectionBlockList;
    }

    public List<String> getAppDetectionBlockList() {
        return appDetectionBlockList;
    }

    /**
     * Example: "a;b;;c" adds "a", "b", "" and "c", because String.split keeps inner empty strings.
     * Trailing empty strings are dropped, so "a;" adds only "a". Duplicates are kept.
     */
    public void addAppDetectionBlockList(String appDetectionBlockList) {

        if (appDetectionBlockList != null && !appDetectionBlockList.isEmpty()) {
            Collections.addAll(this.appDetectionBlockList, appDetectionBlockList.split(";"));
        }
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setAppDetectionUrl(String appDetectionUrl) {
        this.appDetectionUrl = appDetectionUrl;
    }

    public AdController.Orientation getFetchState() {
        return fetchState;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getCreativeTemplate() {
        return creativeTemplate;
    }

    public void setDetectionConfig(DetectionConfig detectionConfig) {
        this.detectionConfig = detectionConfig;
    }

    public void setAppDetectionMethod(String appDetectionMethod) {
        this.appDetectionMethod = appDetectionMethod;
    }

    /**
     * Rewrites creativeTemplate itself, so the placeholders are gone after the first call and
     * later calls change nothing. Example: with 50 and a responseTime of 120,
     * "[current_exposure_percent]%/[get_resp_time]" becomes "50%/120".
     */
    public void fillCreativeTemplate(int currentExposurePercent) {
        if (creativeTemplate == null) {
            return;
        }

        creativeTemplate = creativeTemplate.replace("[current_exposure_percent]", String.valueOf(currentExposurePercent));
        creativeTemplate = creativeTemplate.replace("[get_resp_time]", String.valueOf(responseTime));
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setFetchState(AdController.Orientation fetchState) {
        this.fetchState = fetchState;
    }

    /**
     * Expects text of the form {"t":type,"v":[{"k":..,"p":..,"u":[..]}]}. A missing "t" or "v", a
     * non-object item in "v", or an unreadable "k" or "p" throws JSONException, and the whole
     * result becomes null. Items without "u" are skipped silently.
     */
    public final DetectionConfig parseDetectionConfig(String omJson) {
        try {
            JSONObject root = new JSONObject(omJson);
            String type = root.getString("t");
            JSONArray vArray = root.getJSONArray("v");
            int vLength = vArray.length();
            List<DetectionEntry> entries = new ArrayList<>();
            for (int i = 0; i < vLength; i++) {
                JSONObject item = vArray.getJSONObject(i);
                List<String> urls = new ArrayList<>();
                if (item.has("u")) {
                    try {
                        JSONArray uArray = item.getJSONArray("u");
                        for (int j = 0; j < uArray.length(); j++) {
                            // Empty strings are left out, so an item whose "u" holds only empty
                            // strings adds no entry.
                            if (!uArray.getString(j).isEmpty()) {
                                urls.add(uArray.getString(j));
                            }
                        }
                    } catch (JSONException ignored) {
                        // An error while reading "u" drops only this item, including any URLs
                        // already collected for it. Parsing goes on with the next item.
                        continue;
                    }
                    String key = "";
                    String val = "";
                    // Entries of type "d" carry no key or value and keep the empty strings. Every
                    // other type needs both "k" and "p", and the item is skipped if either is
                    // missing.
                    if (!"d".equals(type)) {
                        if (!item.has("k") || !item.has("p")) {
                            continue;
                        }
                        key = item.getString("k");
                        val = item.getString("p");
                    }
                    if (!urls.isEmpty()) {
                        entries.add(new DetectionEntry(key, val, urls));
                    }
                }
            }
            // A config with no entries is returned as null, the same result a caller gets for bad
            // JSON.
            if (entries.isEmpty()) {
                return null;
            }
            return new DetectionConfig(type, entries);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Replaces the placeholder in the stored URL, so only the first call has any effect. Example:
     * "...&max=[max_exposure_percent]" with 80 becomes "...&max=80".
     */
    public void setMaxExposurePercent(int maxExposurePercent) {
        if (impressionUrl != null) {
            impressionUrl = impressionUrl.replace("[max_exposure_percent]", String.valueOf(maxExposurePercent));
        }
    }

    /**
     * Works the same one-time way as setMaxExposurePercent, for "[current_exposure_percent]".
     */
    public void setCurrentExposurePercent(int exposurePercent) {
        if (impressionUrl != null) {
            impressionUrl = impressionUrl.replace("[current_exposure_percent]", String.valueOf(exposurePercent));
        }
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
