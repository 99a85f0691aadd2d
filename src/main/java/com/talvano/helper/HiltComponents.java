/*
 * Assembles an application-wide object graph plus the nested per-activity, per-fragment and
 * per-view-model containers that hand out its objects. The application container lazily builds one
 * OkHttp client, one Retrofit instance and one ApiService, reusing each after first use, while
 * every CommonRepository request wraps that shared ApiService in a new repository. Containers are
 * built top-down: create() and build() give the application container, whose
 * retainedComponentBuilder() leads to activityComponentBuilder() and then
 * fragmentComponentBuilder(). Each child keeps references to its parents, and the activity
 * container supplies a view-model factory whose builder creates the three known view models by
 * index.
 */
package com.talvano.helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.talvano.helper.net.api.ApiService;
import com.talvano.helper.net.di.ApiModule_ProvideApiServiceFactory;
import com.talvano.helper.net.di.ApiModule_ProvideOkHttpClientFactory;
import com.talvano.helper.net.di.ApiModule_ProvideRetrofitFactory;
import com.talvano.helper.net.repository.CommonRepository;
import com.talvano.helper.ui.PrivacyActivity;
import com.talvano.helper.ui.SplashActivity;
import com.talvano.helper.ui.real.MainActivity;
import com.talvano.helper.ui.real.NewcomersActivity;
import com.talvano.helper.ui.real.PhonePowerActivity;
import com.talvano.helper.ui.real.PhoneSpeedActivity;
import com.talvano.helper.ui.real.PhoneSpeedResultActivity;
import com.talvano.helper.ui.real.RealAboutActivity;
import com.talvano.helper.ui.real.fragment.OldRealHomeFragment;
import com.talvano.helper.ui.real.fragment.RealClearFragment;
import com.talvano.helper.ui.real.fragment.RealHomeFragment;
import com.talvano.helper.ui.real.fragment.RealMyFragment;
import com.talvano.helper.ui.virtual.CameraActivity;
import com.talvano.helper.ui.virtual.PhotoGeneratingActivity;
import com.talvano.helper.ui.virtual.PhotoGeneratingActivity2;
import com.talvano.helper.ui.virtual.ScanResultActivity;
import com.talvano.helper.ui.virtual.VirtualMainActivity;
import com.talvano.helper.ui.virtual.fragment.VirtualFlowTranslateFragment;
import com.talvano.helper.ui.virtual.fragment.VirtualHomeFragment;
import com.talvano.helper.ui.virtual.fragment.VirtualMyFragment;
import com.talvano.helper.ui.virtual.fragment.VirtualToolFragment;
import com.talvano.helper.ui.virtual2.VirtualOeMainActivity;
import com.talvano.helper.viewmodel.PhotoGeneratingViewModel;
import com.talvano.helper.viewmodel.PhotoGeneratingViewModelKeyProvider;
import com.talvano.helper.viewmodel.SplashViewModel;
import com.talvano.helper.viewmodel.SplashViewModelKeyProvider;
import com.talvano.helper.viewmodel.WXEntryViewModel;
import com.talvano.helper.viewmodel.WXEntryViewModelKeyProvider;
import com.talvano.helper.wxapi.WXEntryActivity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class HiltComponents {

    public HiltComponents() {
    }

    /**
     * Entry point of the chain; the returned builder needs no required input, so create().build()
     * alone yields a working application container.
     */
    public static ApplicationComponentBuilder create() {
        return new ApplicationComponentBuilder();
    }

    public static final class ApplicationComponentBuilder {

        private ApplicationComponentBuilder() {

        }

        /**
         * Only rejects a null module through checkNotNull; the module is neither stored nor read
         * by build(), so calling this method is optional.
         */
        public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * Each call returns a fresh application container with its own lazily filled providers, so
         * two builds share no OkHttp client, Retrofit or ApiService.
         */
        public AppComponent build() {
            return new ApplicationComponentImpl();
        }

    }

    /**
     * Creates the activity-retained container for the given application container; it takes no
     * further input, so build() can be called right away.
     */
    private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;

        private ActivityRetainedCBuilder(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public AppActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(this.applicationComponentImpl);
        }
    }

    /**
     * Collects the one required input, the Activity, for an activity container that also links
     * back to both parent containers.
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private Activity activity;

        private ActivityCBuilder(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // Throws if activity() was never called, so an activity container is never created
            // without its activity.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.activity);
        }
    }

    /**
     * Same pattern as the activity builder one level down; the fragment container also receives
     * the activity container so it can reuse that container's view-model factory.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityCImpl activityCImpl;
        private Fragment fragment;

        private FragmentCBuilder(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public AppFragmentComponent build() {
            // Build fails unless fragment() first supplied a non-null fragment.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentCImpl(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.activityCImpl, this.fragment);
        }
    }

    /**
     * Created by the activity container's view-model factory; both the saved state handle and the
     * view-model lifecycle must be set before build().
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        private ViewModelCBuilder(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public AppViewModelComponent build() {
            // Both checks run before construction, so a missing handle or lifecycle throws instead
            // of producing a container with null inputs.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.savedStateHandle, this.viewModelLifecycle);
        }
    }

    /**
     * Holds one provider per known view model; the handle and lifecycle reach initialize() but
     * none of the three view models takes them, so they are not kept.
     */
    private static final class ViewModelCImpl extends AppViewModelComponent {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * Self reference passed to the nested providers; field initializers run before the
         * constructor body, so it is already set when initialize() reads it.
         */
        private final ViewModelCImpl viewModelCImpl = this;
        private Provider<PhotoGeneratingViewModel> photoGeneratingViewModelProvider;
        private Provider<SplashViewModel> splashViewModelProvider;
        private Provider<WXEntryViewModel> wxEntryViewModelProvider;

        private ViewModelCImpl(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle handle, ViewModelLifecycle viewModelLifecycle) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.initialize(handle, viewModelLifecycle);
        }

        private void initialize(final SavedStateHandle handle, final ViewModelLifecycle viewModelLifecycle) {
            // These providers are not memoized, so each get() constructs a new view model; the
            // indices 0 to 2 must match the cases in SwitchingProvider.get().
            this.photoGeneratingViewModelProvider = new SwitchingProvider<>(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.viewModelCImpl, 0);
            this.splashViewModelProvider = new SwitchingProvider<>(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.viewModelCImpl, 1);
            this.wxEntryViewModelProvider = new SwitchingProvider<>(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.viewModelCImpl, 2);
        }

        @Override
        public Map getHiltViewModelMap() {
            // Maps each view model's fully qualified class name to its provider, so a lookup by
            // any other class name finds no entry. The map is rebuilt on every call, but it always
            // holds the same three provider objects.
            return MapBuilder.newMapBuilder(3).put("com.talvano.helper.viewmodel.PhotoGeneratingViewModel", photoGeneratingViewModelProvider).put("com.talvano.helper.viewmodel.SplashViewModel", splashViewModelProvider).put("com.talvano.helper.viewmodel.WXEntryViewModel", wxEntryViewModelProvider).build();
        }

        // Creates the view model selected by index: 0 photo generating, 1 splash, 2 WeChat entry.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final ViewModelCImpl viewModelCImpl;
            private final int index;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelCImpl viewModelCImpl, int index) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.index = index;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // One provider class covers all three types by index; the unchecked cast holds
                // only because initialize() pairs each index with the Provider field of the
                // matching type.
                switch (this.index) {
                    case 0:
                        return (T) new PhotoGeneratingViewModel();
                    case 1:
                        // Both SplashViewModel and WXEntryViewModel get a repository from
                        // provideCommonRepository(), which is new per call but wraps the
                        // container's single ApiService; creating both yields two repositories
                        // around one ApiService.
                        return (T) new SplashViewModel(this.applicationComponentImpl.provideCommonRepository());
                    case 2:
                        return (T) new WXEntryViewModel(this.applicationComponentImpl.provideCommonRepository());
                    default:
                        // Reached only if a provider was created with an index other than 0, 1 or
                        // 2; the error carries that index.
                        throw new AssertionError(this.index);
                }
            }
        }
    }

    /**
     * Activity-level container: hands out fragment builders and the view-model factory, and offers
     * one inject method per activity type.
     */
    private static final class ActivityCImpl extends AppActivityComponent {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityCImpl activityCImpl = this;

        /**
         * The activity is accepted but not stored, because no member of this container reads it.
         */
        private ActivityCImpl(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentCBuilder(this.applicationComponentImpl, this.activityRetainedComponentImpl, this.activityCImpl);
        }

        /**
         * This and the following activity inject methods return without touching the activity; the
         * only member injection in this file is the application's repository.
         */
        @Override
        public void injectMainActivity(MainActivity activity) {

        }

        @Override
        public void injectPhotoGeneratingActivity2(PhotoGeneratingActivity2 activity) {

        }

        @Override
        public void injectPhonePowerActivity(PhonePowerActivity activity) {

        }

        @Override
        public void injectPhoneSpeedResultActivity(PhoneSpeedResultActivity activity) {

        }

        @Override
        public void injectRealAboutActivity(RealAboutActivity activity) {

        }

        @Override
        public void injectNewcomersActivity(NewcomersActivity activity) {

        }

        @Override
        public void injectPhoneSpeedActivity(PhoneSpeedActivity activity) {

        }

        @Override
        public void injectVirtualOeMainActivity(VirtualOeMainActivity activity) {

        }

        @Override
        public void injectCameraActivity(CameraActivity activity) {

        }

        @Override
        public void injectScanResultActivity(ScanResultActivity activity) {

        }

        @Override
        public void injectPhotoGeneratingActivity(PhotoGeneratingActivity activity) {

        }

        @Override
        public void injectVirtualMainActivity(VirtualMainActivity activity) {

        }

        @Override
        public void injectWXEntryActivity(WXEntryActivity activity) {
        }

        @Override
        public void injectPrivacyActivity(PrivacyActivity activity) {
        }

        @Override
        public void injectSplashActivity(SplashActivity activity) {
        }

        /**
         * Gathers the keys of the three view models from their key providers; the set is handed to
         * the factory below together with a view-model builder.
         */
        public Set getViewModelKeys() {
            return SetBuilder.newSetBuilder(3).add(PhotoGeneratingViewModelKeyProvider.provide()).add(SplashViewModelKeyProvider.provide()).add(WXEntryViewModelKeyProvider.provide()).build();
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call creates a new key set and a new ViewModelCBuilder; that builder links each
            // new view-model container to this activity's retained parent, not to the activity
            // container itself.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(this.applicationComponentImpl, this.activityRetainedComponentImpl));
        }
    }

    /**
     * Fragment-level container; the activity container is kept only so the view-model factory can
     * be reached.
     */
    private static final class FragmentCImpl extends AppFragmentComponent {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl = this;

        private FragmentCImpl(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl, Fragment fragment) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityCImpl = activityCImpl;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegating means a fragment's view models are built with the same keys and retained
            // parent as its activity's.
            return this.activityCImpl.getHiltInternalFactoryFactory();
        }

        /**
         * Like the activity inject methods, each fragment inject method leaves its argument
         * untouched.
         */
        @Override
        public void injectVirtualHomeFragment(VirtualHomeFragment fragment) {

        }

        @Override
        public void injectVirtualFlowTranslateFragment(VirtualFlowTranslateFragment fragment) {

        }

        @Override
        public void injectVirtualToolFragment(VirtualToolFragment fragment) {

        }

        @Override
        public void injectRealMyFragment(RealMyFragment fragment) {

        }

        @Override
        public void injectVirtualMyFragment(VirtualMyFragment fragment) {
        }

        @Override
        public void injectRealHomeFragment(RealHomeFragment fragment) {
        }

        @Override
        public void injectOldRealHomeFragment(OldRealHomeFragment fragment) {
        }

        @Override
        public void injectRealClearFragment(RealClearFragment fragment) {
        }
    }

    /**
     * Sits between the application and activity containers; it owns one ActivityRetainedLifecycle
     * and creates activity builders.
     */
    private static final class ActivityRetainedComponentImpl extends AppActivityRetainedComponent {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        /**
         * Memoized through DoubleCheck in initialize(), so every getActivityRetainedLifecycle()
         * call on this container returns the same lifecycle object.
         */
        private Provider<ActivityRetainedLifecycle> componentProvider;

        private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.initialize();
        }

        private void initialize() {
            // DoubleCheck caches the first result, so later calls reuse it instead of asking the
            // lifecycle factory again.
            this.componentProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(this.applicationComponentImpl, this.activityRetainedComponentImpl, 0));
        }

        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            private final int index;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedComponentImpl, int index) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.index = index;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // initialize() only ever uses index 0 here; any other index raises an
                // AssertionError.
                if (this.index == 0) {
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                throw new AssertionError(this.index);
            }
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Activity containers made from this builder share this retained container and its
            // application parent.
            return new ActivityCBuilder(this.applicationComponentImpl, this.activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return this.componentProvider.get();
        }
    }

    /**
     * Root container; its three network providers are created once in the constructor and filled
     * on demand.
     */
    private static final class ApplicationComponentImpl extends AppComponent {

        /**
         * Passed to the nested providers so they can read sibling provider fields; it is set
         * before the constructor calls initialize().
         */
        private final ApplicationComponentImpl applicationComponentImpl = this;
        private Provider<OkHttpClient> okHttpClientProvider;
        private Provider<Retrofit> retrofitProvider;
        private Provider<ApiService> apiServiceProvider;

        private ApplicationComponentImpl() {
            this.initialize();
        }

        private void initialize() {
            // Assigned bottom-up in dependency order, though the order is not required: providers
            // read sibling fields only inside get(), which cannot run before initialize() returns.
            // DoubleCheck limits the client, Retrofit and ApiService to one instance each per
            // application container.
            this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(this.applicationComponentImpl, 2));
            this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(this.applicationComponentImpl, 1));
            this.apiServiceProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(this.applicationComponentImpl, 0));
        }

        @Override
        public Set getDisableFragmentGetContextFix() {
            return Collections.emptySet();
        }

        @Override
        public void injectMyApplication(MyApplication application) {
            // Sets the application's repository through its members injector; nothing else on the
            // application is touched.
            this.injectMyApplicationMembers(application);
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedCBuilder(this.applicationComponentImpl);
        }

        private MyApplication injectMyApplicationMembers(MyApplication application) {
            // The application's repository is a separate instance from those given to view models,
            // though all of them wrap the same ApiService.
            MyApplicationMembersInjector.injectCommonRepository(application, this.provideCommonRepository());
            return application;
        }

        private CommonRepository provideCommonRepository() {
            // Not cached: each call builds a new CommonRepository, while apiServiceProvider
            // returns the same ApiService after its first call.
            return new CommonRepository(this.apiServiceProvider.get());
        }

        // Builds the network singletons by index: 0 API service, 1 Retrofit, 2 OkHttp client.
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final int index;

            SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int index) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.index = index;
            }

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (this.index) {
                    case 0:
                        // First use cascades: apiServiceProvider.get() runs index 0, which calls
                        // retrofitProvider.get() (index 1), which calls okHttpClientProvider.get()
                        // (index 2). A second ApiService request returns the cached object and
                        // triggers none of these.
                        return (T) ApiModule_ProvideApiServiceFactory.provideApiService(this.applicationComponentImpl.retrofitProvider.get());
                    case 1:
                        return (T) ApiModule_ProvideRetrofitFactory.provideRetrofit(this.applicationComponentImpl.okHttpClientProvider.get());
                    case 2:
                        // The client takes no input from this container, so it is the end of the
                        // chain.
                        return (T) ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient();
                    default:
                        // Reached only with an index other than 0, 1 or 2, none of which
                        // initialize() creates.
                        throw new AssertionError(this.index);
                }
            }
        }
    }
}
