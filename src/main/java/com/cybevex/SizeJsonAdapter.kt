/*
 * Reads and writes Size as a JSON object with "width" and "height" keys. When both keys are
 * present, fromJson calls the primary constructor directly. Otherwise it passes a bitmask of
 * absent properties to the synthetic default-argument constructor, which it finds by reflection
 * once and then caches.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SizeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Size>() {
  /**
   * The index of each name in this list is the value selectName returns for that key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("width", "height")

  /**
   * A single Int adapter serves both properties.
   */
  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(
      Int::class.javaPrimitiveType,
      emptySet(),
      "width",
    )

  /**
   * Volatile so a constructor found on one thread is visible to the others. A race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Size>? = null

  override fun toString(): String =
    buildString(26) {
      append("GeneratedJsonAdapter(").append("Size").append(')')
    }

  override fun fromJson(reader: JsonReader): Size {
    var width: Int? = 0
    var height: Int? = 0
    // A set bit marks a property that was absent and takes its default value.
    var mask = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped with their values. A repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          // An explicit JSON null is rejected rather than falling back to the default.
          width =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "width",
              "width",
              reader,
            )
          // Clears bit 0 to record that width was given.
          mask = mask and 1.inv()
        }

        1 -> {
          height =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "height",
              "height",
              reader,
            )
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, meaning both properties were read.
    if (mask == -4) {
      return Size(
        width = width!!,
        height = height!!,
      )
    } else {
      // The synthetic constructor takes the two values, the mask and a marker, and uses defaults
      // for the properties whose bits are set.
      val localConstructor: Constructor<Size> =
        this.constructorRef ?: Size::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
      return localConstructor.newInstance(
        width,
        height,
        mask,
        /* DefaultConstructorMarker */ null,
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value_: Size?,
  ) {
    if (value_ == null) {
      // Null values are rejected here, so writing a null Size requires a nullSafe wrapper.
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
      )
    }

    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
