/*
 * Calls provideRetrofit on ApiModule's INSTANCE with the given client, rejecting a null result
 * with NullPointerException.
 */
package com.talvano.helper.net.di;

import dagger.internal.Preconditions;

public final class ApiModule_ProvideRetrofitFactory {

    private ApiModule_ProvideRetrofitFactory() {
    }

    public static retrofit2.Retrofit provideRetrofit(okhttp3.OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideRetrofit(okHttpClient));
    }
}
