/*
 * Speaks navigation messages through Android's text-to-speech engine and keeps the app's native
 * audio session active while speech plays. speak records an id for each utterance it queues. The
 * engine's progress callbacks come back to this object: onStart turns the session on, and onDone,
 * onError or onStop removes the id. The session is turned off only once no ids are left, so
 * several queued messages keep it active until the last one ends. When voice is disabled, nothing
 * is queued and the session is left untouched.
 */
package com.obmevan.obmevan.features.turnbyturn

import android.os.Bundle
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import java.util.Collections
import com.facebook.react.bridge.ReactApplicationContext
import com.obmevan.obmevan.features.audio.AudioManagerModule

class TextToSpeech(val reactContext: ReactApplicationContext): UtteranceProgressListener() {
    companion object {
        const val TAG = "TextToSpeech";
    }
    // The engine's callbacks arrive on its own thread, so the list is synchronized.
    private val utteranceIds: MutableList<String> = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Passed to the engine under the "volume" key, which expects a value from 0 to 1.
     */
    var voiceVolume: Float = 1f;
    var isVoiceEnabled: Boolean = true;
    private val tts: android.speech.tts.TextToSpeech;
    /**
     * Null when no AudioManagerModule is registered; speech still plays, but every session call is
     * skipped through the safe call.
     */
    private var audioManager: AudioManagerModule?;

    init {
        tts = android.speech.tts.TextToSpeech(reactContext, null);
        tts.setOnUtteranceProgressListener(this);
        audioManager = reactContext.getNativeModule(AudioManagerModule::class.java)
        if(audioManager == null) {
            Log.d(TAG, "Failed to get the audio module, TBT audio might not work!");
        }
    }

    fun speak(message: String) {
        Log.i(TAG, "Voice message $message")
        val bundle = Bundle()
        bundle.putFloat("volume", voiceVolume)
        if(isVoiceEnabled) {
            // Joins the time in milliseconds with a random fraction, so two messages sent in the
            // same millisecond still get different ids.
            val utteranceId = "" + System.currentTimeMillis() + Math.random()
            utteranceIds.add(utteranceId)
            // QUEUE_ADD appends rather than cutting off a message still being spoken. A message
            // that is not queued gets no callback, so its id is dropped at once.
            if (tts.speak(message, android.speech.tts.TextToSpeech.QUEUE_ADD, bundle, utteranceId) == android.speech.tts.TextToSpeech.ERROR) {
                utteranceIds.remove(utteranceId)
            }
        }
    }

    private fun enableAudioSession() {
        audioManager?.setNativeAudioActive(true)
    }

    /**
     * Removing an id that is not in the list does nothing; the session is still turned off if the
     * list is empty.
     */
    private fun disableAudioSession(utteranceId: String?): Unit {
        utteranceIds.remove(utteranceId);
        if(utteranceIds.isEmpty()) {
            audioManager?.setNativeAudioActive(false)
        }
    }

    override fun onStart(utteranceId: String?) {
        enableAudioSession()
    }

    override fun onDone(utteranceId: String?) {
        disableAudioSession(utteranceId)
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {

    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        disableAudioSession(utteranceId)
    }

    /**
     * Stopped or flushed utterances also release their id, so an interrupted message does not
     * leave the session active.
     */
    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        disableAudioSession(utteranceId)
    }

}
