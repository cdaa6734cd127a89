package com.welsavo.adsdk;

import android.util.SparseArray;

/**
 * Holds the event that the app is building: its numbered fields (10 is the event's name) and its
 * data, until {@link com.welsavo.adsdk.report.AdErrorReporter#report} sends it.
 */
public class AdEventLogger {

    private static final AdEventLogger instance = new AdEventLogger();

    private SparseArray<String> fields = new SparseArray<>();
    private EventData eventData = new EventData();

    public static AdEventLogger getInstance() {
        return instance;
    }

    public synchronized void setField(int index, String value) {
        fields.put(index, value);
    }

    public void logEvent(int index, String value) {
        setField(index, value);
    }

    public synchronized EventData getEventData() {
        return eventData;
    }

    /** The fields and data held so far; the logger starts a new event. */
    public synchronized SparseArray<String> takeFields() {
        SparseArray<String> taken = fields;
        fields = new SparseArray<>();
        return taken;
    }

    public synchronized EventData takeEventData() {
        EventData taken = eventData;
        eventData = new EventData();
        return taken;
    }

    /** The event's data beside its fields: the range of a GIF made from a video, in seconds. */
    public static class EventData {
        private String gifStartTime;
        private String gifEndTime;

        public String getGifStartTime() {
            return gifStartTime;
        }

        public void setGifStartTime(String gifStartTime) {
            this.gifStartTime = gifStartTime;
        }

        public String getGifEndTime() {
            return gifEndTime;
        }

        public void setGifEndTime(String gifEndTime) {
            this.gifEndTime = gifEndTime;
        }
    }
}
