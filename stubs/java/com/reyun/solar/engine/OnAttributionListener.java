// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.OnAttributionListener, not the SDK itself.
package com.reyun.solar.engine;

import org.json.JSONObject;

/** Receives the attribution result that SolarEngineManager.initialize delivers. */
public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
