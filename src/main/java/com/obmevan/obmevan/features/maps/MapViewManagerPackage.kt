package com.obmevan.obmevan.features.maps

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.obmevan.obmevan.features.maps.google.GoogleMapMarkerManager
import com.obmevan.obmevan.features.maps.here.HEREMapMarkerManager

/**
 * This class allows registration of this native module.
 *
 */
class MapViewManagerPackage : ReactPackage {

    /**
     * This method registers modules, returns empty list in this implementation since custom native modules are not provided.
     *
     * @param reactContext - React environment context
     * @return - list with custom NativeModule instances
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        mutableListOf()


    /**
     * This method registers view manager.
     *
     * @param reactContext - React environment context
     * @return - list with custom view managers
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> =
            mutableListOf(HereMapViewManager(reactContext),
                    GoogleMapViewManager(reactContext),
                    HEREMapMarkerManager(reactContext),
                    GoogleMapMarkerManager(reactContext))
}
