/*
 * Lets JS take and release transient, ducking audio focus for spoken navigation guidance through
 * one method, setNativeAudioActive. One focus request is built per module instance and passed to
 * both the request and the abandon call.
 */
package com.obmevan.obmevan.features.audio

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

/**
 * Takes transient audio focus (other apps duck) while native audio such as spoken guidance plays, and
 * gives it back when that audio is done.
 */
@ReactModule(name = "AudioManager")
class AudioManagerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val audioManager = reactContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Kept in a field so that abandoning releases the same request that was granted; the listener
     * does nothing, so focus lost to other apps is not acted on.
     */
    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                .build()
        )
        .setOnAudioFocusChangeListener { }
        .build()

    override fun getName() = "AudioManager"

    @ReactMethod
    fun setNativeAudioActive(active: Boolean) {
        if (active) {
            AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        } else {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        }
    }
}
