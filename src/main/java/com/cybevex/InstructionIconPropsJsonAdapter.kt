/*
 * Converts InstructionIconProps to and from JSON with Moshi, passing each property to a type
 * adapter built once in the constructor. Reading walks the object key by key and records, in an
 * int bitmask, which of the nine properties after iconImage were seen. If all nine appeared it
 * calls the primary constructor; otherwise it calls the Kotlin synthetic defaults constructor,
 * found by reflection and cached, with the mask, so absent properties take their declared
 * defaults. Writing emits all ten names in a fixed order.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstructionIconPropsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InstructionIconProps>() {
  /**
   * The key order fixes the index that selectName returns in fromJson, so reordering these names
   * means renumbering the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "iconImage", "fontSize", "textColor", "iconText", "isExitSign", "size", "fontFamily", 
      "exitSignAttributes", "textPaddingTop", "textSpacing")

  private val nullableCarIconPropsAdapter: JsonAdapter<CarIconProps?> =
      moshi.adapter(CarIconProps::class.java, emptySet(), "iconImage")

  /**
   * Adapters are shared by type: this Float adapter serves fontSize, textPaddingTop and
   * textSpacing, and the String adapter below serves both iconText and fontFamily.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = 
      moshi.adapter(Float::class.javaObjectType, emptySet(), "fontSize")

  private val nullableIntAdapter: JsonAdapter<Int?> = 
      moshi.adapter(Int::class.javaObjectType, emptySet(), "textColor")

  private val nullableStringAdapter: JsonAdapter<String?> = 
      moshi.adapter(String::class.java, emptySet(), "iconText")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = 
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isExitSign")

  private val nullableSizeAdapter: JsonAdapter<Size?> = 
      moshi.adapter(Size::class.java, emptySet(), "size")

  private val nullableExitSignAttributesAdapter: JsonAdapter<ExitSignAttributes?> =
      moshi.adapter(ExitSignAttributes::class.java, emptySet(), "exitSignAttributes")

  /**
   * The defaults constructor is looked up on the first read that lacks a property and reused
   * afterwards. It is volatile so other threads see the cached reference, and concurrent first
   * lookups each store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<InstructionIconProps>? = null

  override fun toString(): String = "GeneratedJsonAdapter(InstructionIconProps)"

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): InstructionIconProps {
    reader.beginObject()
    var iconImage: CarIconProps? = null
    // Starts with all 32 bits set, and branch i clears bit i for i from 1 to 9, so bit 0 and bits
    // 10 and up never change. An explicit JSON null still clears its bit, so null is passed
    // instead of the default.
    var mask0 = -1
    var fontSize: Float? = null
    var textColor: Int? = null
    var iconText: String? = null
    var isExitSign: Boolean? = null
    var size: Size? = null
    var fontFamily: String? = null
    var exitSignAttributes: ExitSignAttributes? = null
    var textPaddingTop: Float? = null
    var textSpacing: Float? = null

    // Each bit cleared in mask0 marks a defaulted property that was present in the JSON
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> iconImage = nullableCarIconPropsAdapter.fromJson(reader)
        1 -> {
          fontSize = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          textColor = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          iconText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isExitSign = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          size = nullableSizeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          fontFamily = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          exitSignAttributes = nullableExitSignAttributesAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          textPaddingTop = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          textSpacing = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // For a key not in options, selectName leaves the name unread, so both the name and its
          // value are skipped. A known key that repeats is overwritten, and the last value wins.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc01 is -1 with bits 1 through 9 cleared, which means every property from fontSize to
    // textSpacing was present. For example, JSON with only fontSize and textColor gives -1 & ~2 &
    // ~4 = 0xfffffff9, which fails this test, so the defaults constructor runs with bits 3 to 9
    // still set.
    if (mask0 == 0xfffffc01.toInt()) {
      return InstructionIconProps(
          iconImage = iconImage,
          fontSize = fontSize,
          textColor = textColor,
          iconText = iconText,
          isExitSign = isExitSign,
          size = size,
          fontFamily = fontFamily,
          exitSignAttributes = exitSignAttributes,
          textPaddingTop = textPaddingTop,
          textSpacing = textSpacing
      )
    }
    // Some properties are missing: use the synthetic defaults constructor with the mask
    val localConstructor: Constructor<InstructionIconProps> = this.constructorRef
        ?: InstructionIconProps::class.java.getDeclaredConstructor(
            CarIconProps::class.java, Float::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, Boolean::class.javaObjectType, Size::class.java, String::class.java,
            ExitSignAttributes::class.java, Float::class.javaObjectType, Float::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // The mask follows the ten values, and the trailing null fills the DEFAULT_CONSTRUCTOR_MARKER
    // slot. Each set bit makes Kotlin replace the null passed for that parameter with its default.
    return localConstructor.newInstance(
        iconImage,
        fontSize,
        textColor,
        iconText,
        isExitSign,
        size,
        fontFamily,
        exitSignAttributes,
        textPaddingTop,
        textSpacing,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: InstructionIconProps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten names are written even when a value is null, each through its nullable adapter, so
    // whether null entries appear depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("iconImage")
    nullableCarIconPropsAdapter.toJson(writer, value_.iconImage)
    writer.name("fontSize")
    nullableFloatAdapter.toJson(writer, value_.fontSize)
    writer.name("textColor")
    nullableIntAdapter.toJson(writer, value_.textColor)
    writer.name("iconText")
    nullableStringAdapter.toJson(writer, value_.iconText)
    writer.name("isExitSign")
    nullableBooleanAdapter.toJson(writer, value_.isExitSign)
    writer.name("size")
    nullableSizeAdapter.toJson(writer, value_.size)
    writer.name("fontFamily")
    nullableStringAdapter.toJson(writer, value_.fontFamily)
    writer.name("exitSignAttributes")
    nullableExitSignAttributesAdapter.toJson(writer, value_.exitSignAttributes)
    writer.name("textPaddingTop")
    nullableFloatAdapter.toJson(writer, value_.textPaddingTop)
    writer.name("textSpacing")
    nullableFloatAdapter.toJson(writer, value_.textSpacing)
    writer.endObject()
  }
}
