package com.talvano.helper.entity

/**
 * Every field is mutable and part of equals and hashCode, so changing one alters equality.
 */
data class AdShowSuccessInfo(
    var adPlatform:String,//广告平台
    var mediationPlatform:String,//聚合广告平台
    var adId:String,//广告广告id
    var adType:Int,//广告类型
    var adEcpm:String,//广告收益
    var currencyType:String,//货币类型
    var isRendered:Boolean,
)
