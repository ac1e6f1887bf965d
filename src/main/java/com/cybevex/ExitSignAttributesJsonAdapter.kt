/*
 * Reads and writes ExitSignAttributes as a JSON object through Moshi, using one float adapter for
 * all six fields. fromJson fills local variables and clears one bit of mask0 for each field it
 * reads. It then calls the plain constructor if all six fields appeared, or the defaults
 * constructor otherwise, and caches that constructor in constructorRef. toJson always writes all
 * six fields in a fixed order.
 */
package com.cybevex

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExitSignAttributesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExitSignAttributes>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay in step with
     * the when branches and with the bit each branch clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "contentSpacing",
            "borderRadius",
            "verticalPadding",
            "horizontalPadding",
            "borderWidth",
            "arrowIconPaddingMultiplier",
        )

    /**
     * One shared adapter serves every field, since all six are unannotated floats.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(
            Float::class.java,
            emptySet(),
            "contentSpacing",
        )

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(ExitSignAttributes)") }

    override fun fromJson(reader: JsonReader): ExitSignAttributes {
        // These locals start at 0f only as placeholders; the mask, not their values, decides which
        // fields take their defaults.
        var contentSpacing: Float? = 0f
        var borderRadius: Float? = 0f
        var verticalPadding: Float? = 0f
        var horizontalPadding: Float? = 0f
        var borderWidth: Float? = 0f
        var arrowIconPaddingMultiplier: Float? = 0f
        // Starts with every bit set; each field read clears its own bit, from bit 0 for
        // contentSpacing to bit 5 for arrowIconPaddingMultiplier.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped; a JSON null for a known field throws, and a repeated name
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    contentSpacing =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "contentSpacing",
                            "contentSpacing",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    borderRadius =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "borderRadius",
                            "borderRadius",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    verticalPadding =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "verticalPadding",
                            "verticalPadding",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    horizontalPadding =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "horizontalPadding",
                            "horizontalPadding",
                            reader,
                        )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    borderWidth =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "borderWidth",
                            "borderWidth",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    arrowIconPaddingMultiplier =
                        floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "arrowIconPaddingMultiplier",
                            "arrowIconPaddingMultiplier",
                            reader,
                        )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with its low six bits cleared, which means every field was present.
        if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ExitSignAttributes(
                contentSpacing!!,
                borderRadius!!,
                verticalPadding!!,
                horizontalPadding!!,
                borderWidth!!,
                arrowIconPaddingMultiplier!!,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ExitSignAttributes> =
                this.constructorRef ?: ExitSignAttributes::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // A set bit tells the defaults constructor to use that field's default instead of the
            // passed value. Example: if only borderRadius and borderWidth were read, mask0 is
            // 0xffffffed, so those two keep their read values and the other four become 0f.
            return localConstructor.newInstance(
                contentSpacing,
                borderRadius,
                verticalPadding,
                horizontalPadding,
                borderWidth,
                arrowIconPaddingMultiplier,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ExitSignAttributes?,
    ) {
        // Nulls are rejected here; wrapping the adapter with nullSafe writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every field even when it equals its default, so the output always has six keys.
        writer.beginObject()
        writer.name("contentSpacing")
        floatAdapter.toJson(writer, value_.contentSpacing)
        writer.name("borderRadius")
        floatAdapter.toJson(writer, value_.borderRadius)
        writer.name("verticalPadding")
        floatAdapter.toJson(writer, value_.verticalPadding)
        writer.name("horizontalPadding")
        floatAdapter.toJson(writer, value_.horizontalPadding)
        writer.name("borderWidth")
        floatAdapter.toJson(writer, value_.borderWidth)
        writer.name("arrowIconPaddingMultiplier")
        floatAdapter.toJson(writer, value_.arrowIconPaddingMultiplier)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ExitSignAttributes>? = null
}
