/*
 * Builds an Android Car App Alert from AlertProps and reports user interaction back to React.
 * Action presses and the alert's cancel and dismiss callbacks are all emitted as events under one
 * name derived from the alert id.
 */
package com.cybevex.alert

import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.ext.emit
import com.cybevex.ext.toAction
import com.cybevex.ext.toCarIcon
import com.cybevex.ext.toCarText

class RNAlertBuilder(private val reactContext: ReactContext, private val props: AlertProps) {
  /**
   * Recomputed on each access from props.id; for example, id 7 gives "alert-event-7".
   */
  private val eventName get() = "alert-event-${props.id}"

  fun build(): Alert {
    val builder = Alert.Builder(props.id, props.title.toCarText(), props.duration)

    props.subTitle?.run { builder.setSubtitle(toCarText()) }
    props.icon?.run {
      builder.setIcon(toCarIcon(reactContext))
    }

    for (action in props.actions) {
      // Each action press emits an AlertAction built from the value the callback receives.
      builder.addAction(action.toAction(reactContext, null) {
        reactContext.emit(eventName, AlertAction(it))
      })
    }

    // Alert callback
    props.alertCallback?.run {
      // We should use an temp val. Because 'this' will be the AlertCallback's context in the anonymous object
      val callbackId = this
      // A callback is registered only when alertCallback is set, so without it cancel and dismiss
      // produce no events.
      builder.setCallback(object : AlertCallback {
        override fun onCancel(reason: Int) {
          // Cancel and dismiss send different flags, and only cancel includes the reason code,
          // letting listeners tell the two apart.
          reactContext.emit(eventName, AlertAction(callbackId, false, reason))
        }

        override fun onDismiss() {
          reactContext.emit(eventName, AlertAction(callbackId, true))
        }
      })
    }

    return builder.build()
  }
}
