package com.cybevex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import androidx.car.app.CarAppService
import androidx.car.app.Screen
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.bridge.ReactContext
import com.obmevan.obmevan.ext.emit

/**
 * The car host binds this navigation app service; each car connection is an [AndroidAutoSession].
 * Debug builds accept any host, release builds the hosts of the car app library's allowlist.
 */
class AndroidAutoService : CarAppService() {
  override fun createHostValidator(): HostValidator =
    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
    else HostValidator.Builder(this).addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample).build()

  override fun onCreateSession(): Session = AndroidAutoSession()
}

/**
 * Creates the root screen (marker "root") and hands the car context to the "AndroidAuto" module of
 * the running React context, again whenever JS inits or hot-reloads; forwards new intents and car
 * configuration changes, and disposes the module when the session ends.
 */
class AndroidAutoSession : Session() {
  private lateinit var root: CarScreen
  private val jsReady = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = withModule { it.setCarContext(carContext, root, null) }
  }

  /** Runs block with the module once the React context exists, starting React if nothing has. */
  private fun withModule(block: (AndroidAutoModule) -> Unit) {
    val manager = (carContext.applicationContext as ReactApplication).reactNativeHost.reactInstanceManager
    manager.currentReactContext?.let { return block(it.getNativeModule(AndroidAutoModule::class.java)!!) }
    manager.addReactInstanceEventListener(object : ReactInstanceEventListener {
      override fun onReactContextInitialized(context: ReactContext) {
        manager.removeReactInstanceEventListener(this)
        block(context.getNativeModule(AndroidAutoModule::class.java)!!)
      }
    })
    if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground()
  }

  override fun onCreateScreen(intent: Intent): Screen {
    root = CarScreen(carContext).apply { marker = "root" }
    withModule { it.setCarContext(carContext, root, intent) }
    val filter = IntentFilter(VEHICLE_HOT_RELOAD).apply { addAction(VEHICLE_JS_INIT) }
    ContextCompat.registerReceiver(carContext, jsReady, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
      override fun onDestroy(owner: LifecycleOwner) {
        carContext.unregisterReceiver(jsReady)
        withModule { it.dispose() }
      }
    })
    return root
  }

  override fun onNewIntent(intent: Intent) = withModule { it.onNewIntent(intent) }

  override fun onCarConfigurationChanged(newConfiguration: Configuration) = withModule {
    it.reactContext.emit(Events.ON_CONFIGURATION_CHANGED, VehicleConfigurationChange(carContext.isDarkMode))
  }
}
