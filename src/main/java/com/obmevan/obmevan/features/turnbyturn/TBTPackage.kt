/*
 * Registers the turn-by-turn routing, navigator and traffic modules and the map view manager with
 * React Native, so JavaScript can reach them once the host app adds this package.
 */
package com.obmevan.obmevan.features.turnbyturn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class TBTPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {

        // Each call builds new module instances bound to the given context.
        return mutableListOf(
          RoutingEngineModule(reactContext),
          NavigatorModule(reactContext),
          TrafficEngineModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return mutableListOf(TurnByTurnMapViewManager(reactContext))
    }
}
