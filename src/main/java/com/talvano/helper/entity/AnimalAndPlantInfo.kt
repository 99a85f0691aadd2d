/*
 * Pairs a log id with its list of Result entries.
 */
package com.talvano.helper.entity

data class AnimalAndPlantInfo(
    val log_id: Long,
    val result: List<Result>
)
