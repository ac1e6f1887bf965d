/*
 * Builds a SearchTemplate whose search callbacks send user input back to JS. The props are decoded
 * through JSON into SearchTemplateProps. A SearchCallback then captures that decoded model, so
 * each text change or submit sends a map with a query entry through renderContext.invokeCallback,
 * using the callback handles held in the model. The remaining optional props are copied onto the
 * builder, and only the first child becomes the item list.
 */
package com.cybevex.template

import android.util.Log
import androidx.car.app.CarContext
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.cybevex.ReactCarRenderContext
import com.obmevan.obmevan.ext.MoshiParser
import com.cybevex.ext.toAction
import com.cybevex.ext.toActionStrip
import com.cybevex.ext.toItemList

class RNSearchTemplate(
    context: CarContext,
    renderContext: ReactCarRenderContext
) : RNTemplate(context, renderContext) {

    override fun parse(props: ReadableMap): Template {
        // Round-trip the JS map through JSON to decode it into the props model
        val decoded: SearchTemplateProps? = try {
            MoshiParser.toJsonString(props.toHashMap(), Map::class.java)?.let { json ->
                MoshiParser.fromJsonString<SearchTemplateProps>(json, SearchTemplateProps::class.java)
            }
        } catch (e: Exception) {
            Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
            null
        }
        // A null decode makes !! throw NullPointerException here, before any callback or builder
        // is created.
        val templateModel = decoded!!

        // The callback has to exist before the builder because SearchTemplate.Builder takes it as
        // its constructor argument. It keeps the decoded model reachable for as long as the
        // callback lives.
        val callback = object : SearchTemplate.SearchCallback {
            override fun onSearchTextChanged(searchText: String) {
                // A fresh map is built per event; typing "cafe" delivers {query: "cafe"} through
                // the onSearchTextChange handle.
                WritableNativeMap().let { data ->
                    data.putString("query", searchText)
                    renderContext.invokeCallback(templateModel.onSearchTextChange, data)
                }
            }

            override fun onSearchSubmitted(searchText: String) {
                WritableNativeMap().let { data ->
                    data.putString("query", searchText)
                    // Submitting sends the same payload shape but through the onSearchSubmit
                    // handle, so JS tells typing from submitting only by which handle fires.
                    renderContext.invokeCallback(templateModel.onSearchSubmit, data)
                }
            }
        }

        val templateBuilder = SearchTemplate.Builder(callback)
        templateModel.isLoading?.let { isLoading ->
            templateBuilder.setLoading(isLoading)
        }
        templateModel.headerAction?.let { action ->
            templateBuilder.setHeaderAction(action.toAction(context, renderContext))
        }
        templateModel.actionStrip?.let { actions ->
            templateBuilder.setActionStrip(actions.toActionStrip(context, renderContext))
        }
        templateModel.initialSearchText?.let { initialSearchText ->
            templateBuilder.setInitialSearchText(initialSearchText)
        }
        templateModel.searchHint?.let { hint ->
            templateBuilder.setSearchHint(hint)
        }
        templateModel.showKeyboardByDefault?.let { showKeyboardByDefault ->
            templateBuilder.setShowKeyboardByDefault(showKeyboardByDefault)
        }
        // A null or empty children list leaves the item list unset.
        templateModel.children?.let { list ->
            list.firstOrNull()?.let { itemList ->
                templateBuilder.setItemList(itemList.toItemList(context, renderContext))
            }
        }

        return templateBuilder.build()
    }
}
