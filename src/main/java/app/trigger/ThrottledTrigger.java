/*
 * Turns player progress, carried in a TriggerFactor, into at most one tracked timestamp per
 * evaluation. It looks up the stored timestamp nearest the playback position, or nearest the event
 * time when useEventTime is set. A returned timestamp is recorded in firedTimestamps, so the
 * normal lookup path will not return it again. interval spaces returns apart through the
 * nextAllowedTime gate and one pending slot.
 */
package app.trigger;

import factor.TriggerFactor;
import search.NearestSearch;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class ThrottledTrigger extends EventTrigger<Long> {
    /**
     * list of all timestamps of interest
     */
    protected TreeSet<Long> timestamps = new TreeSet<>();
    /**
     * list of triggered timestamps
     */
    protected Set<Long> firedTimestamps = new HashSet<>();

    protected long interval = 0L;


    protected long nextAllowedTime = 0;
    protected Long pendingEvent = null;
    protected boolean useEventTime = false;

    public ThrottledTrigger(String name, Set<Long> timestamps) {
        this(name, timestamps, 0);
    }

    public ThrottledTrigger(String name, Set<Long> timestamps, long interval) {
        super(name);
        this.timestamps.addAll(timestamps);
        this.interval = interval;
        // Pending matches wait until elapsed reaches this gate, and each returned timestamp pushes
        // the gate forward by interval.
        this.nextAllowedTime = interval;
    }

    /**
     * Finds the tracked timestamp nearest to the given time.
     *
     * @param givenTime the given timestamp to search around.
     * @return the nearest timestamp, or null.
     */
    private Long findNearest(long givenTime) {
        // TreeSet.toArray yields ascending order, so NearestSearch always gets a sorted array,
        // rebuilt on each call.
        return NearestSearch.findNearest(timestamps.toArray(new Long[0]), givenTime);
    }

    public boolean addFiredTimestamps(Collection<Long> timestamps) {
        if (timestamps == null) {
            return false;
        }
        return firedTimestamps.addAll(timestamps);
    }

    public boolean addTimestamps(Collection<Long> timestamps) {
        if (timestamps == null) {
            return false;
        }
        return this.timestamps.addAll(timestamps);
    }

    public void clearTimestamps() {
        this.timestamps.clear();
    }

    public void clearFired() {
        this.firedTimestamps.clear();
    }

    public Set<Long> getTimestamps() {
        return timestamps;
    }

    public Set<Long> getFiredTimestamps() {
        return firedTimestamps;
    }

    @Override
    public Long evaluate(TriggerFactor factor) {

        // With no known duration, only event-time mode can go on.
        if (factor.idleOrUnknownDuration && !useEventTime) {
            return null;
        }
        // Example: duration 600000 and position 490000 leave 110000, which is within 120000 of the
        // end, so nothing is returned.
        if (!factor.idleOrUnknownDuration && factor.duration - factor.position <= 2 * 60 * 1000L) {
            return null;
        }

        // A deferred match takes priority over a new lookup and is released once elapsed reaches
        // nextAllowedTime.
        if (null != pendingEvent && factor.elapsed >= nextAllowedTime) {
            Long event = pendingEvent;
            pendingEvent = null;
            nextAllowedTime += interval;
            firedTimestamps.add(event);
            return event;
        }

        Long foundEvent;
        if (useEventTime) {
            foundEvent = findNearest(factor.eventTime);
        }
        else {
            foundEvent = findNearest(factor.position);
        }
        if (null == foundEvent) {
            return null;
        }
        else if (interval > factor.elapsed) {
            pendingEvent = foundEvent;
            return null;
        }
        else if (firedTimestamps.contains(foundEvent)) {
            return null;
        }
        // The gate advances only when a timestamp is actually returned.
        nextAllowedTime += interval;
        firedTimestamps.add(foundEvent);
        return foundEvent;
    }

    public void clearUseEventTime() {
        useEventTime = false;
    }

    public void setUseEventTime(boolean useEventTime) {
        this.useEventTime = useEventTime;
    }


}
