package com.cybevex

import android.util.Log

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableNativeMap

import java.util.concurrent.ConcurrentLinkedQueue

data class ReactCarRenderContext(
  val screenMarker: String, private var _eventCallback: Callback
) {
  companion object {
    const val TAG = "ReactCarRenderContext"
  }

  /**
   * The last Callback we invoked; while it is still the current callback, new invocations
   * are queued. See [invokeCallback], [updateCallback].
   */
  private var lastCallback: Callback? = null

  private val eventCallback
    get() = _eventCallback

  private val invocationQueue = ConcurrentLinkedQueue<WritableNativeMap>()

  private fun invokeInternal(params: WritableNativeMap) {
    lastCallback = eventCallback
    eventCallback(params)
  }

  fun invokeCallback(id: Int, params: WritableNativeMap = WritableNativeMap()) {
    params.putInt("id", id)

    // A React Native Callback may be invoked only once. While the current callback has already
    // fired, params wait in the queue until updateCallback supplies a new one.
    if (lastCallback == eventCallback) {
      Log.d(TAG, "invokeCallback: callback already used, queuing the invocation")
      invocationQueue.add(params)
      return
    }

    invokeInternal(params)
  }

  fun updateCallback(eventCallback: Callback) {
    this._eventCallback = eventCallback

    // Send only the next queued invocation; the rest wait for later callback updates.
    if (invocationQueue.isNotEmpty()) {
      Log.d(TAG, "updateCallback: invocation queue not empty, invoking pending callbacks")
      // Only one item is sent because that invocation uses up the new callback.
      val params = invocationQueue.remove()
      invokeInternal(params)
    }
  }
}
