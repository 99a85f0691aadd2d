// Stand-in for the ThinkingData SDK's cn.thinkingdata.analytics.TDAnalytics, not the SDK itself:
// it sends nothing and records what it is given, to be read back through the static getters.
package cn.thinkingdata.analytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class TDAnalytics {
    private static final JSONObject superProperties = new JSONObject();
    private static final List<TrackedEvent> trackedEvents = new ArrayList<>();
    private static int autoTrackType;

    private TDAnalytics() {
    }

    /** One tracked event: its name and its properties merged over the super properties. */
    public static final class TrackedEvent {
        public final String eventName;
        public final JSONObject properties;

        TrackedEvent(String eventName, JSONObject properties) {
            this.eventName = eventName;
            this.properties = properties;
        }
    }

    /** Merges the given properties into the super properties; a key set again takes the new value. */
    public static synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    /** Records the auto-track event types (a bit mask). */
    public static synchronized void enableAutoTrack(int autoTrackEventType) {
        // Only stores the mask, unlike the SDK, whose enableAutoTrack starts collecting the chosen
        // automatic events.
        autoTrackType = autoTrackEventType;
    }

    /** Records the event with the super properties, its own properties taking precedence. */
    public static synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        merge(merged, superProperties);
        merge(merged, properties);
        // Kept in memory only, unlike the SDK, which queues the event for upload to its receiver.
        trackedEvents.add(new TrackedEvent(eventName, merged));
    }

    /** A copy of the super properties set so far. */
    public static synchronized JSONObject getSuperProperties() {
        JSONObject copy = new JSONObject();
        merge(copy, superProperties);
        return copy;
    }

    /** The last value given to enableAutoTrack, 0 before any. */
    public static synchronized int getAutoTrackType() {
        return autoTrackType;
    }

    /** The tracked events in the order they were tracked. */
    public static synchronized List<TrackedEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    private static void merge(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, source.opt(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
