/*
 * Static bridge to ApiModule.provideOkHttpClient, failing with NullPointerException on a null
 * result.
 */
package com.talvano.helper.net.di;

import dagger.internal.Preconditions;

public final class ApiModule_ProvideOkHttpClientFactory {

    private ApiModule_ProvideOkHttpClientFactory() {
    }

    public static okhttp3.OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideOkHttpClient());
    }
}
