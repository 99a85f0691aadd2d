/*
 * Runs the countdown timer helper on Robolectric's paused main looper and records every listener
 * callback as a string in calls, so a single list shows the ticks and the finish in the order they
 * came. Each start is followed by awaitStart, because the first tick only shows up once the timer
 * exists on the main thread. Only after that is virtual time moved on with idleFor, and the
 * recorded list compared.
 */
package com.talvano.helper.utils

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountDownTimerUtilsTest {
    /**
     * Both halves of the test share this list. It is cleared between them, so the second assertion
     * sees only the second timer.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : CountDownTimerUtils.MyCountDownTimerListener {
        override fun onFinish() { calls += "finish" }
        override fun onTick(millisUntilFinished: Long) { calls += "$millisUntilFinished" }
    }

    /** The timer is made on the main thread from a coroutine: wait for its first tick. */
    private fun awaitStart() {
        // Wall-clock time is used because the timer is made asynchronously. After ten seconds the
        // loop gives up, and the following assertEquals then reports the empty list.
        val deadline = System.currentTimeMillis() + 10_000
        while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun ticksEachIntervalThenFinishesAndStopEndsIt() {
        CountDownTimerUtils.startTimer(3000L, 1000L, listener)
        awaitStart()
        // With 3000 ms in 1000 ms steps, five virtual seconds cover the ticks at 3000, 2000 and
        // 1000 ms left, then the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("3000", "2000", "1000", "finish"), calls)

        calls.clear()
        // The overload without durations counts down from 15000 ms in 1000 ms steps, as the
        // expected list shows.
        CountDownTimerUtils.startTimer(listener)
        awaitStart()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        CountDownTimerUtils.stopTime()
        // The 1.5 s before stopTime allow only the 15000 and 14000 ticks. The 20 s that follow
        // prove that no later tick or finish arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(listOf("15000", "14000"), calls)
    }
}
