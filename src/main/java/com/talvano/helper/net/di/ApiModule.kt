/*
 * Provides one OkHttpClient, one Retrofit and one ApiService for the whole app, each built from
 * the one before.
 */
package com.talvano.helper.net.di

import com.talvano.helper.BuildConfig
import com.talvano.helper.net.api.ApiService
import com.talvano.helper.net.interceptor.HeaderInterceptor
import com.talvano.helper.net.interceptor.HttpLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor(HttpLogger())
        // BODY logs the headers and full bodies of every request and reply through HttpLogger.
        logging.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order they are added, so the logger sees each request after
        // HeaderInterceptor has handled it.
        return OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(logging)
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit rejects a base URL that does not end in '/', and the relative paths in
        // ApiService resolve under it.
        return Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL + "/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }
}
