/*
 * Endpoint addresses, built from BuildConfig.BASE_URL when ApiConstants is first used.
 */
package com.talvano.helper.constant

import com.talvano.helper.BuildConfig

object ApiConstants {

    /**
     * SolarEngine event endpoint; the timestamp and sign are added as query parameters.
     */
    val solarUrl = BuildConfig.BASE_URL + "/solar/event"
}
