// Stand-in for the Embrace SDK (not served by any registry): the marker for activities that belong to
// app startup.
package io.embrace.android.embracesdk.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class StartupActivity
