/*
 * Integer rectangle given by its left and top offsets plus its width and height.
 */
package com.talvano.helper.entity

data class Location(
    val height: Int,
    val left: Int,
    val top: Int,
    val width: Int
)
