/*
 * Application subclass that, once its Hilt base has run, publishes itself and the injected
 * repository in static fields, then calls init on SolarEngineUtils and RangersAppLogUtils.
 */
package com.talvano.helper;

import android.app.Application;
import android.content.Context;

import com.talvano.helper.net.repository.CommonRepository;
import com.talvano.helper.utils.RangersAppLogUtils;
import com.talvano.helper.utils.SolarEngineUtils;

import javax.inject.Inject;

public class MyApplication extends Hilt_MyApplication {

    /**
     * Null until onCreate runs, so appContext() throws NullPointerException if it is called
     * earlier.
     */
    public static MyApplication instance;

    /** The repository Hilt injects into the application, for callers outside Hilt's reach. */
    public static CommonRepository repository;

    @Inject
    CommonRepository commonRepository;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Application application() {
        return instance;
    }

    public static Context appContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read after super.onCreate() returns, so injection must have happened by then. instance
        // is set before the init calls, so getInstance() works inside them.
        repository = commonRepository;
        SolarEngineUtils.INSTANCE.init();
        RangersAppLogUtils.INSTANCE.init();
    }
}
