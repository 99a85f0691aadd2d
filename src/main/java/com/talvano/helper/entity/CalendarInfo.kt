/*
 * Describes one day number with flags for whether it has expired and whether it is checked.
 */
package com.talvano.helper.entity

data class CalendarInfo(val day: Int, val dayExpired: Boolean, val isCheckDay: Boolean)
