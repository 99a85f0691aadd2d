/*
 * Checks AliveConfigInfo's derived values on an instance with every field set and on one built
 * from defaults. The random getters are sampled 200 times, and the set of values seen must equal
 * each range's end points. For a two-value range, the chance of missing one is 2 × 0.5^200. For
 * {1,2,3}, it is below 3 × (2/3)^200, so a flaky failure is practically ruled out.
 */
package com.talvano.helper.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric: Kotlin's Random looks up android.os.Build, which only the sandbox can load.
@RunWith(RobolectricTestRunner::class)
class AliveConfigInfoTest {
    @Test
    fun valuesComeFromTheFieldsOrTheirDefaults() {
        val set = AliveConfigInfo(x = "0", y = "2", q = "1", p = "5", z = "3", w = "1", h = "2", g = "1")
        val none = AliveConfigInfo()
        assertTrue(set.isOpenStartAlive())
        // Only the fully set instance, whose x is "0", answers true. The defaults and an instance
        // with only x = "1" both answer false.
        assertFalse(none.isOpenStartAlive() || AliveConfigInfo(x = "1").isOpenStartAlive())
        // Both ends of each random range come up.
        assertEquals(setOf(60_000, 120_000), List(200) { set.getIntervalSecondsFormat() }.toSet())
        assertEquals(setOf(1, 2, 3), List(200) { set.getPullBackCount() }.toSet())
        assertEquals(listOf(300_000, 120_000), listOf(set.getStartIntervalSecondFormat(), set.getWallpaperIconSecondFormat()))
        // With every field defaulted, only the interval getter gives a non-zero value, 1_800_000.
        assertEquals(listOf(1_800_000, 0, 0, 0), none.run {
            listOf(getIntervalSecondsFormat(), getPullBackCount(), getStartIntervalSecondFormat(), getWallpaperIconSecondFormat())
        })
        assertFalse(set.isWallpaperIconClickEnable())
        // A g of "1" turns the click off, while the default g and a g of "0" leave it on.
        assertTrue(none.isWallpaperIconClickEnable() && AliveConfigInfo(g = "0").isWallpaperIconClickEnable())
    }
}
