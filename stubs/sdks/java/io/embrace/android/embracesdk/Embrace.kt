// Stand-in for the Embrace SDK (not served by any registry): the entry point MainApplication starts.
// There is no service to report to: start logs once what it was started for.
package io.embrace.android.embracesdk

import android.content.Context
import android.util.Log

class Embrace private constructor() {
    enum class AppFramework { REACT_NATIVE }

    private var started = false

    fun start(context: Context, isDevMode: Boolean, appFramework: AppFramework) {
        if (started) return
        started = true
        Log.i("Embrace", "started for ${context.packageName} ($appFramework, devMode=$isDevMode)")
    }

    companion object {
        private val instance = Embrace()

        @JvmStatic
        fun getInstance(): Embrace = instance
    }
}
