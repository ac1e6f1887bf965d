/*
 * Reads and writes AlertAction as a JSON object with the keys callbackId, isDismiss and reason.
 * fromJson collects the fields and tracks in a bit mask which optional keys were present. It then
 * calls the primary constructor directly when both optional keys were present. When a default is
 * needed, it uses the Kotlin defaults constructor instead, which is found by reflection and
 * cached.
 */
package com.cybevex.alert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlertActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlertAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("callbackId",
            "isDismiss", "reason")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "callbackId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isDismiss")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "reason")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; the first read that
     * needs defaults looks it up.
     */
    @Volatile
    private var constructorRef: Constructor<AlertAction>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AlertAction").append(')') }

    override fun fromJson(reader: JsonReader): AlertAction {
        var callbackId: Int? = null
        var isDismiss: Boolean? = false
        var reason: Int? = null
        // A set bit marks a parameter that still needs its default: bit value 2 for isDismiss, 4
        // for reason.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for callbackId or isDismiss throws, while reason accepts null.
                    callbackId = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("callbackId", "callbackId", reader)
                }
                1 -> {
                    isDismiss = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("isDismiss", "isDismiss", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    reason = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 2 and 4 cleared, meaning both optional keys appeared;
        // {"callbackId":3,"isDismiss":true,"reason":null} takes this path, and a missing
        // callbackId throws on either path.
        if (mask == 0xfffffff9.toInt()) {
            return AlertAction(
                callbackId = callbackId ?: throw Util.missingProperty("callbackId", "callbackId",
                        reader),
                isDismiss = isDismiss as Boolean,
                reason = reason
            )
        } else {
            // For example, {"callbackId":3} leaves mask at -1, so the defaults constructor
            // receives that mask and fills isDismiss with false and reason with null; the trailing
            // null is the marker argument.
            val localConstructor = constructorRef ?:
                    AlertAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                callbackId ?: throw Util.missingProperty("callbackId", "callbackId", reader),
                isDismiss,
                reason,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlertAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three keys are always written, reason included even when it is null.
        writer.beginObject()
        writer.name("callbackId")
        intAdapter.toJson(writer, value_.callbackId)
        writer.name("isDismiss")
        booleanAdapter.toJson(writer, value_.isDismiss)
        writer.name("reason")
        nullableIntAdapter.toJson(writer, value_.reason)
        writer.endObject()
    }
}
