// Stand-in for the HERE SDK (not served by any registry): com.here.time.Duration.
package com.here.time

data class Duration(val millis: Long) {
    val seconds: Long get() = millis / 1000

    companion object {
        @JvmStatic fun ofMillis(millis: Long) = Duration(millis)
        @JvmStatic fun ofSeconds(seconds: Long) = Duration(seconds * 1000)
    }
}
