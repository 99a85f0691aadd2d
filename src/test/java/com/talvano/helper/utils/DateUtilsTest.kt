/*
 * Checks the once-per-natural-day gates: a check returns true while the given code has not been
 * recorded for the current day. Recording the current time closes the gate, and initNaturalDay
 * does the same for the user code only.
 */
package com.talvano.helper.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    @Test
    fun eachSubscriptHoldsForTheDayItWasRecorded() {
        val user = DateUtils.NATURAL_DAY_QUERY_USER_CODE
        val widget = DateUtils.NATURAL_DAY_ALIVE_APP_WIDGET_CODE
        assertTrue(DateUtils.checkEveryNaturalDaySubscript(user))
        DateUtils.initNaturalDay()
        assertFalse(DateUtils.checkEveryNaturalDaySubscript(user))
        assertTrue(DateUtils.checkEveryNaturalDaySubscript(widget))
        // A timestamp one day back counts as another day, so the widget gate stays open. The
        // setter without a time records the present and closes it.
        val day = 24 * 60 * 60 * 1000L
        DateUtils.setEveryNaturalDaySubscript(widget, (System.currentTimeMillis() - day).toString())
        assertTrue(DateUtils.checkEveryNaturalDaySubscript(widget))
        DateUtils.setEveryNaturalDaySubscript(widget)
        assertFalse(DateUtils.checkEveryNaturalDaySubscript(widget))
    }
}
