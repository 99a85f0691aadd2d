/*
 * Keeps a looping MediaPlayer for a raw audio resource and starts or pauses it in response to
 * broadcasts. init marks playback as wanted, prepares the player asynchronously and registers
 * PlaySilentBroadcastReceiver. When preparation finishes, the listener starts playback if it is
 * still wanted. Screen-off and the background action call startMusic, and the foreground action
 * calls musicPause. Three flags record whether play is wanted, whether the player is prepared and
 * whether it is running, so each call acts only in a valid player state. releaseMusicAction undoes
 * all of this and needs the context that holds the receiver registered by init.
 */
package com.talvano.helper.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.PowerManager

import com.talvano.helper.R

import java.io.IOException

/**
 * @Description 静音播放音频防止后台清理.
 */
object MusicUtil {

    /**
     * Null before init and after releaseMusicAction.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playSilentBroadcastReceiver: PlaySilentBroadcastReceiver? = null
    /**
     * playRequested means playback is wanted. isPrepared means the player has finished preparing.
     * isPlaying is cleared whenever the player is paused.
     */
    private var playRequested = false
    private var isPlaying = false
    private var isPrepared = false

    private fun musicPause() {
        // Cleared first so that a preparation finishing later does not start playback.
        playRequested = false
        // Pausing is attempted only on a prepared player. An IllegalStateException still clears
        // isPlaying, so the state does not stay stuck as playing.
        if (mediaPlayer != null && isPlaying && isPrepared) {
            try {
                mediaPlayer?.pause()
                isPlaying = false
            } catch (ignore: IllegalStateException) {
                isPlaying = false
            }
        }
    }

    private fun startMusic() {
        // Set even when the player is not ready, so the prepared listener can start it later.
        playRequested = true
        if (mediaPlayer != null && !isPlaying && isPrepared) {
            mediaPlayer?.let {
                try {
                    it.start()
                    isPlaying = true
                } catch (ignore: IllegalStateException) {
                    // A failed start marks the player as unprepared, so later calls skip it until
                    // init builds a new one.
                    isPrepared = false
                }
            }
        }
    }

    private fun registerReceiver(context: Context) {
        // This guard keeps a single receiver registered across repeated init calls.
        if (playSilentBroadcastReceiver == null) {
            val intentFilter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction("com.ms.android.dailycleanaegis.foreground")
                addAction("com.ms.android.dailycleanaegis.background")
            }
            playSilentBroadcastReceiver = PlaySilentBroadcastReceiver()
            context.registerReceiver(playSilentBroadcastReceiver,intentFilter)
        }
    }

    private fun unRegisterReceiver(context: Context) {
        playSilentBroadcastReceiver?.let {
            context.unregisterReceiver(it)
            playSilentBroadcastReceiver = null
        }
    }

    private fun initMusic(context: Context) {
        // 获取AssetFileDescriptor资源句柄
        val afd = try {
            // A missing resource gives null, and all player setup is skipped.
            context.resources.openRawResourceFd(R.raw.ks)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
            null
        }
        // 判断是否成功获取到AssetFileDescriptor资源句柄
        if (afd != null) {
            try {
                // A player from an earlier init is released, with its state, before the new one.
                mediaPlayer?.release()
                isPlaying = false
                isPrepared = false
                // 创建媒体播放器对象
                mediaPlayer = MediaPlayer()
                // 设置播放器的音频属性
                mediaPlayer?.setAudioAttributes(AudioAttributes.Builder().apply {
                }.build())
                // 设置播放器的音频会话ID
                val audioManager =
                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // AudioManager.ERROR is negative; the coercion turns it into 0.
                val audioSessionId = audioManager.generateAudioSessionId().coerceAtLeast(0)
                mediaPlayer?.setAudioSessionId(audioSessionId)
                // 设置媒体播放器的唤醒方式为部分唤醒锁
                mediaPlayer?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
                // 设置音频源为AssetFileDescriptor对应的描述文件和其在文件中的偏移量，以及长度
                mediaPlayer?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.declaredLength)
                // 设置播放器的声音大小
                mediaPlayer?.setVolume(1F, 1F)
                // 设置播放器循环播放
                mediaPlayer?.isLooping = true
                // 为播放器设置准备监听器
                mediaPlayer?.setOnPreparedListener {
                    // Runs after prepareAsync completes; playback starts only if no pause has
                    // cleared playRequested in the meantime.
                    isPrepared = true
                    if (playRequested) {
                        startMusic()
                    }
                }
                // 准备播放器
                mediaPlayer?.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // The handle is closed whether the setup succeeded or threw.
                    afd.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    fun releaseMusicAction(context: Context) {
        // The receiver is removed first so that no broadcast can restart the player while it is
        // being released.
        unRegisterReceiver(context)
        musicPause()
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        isPlaying = false
        isPrepared = false
        playRequested = false
    }

    fun init(context: Context) {
        // Set before initMusic so the prepared listener starts playback once the player is ready.
        playRequested = true
        initMusic(context)
        registerReceiver(context)
    }

    class PlaySilentBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or an unmatched action does nothing; actions are compared without
            // regard to case.
            intent?.let {
                val action = it.action
                when {
                    Intent.ACTION_SCREEN_OFF.equals(action, true) -> {
                        startMusic()
                    }

                    "com.ms.android.dailycleanaegis.background".equals(action, true) -> {
                        startMusic()
                    }

                    "com.ms.android.dailycleanaegis.foreground".equals(action, true) -> {
                        musicPause()
                    }

                }
            }
        }
    }
}
