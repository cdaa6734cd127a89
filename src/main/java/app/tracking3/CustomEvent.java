/*
 * Extends the base tracking event with ten free-form String slots, written by Gson as event1 to
 * event10. Setters chain by returning this. clone copies the base fields through the copy
 * constructor and then all ten slots.
 */
package app.tracking3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomEvent extends BaseEvent {

    @Expose
    @SerializedName("event1")
    private String event1;

    @Expose
    @SerializedName("event2")
    private String event2;

    @Expose
    @SerializedName("event3")
    private String event3;

    @Expose
    @SerializedName("event4")
    private String event4;

    @Expose
    @SerializedName("event5")
    private String event5;

    @Expose
    @SerializedName("event6")
    private String event6;

    @Expose
    @SerializedName("event7")
    private String event7;

    @Expose
    @SerializedName("event8")
    private String event8;

    @Expose
    @SerializedName("event9")
    private String event9;

    @Expose
    @SerializedName("event10")
    private String event10;

    public CustomEvent() {
    }

    /**
     * Copies only the base fields; every event slot starts as null.
     */
    public CustomEvent(BaseEvent event) {
        super(event);
    }

    /**
     * The copy constructor covers the base fields, and the ten slots are then copied one by one,
     * so the clone matches this event exactly.
     */
    @Override
    public CustomEvent clone() {
        CustomEvent clone = new CustomEvent(this);
        clone.event1 = this.event1;
        clone.event2 = this.event2;
        clone.event3 = this.event3;
        clone.event4 = this.event4;
        clone.event5 = this.event5;
        clone.event6 = this.event6;
        clone.event7 = this.event7;
        clone.event8 = this.event8;
        clone.event9 = this.event9;
        clone.event10 = this.event10;

        return clone;
    }

    public String getEventOne() {
        return event1;
    }

    public String getEventTen() {
        return event10;
    }

    public String getEventTwo() {
        return event2;
    }

    public String getEventThree() {
        return event3;
    }

    public String getEventFour() {
        return event4;
    }

    public String getEventFive() {
        return event5;
    }

    public String getEventSix() {
        return event6;
    }

    public String getEventEight() {
        return event8;
    }

    public String getEventNine() {
        return event9;
    }

    public CustomEvent setEventOne(String event1) {
        this.event1 = event1;
        return this;
    }

    public CustomEvent setEventTen(String event10) {
        this.event10 = event10;
        return this;
    }

    public CustomEvent setEventTwo(String event2) {
        this.event2 = event2;
        return this;
    }

    public CustomEvent setEventThree(String event3) {
        this.event3 = event3;
        return this;
    }

    public CustomEvent setEventFour(String event4) {
        this.event4 = event4;
        return this;
    }

    public CustomEvent setEventFive(String event5) {
        this.event5 = event5;
        return this;
    }

    public CustomEvent setEventSix(String event6) {
        this.event6 = event6;
        return this;
    }

    public CustomEvent setEventSeven(String event7) {
        this.event7 = event7;
        return this;
    }

    public CustomEvent setEventEight(String event8) {
        this.event8 = event8;
        return this;
    }

    public CustomEvent setEventNine(String event9) {
        this.event9 = event9;
        return this;
    }

}
