/*
 * Base for the template converters: it holds the CarContext and render context that subclasses
 * pass to helpers, and parse turns JS props into a Template.
 */
package com.cybevex.template

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import com.facebook.react.bridge.ReadableMap
import com.cybevex.ReactCarRenderContext

abstract class RNTemplate(
    protected val context: CarContext,
    protected val renderContext: ReactCarRenderContext
) {
    companion object {
        const val TAG = "RNTemplate"
    }

    abstract fun parse(props: ReadableMap): Template
}
