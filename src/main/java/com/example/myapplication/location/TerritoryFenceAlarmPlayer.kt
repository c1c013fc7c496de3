/*
 * Plays a looping alarm sound from a raw resource through one shared MediaPlayer, holding
 * transient audio focus while it plays. start tears down any earlier player before building a new
 * one. stop releases the player, gives up focus and clears the audio manager, so the two calls
 * share the player, audioManager and focusRequest fields. A failure during set-up and a playback
 * error both end in stop.
 */
package com.example.myapplication.location

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.example.myapplication.R

internal object TerritoryFenceAlarmPlayer {
    private const val TAG = "TerritoryFence"

    private var player: MediaPlayer? = null
    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null

    fun start(context: Context) {
        // Calling start while the sound is playing does nothing; a player that exists but is not
        // playing is torn down by the stop below and rebuilt.
        if (player?.isPlaying == true) return

        stop(context)

        val appContext = context.applicationContext
        try {
            audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Focus is requested before the player exists; if set-up then fails, stop still
            // abandons it because audioManager is set.
            requestFocus()

            // Assigned before it is set up, so a failed set-up still releases it through stop().
            MediaPlayer().also { player = it }.apply {
                // setDataSource does not keep the descriptor, so closing it here leaves playback
                // unaffected; use closes it when setDataSource throws too.
                appContext.resources.openRawResourceFd(R.raw.fence_alarm).use { descriptor ->
                    setDataSource(
                        descriptor.fileDescriptor,
                        descriptor.startOffset,
                        descriptor.length
                    )
                }
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_ALARM)
                        .build()
                )
                isLooping = true
                setVolume(1f, 1f)
                // The partial wake lock keeps the CPU running while the alarm plays with the
                // screen off.
                setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK)
                // Returning true marks the error as handled, so no completion callback follows the
                // stop.
                setOnErrorListener { _, what, extra ->
                    Log.e(TAG, "Fence alarm player error what=$what extra=$extra")
                    stop(appContext)
                    true
                }
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Unable to start fence alarm", e)
            stop(appContext)
        }
    }

    fun stop(context: Context) {
        // The field is cleared before teardown, so a nested stop from the error listener or a
        // repeated call finds null and leaves the player alone.
        val activePlayer = player
        player = null

        // Each step is wrapped on its own, so an exception from one, such as stop on a player that
        // was never prepared, does not skip release or abandoning focus.
        runCatching {
            if (activePlayer?.isPlaying == true) {
                activePlayer.stop()
            }
        }
        runCatching { activePlayer?.reset() }
        runCatching { activePlayer?.release() }
        // This must run before audioManager is cleared, because abandonFocus reads it.
        abandonFocus()
        audioManager = null
    }

    @Suppress("DEPRECATION")
    private fun requestFocus() {
        val manager = audioManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The empty listener ignores focus changes, so the alarm keeps playing after focus is
            // lost. The request is kept so abandonFocus can pass the same object.
            focusRequest = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                .setOnAudioFocusChangeListener { }
                .build()
                .also { manager.requestAudioFocus(it) }
        } else {
            manager.requestAudioFocus(
                null,
                AudioManager.STREAM_ALARM,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            )
        }
    }

    @Suppress("DEPRECATION")
    private fun abandonFocus() {
        val manager = audioManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { manager.abandonAudioFocusRequest(it) }
        } else {
            manager.abandonAudioFocus(null)
        }
        focusRequest = null
    }
}
