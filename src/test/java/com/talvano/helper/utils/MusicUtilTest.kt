/*
 * Checks that MusicUtil keeps one looping media player that reacts to broadcasts, and that release
 * ends it. The private mediaPlayer field is read by reflection. send broadcasts an action, runs
 * the main looper so the receiver finishes its work, and returns the shadow player's state.
 */
package com.talvano.helper.utils

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State

@RunWith(RobolectricTestRunner::class)
class MusicUtilTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The field is read on the MusicUtil object itself. It holds null after release.
     */
    private val field = MusicUtil::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
    private fun player() = field.get(MusicUtil) as MediaPlayer?

    private fun send(action: String): State {
        app.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(player()).state
    }

    @Test
    fun loopsOnceReadyBroadcastsStartAndPauseItAndReleaseEndsIt() {
        // The media the player's source reads as: 10 s, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
        // Preparing and starting finish on the main looper, so the player is only inspected after
        // idling.
        MusicUtil.init(app)
        shadowOf(Looper.getMainLooper()).idle()
        val player = player()!!
        assertEquals(State.STARTED, shadowOf(player).state)
        assertTrue(player.isLooping)

        // The foreground action pauses the player, and the background action starts it again.
        // Screen-off also restarts it from the paused state.
        assertEquals(State.PAUSED, send("com.ms.android.dailycleanaegis.foreground"))
        assertEquals(State.STARTED, send("com.ms.android.dailycleanaegis.background"))
        assertEquals(State.PAUSED, send("com.ms.android.dailycleanaegis.foreground"))
        assertEquals(State.STARTED, send(Intent.ACTION_SCREEN_OFF))

        // Release leaves the player in END, clears the field and unregisters the broadcast
        // receiver.
        MusicUtil.releaseMusicAction(app)
        assertEquals(State.END, shadowOf(player).state)
        assertNull(player())
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is MusicUtil.PlaySilentBroadcastReceiver })
    }
}
