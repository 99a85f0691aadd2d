package com.huawei.system

/** Huawei's build class, which HarmonyUtils looks for: here a test sets the brand it reports. */
object BuildEx {
    var brand = "EMUI"

    @JvmStatic
    fun getOsBrand() = brand
}
