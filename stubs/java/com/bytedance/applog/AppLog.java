// Stand-in for the AppLog SDK's com.bytedance.applog.AppLog, not the SDK itself: it reports nowhere and
// records the settings and the init it is given, to be read back through the static getters.
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private static boolean encryptAndCompress;
    private static Context context;
    private static InitConfig initConfig;

    private AppLog() {
    }

    public static synchronized void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static synchronized void init(Context context, InitConfig config) {
        // Only stores both, unlike the SDK's init, which starts collecting and reporting events.
        AppLog.context = context;
        initConfig = config;
    }

    public static synchronized boolean getEncryptAndCompress() {
        return encryptAndCompress;
    }

    /** The context given to init, null before it. */
    public static synchronized Context getContext() {
        return context;
    }

    /** The config given to init, null before it. */
    public static synchronized InitConfig getInitConfig() {
        return initConfig;
    }
}
