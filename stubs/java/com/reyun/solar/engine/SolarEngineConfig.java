// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.SolarEngineConfig, not the SDK itself:
// it only holds the settings it is given.
package com.reyun.solar.engine;

import com.reyun.solar.engine.autotrack.AutoTrackEventType;
import java.util.ArrayList;
import java.util.List;

public class SolarEngineConfig {
    private final boolean imeiEnabled;
    private final boolean enableIPV6Address;
    private final List<AutoTrackEventType> autoTrackEventTypes;
    private OnAttributionListener onAttributionListener;

    private SolarEngineConfig(Builder builder) {
        imeiEnabled = builder.imeiEnabled;
        enableIPV6Address = builder.enableIPV6Address;
        autoTrackEventTypes = new ArrayList<>(builder.autoTrackEventTypes);
    }

    public boolean isImeiEnabled() {
        return imeiEnabled;
    }

    public boolean getEnableIPV6Address() {
        return enableIPV6Address;
    }

    public List<AutoTrackEventType> getAutoTrackEventTypes() {
        return new ArrayList<>(autoTrackEventTypes);
    }

    public OnAttributionListener getOnAttributionListener() {
        return onAttributionListener;
    }

    /** The listener SolarEngineManager.initialize hands the attribution to. */
    public void setOnAttributionListener(OnAttributionListener onAttributionListener) {
        this.onAttributionListener = onAttributionListener;
    }

    public static class Builder {
        private boolean imeiEnabled;
        private boolean enableIPV6Address;
        private final List<AutoTrackEventType> autoTrackEventTypes = new ArrayList<>();

        public Builder isImeiEnabled(boolean enabled) {
            imeiEnabled = enabled;
            return this;
        }

        public boolean getEnableIPV6Address() {
            return enableIPV6Address;
        }

        public void setEnableIPV6Address(boolean enableIPV6Address) {
            this.enableIPV6Address = enableIPV6Address;
        }

        /** Replaces the auto-tracked event kinds with the given ones. */
        public Builder enableAutoTrackEvent(List<AutoTrackEventType> eventTypes) {
            autoTrackEventTypes.clear();
            autoTrackEventTypes.addAll(eventTypes);
            return this;
        }

        public SolarEngineConfig build() {
            return new SolarEngineConfig(this);
        }
    }
}
