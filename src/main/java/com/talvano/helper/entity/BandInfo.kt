/*
 * Wraps a list of BandResult entries with a log id and a separately stored result count.
 */
package com.talvano.helper.entity

data class BandInfo(
    val log_id: Long,
    val result: List<BandResult>,
    val result_num: Int
)
