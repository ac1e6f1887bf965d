/*
 * Loads the native config library on first use and returns its string map.
 */
package com.obmevan.obmevan.domain

object JNIConstants {
    init {
        System.loadLibrary("native-config-lib")
    }

    private external fun getConfigMap(): Map<String, String>

    fun getCPPConstants(): Map<String, String> = getConfigMap()
}
