/*
 * One result: a name with its probability, an integer type code and a Location box.
 */
package com.talvano.helper.entity

data class BandResult(
    val location: Location,
    val name: String,
    val probability: Double,
    val type: Int
)
