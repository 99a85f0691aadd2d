/*
 * Pairs a required URL string with a required description string.
 */
package com.talvano.helper.entity

data class BaikeInfo(
    val baike_url: String,
    val description: String
)
