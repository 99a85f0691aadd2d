// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.OnInitializationCallback, not the SDK itself.
package com.reyun.solar.engine;

/** Receives the initialization status; 0 means success. */
public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
