// Stand-in for the SolarEngine SDK's com.reyun.solar.engine.SolarEngineManager, not the SDK itself:
// it reports nowhere; it records preInit/initialize, answers the init callback and hands the config's
// attribution listener the attribution set beforehand with setAttribution / setAttributionFailure.
package com.reyun.solar.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import org.json.JSONException;
import org.json.JSONObject;

public class SolarEngineManager {
    /** Attribution failure code when no attribution was set beforehand. */
    public static final int ATTRIBUTION_NOT_AVAILABLE = 2;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private Context context;
    private boolean preInited;
    private SolarEngineConfig config;
    private boolean initialized;
    private JSONObject attribution;
    private int attributionFailCode;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized void preInit(Context context, String appKey) {
        // The appKey is ignored, unlike the SDK, which uses it to identify the app.
        this.context = context;
        preInited = true;
    }

    /**
     * Answers the callback with 0; then, when the config carries an attribution listener, delivers the
     * attribution: the failure code set with setAttributionFailure, else the data set with setAttribution,
     * else ATTRIBUTION_NOT_AVAILABLE.
     */
    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        JSONObject attributionData;
        int failCode;
        synchronized (this) {
            this.context = context;
            this.config = config;
            initialized = true;
            attributionData = attribution;
            failCode = attributionFailCode;
        }
        if (callback != null) {
            // Always answers 0 at once, whereas the SDK reports its real initialization result.
            callback.onInitializationCompleted(0);
        }
        OnAttributionListener listener = config.getOnAttributionListener();
        if (listener == null) {
            return;
        }
        // Answered synchronously from what setAttribution or setAttributionFailure stored, unlike
        // the SDK, which gets the attribution from its server later.
        if (failCode != 0) {
            listener.onAttributionFail(failCode);
        } else if (attributionData != null) {
            listener.onAttributionSuccess(attributionData);
        } else {
            listener.onAttributionFail(ATTRIBUTION_NOT_AVAILABLE);
        }
    }

    /** Device and app properties: manufacturer, OS version, the app's version name, an empty OAID. */
    public synchronized JSONObject getPresetProperties() {
        JSONObject properties = new JSONObject();
        String appVersion = "";
        if (context != null) {
            try {
                String versionName = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
                if (versionName != null) {
                    appVersion = versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = "";
            }
        }
        try {
            properties.put("_manufacturer", Build.MANUFACTURER);
            properties.put("_os_version", Build.VERSION.RELEASE);
            properties.put("_app_version", appVersion);
            properties.put("_oaid", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }

    /** The attribution the next initialize delivers to a listener; clears a failure code set before. */
    public synchronized void setAttribution(JSONObject attribution) {
        this.attribution = attribution;
        attributionFailCode = 0;
    }

    /** Makes the next initialize fail the attribution with this (non-zero) code. */
    public synchronized void setAttributionFailure(int code) {
        attributionFailCode = code;
        attribution = null;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized boolean isPreInited() {
        return preInited;
    }

    /** The config the last initialize was given. */
    public synchronized SolarEngineConfig getConfig() {
        return config;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
