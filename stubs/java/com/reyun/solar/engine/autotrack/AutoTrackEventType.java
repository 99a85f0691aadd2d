// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.autotrack.AutoTrackEventType, not the SDK itself.
package com.reyun.solar.engine.autotrack;

/** The automatically collected event kinds a config can enable. */
public enum AutoTrackEventType {
    AutoTrackAppViewScreen,
    AutotrackAppClick
}
