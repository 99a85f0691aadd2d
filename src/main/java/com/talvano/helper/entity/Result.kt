package com.talvano.helper.entity

/**
 * One recognition candidate of AnimalAndPlantInfo. score is kept as text, so both a quoted and a
 * plain number parse.
 */
data class Result(
    val baike_info: BaikeInfo,
    val name: String,
    val score: String
)
