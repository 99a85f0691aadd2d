/*
 * Hilt's activity-scoped component. Each inject method sets the injected members of one activity
 * type. ActivityComponentManager builds this component from AppActivityRetainedComponent, and the
 * Hilt_ base classes cast the result to this type. Through the fragment builder entry point it
 * creates AppFragmentComponent, so fragment components are children of their activity's. The
 * view-model entry point feeds DefaultViewModelFactories.getActivityFactory.
 */
package com.talvano.helper;

import com.talvano.helper.ui.PrivacyActivity;
import com.talvano.helper.ui.SplashActivity;
import com.talvano.helper.ui.real.MainActivity;
import com.talvano.helper.ui.real.NewcomersActivity;
import com.talvano.helper.ui.real.PhonePowerActivity;
import com.talvano.helper.ui.real.PhoneSpeedActivity;
import com.talvano.helper.ui.real.PhoneSpeedResultActivity;
import com.talvano.helper.ui.real.RealAboutActivity;
import com.talvano.helper.ui.virtual.CameraActivity;
import com.talvano.helper.ui.virtual.PhotoGeneratingActivity;
import com.talvano.helper.ui.virtual.PhotoGeneratingActivity2;
import com.talvano.helper.ui.virtual.ScanResultActivity;
import com.talvano.helper.ui.virtual.VirtualMainActivity;
import com.talvano.helper.ui.virtual2.VirtualOeMainActivity;
import com.talvano.helper.wxapi.WXEntryActivity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * One per activity: builds its fragment components, gives its view-model factory and injects the
 * activity.
 */
public abstract class AppActivityComponent implements GeneratedComponent, ActivityComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint {

    public abstract void injectMainActivity(MainActivity activity);

    public abstract void injectPhotoGeneratingActivity2(PhotoGeneratingActivity2 activity);

    public abstract void injectPhonePowerActivity(PhonePowerActivity activity);

    public abstract void injectPhoneSpeedResultActivity(PhoneSpeedResultActivity activity);

    public abstract void injectRealAboutActivity(RealAboutActivity activity);

    public abstract void injectNewcomersActivity(NewcomersActivity activity);

    public abstract void injectPhoneSpeedActivity(PhoneSpeedActivity activity);

    public abstract void injectVirtualOeMainActivity(VirtualOeMainActivity activity);

    public abstract void injectCameraActivity(CameraActivity activity);

    public abstract void injectScanResultActivity(ScanResultActivity activity);

    public abstract void injectPhotoGeneratingActivity(PhotoGeneratingActivity activity);

    /**
     * Called from Hilt_VirtualMainActivity.inject the first time its context becomes available,
     * before onCreate.
     */
    public abstract void injectVirtualMainActivity(VirtualMainActivity activity);

    public abstract void injectWXEntryActivity(WXEntryActivity activity);

    public abstract void injectPrivacyActivity(PrivacyActivity activity);

    /**
     * Called the same way from Hilt_SplashActivity.inject, so SplashActivity's injected members
     * are ready before its onCreate.
     */
    public abstract void injectSplashActivity(SplashActivity activity);
}
