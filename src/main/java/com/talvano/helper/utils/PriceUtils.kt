/*
 * Scales eCPM values into amounts by dividing; string inputs return 0.0 when empty.
 */
package com.talvano.helper.utils

object PriceUtils {

    fun calculateEcpm(ecpm: Double): Double{
        return ecpm/100
    }

    fun calculateWalletEcpm(ecpm:String): Double{
        if (ecpm.isEmpty()) return 0.0
        // For example, "12345" gives 1.2345 here, while calculateEcpm gives 123.45; non-numeric
        // text throws NumberFormatException.
        return ecpm.toDouble()/10000

    }
    fun calculateEcpm(ecpm:String): Double{
        if (ecpm.isEmpty()) return 0.0
        return ecpm.toDouble()/100

    }
}
