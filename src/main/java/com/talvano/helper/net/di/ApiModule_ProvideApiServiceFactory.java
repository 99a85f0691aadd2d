/*
 * Static bridge that calls provideApiService on ApiModule's INSTANCE and throws
 * NullPointerException if it returns null.
 */
package com.talvano.helper.net.di;

import dagger.internal.Preconditions;

public final class ApiModule_ProvideApiServiceFactory {

    private ApiModule_ProvideApiServiceFactory() {
    }

    public static com.talvano.helper.net.api.ApiService provideApiService(retrofit2.Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideApiService(retrofit));
    }
}
