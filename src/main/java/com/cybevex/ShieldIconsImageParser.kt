/*
 * Produces a one-character span that shows a road shield or exit sign bitmap with text drawn on
 * it, for use in car navigation instructions. getInstructionWithIconsFromJSON fills defaults for
 * any missing attributes, turns the icon image into a bitmap and chooses the exit-sign or shield
 * path from isExitSign. Both paths call drawTextOnImage, which scales and centres the text, then
 * adjustBitmapVerticalOffset adds 12 transparent pixels above the image. Any exception along the
 * way is logged and yields null, while a missing bitmap yields an empty builder.
 */
package com.cybevex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.Log

import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarIconSpan
import androidx.core.graphics.drawable.IconCompat

import com.cybevex.ext.toBitmap

import unnamed.Utils

object ShieldIconsImageParser {
  fun getInstructionWithIconsFromJSON(
    context: CarContext,
    iconAttribute: InstructionIconProps,
  ): SpannableStringBuilder? {
    return try {
      val instructionWithIcons = SpannableStringBuilder()

      val iconImage = iconAttribute.iconImage?.toBitmap(context)
      // Each attribute left null takes a fixed default here, so the drawing helpers always receive
      // non-null values apart from fontFamily.
      val textSpacing = iconAttribute.textSpacing ?: -0.05f
      val textPaddingTop = iconAttribute.textPaddingTop ?: 1.0f
      val roadName = iconAttribute.iconText ?: ""
      val fontSize = iconAttribute.fontSize ?: 12.0f
      val fontColor = iconAttribute.textColor ?: Color.WHITE
      val fontFamily = iconAttribute.fontFamily

      // Définir les attributs de l'Exit Sign avec des valeurs par défaut cohérentes
      val exitSignAttributes =
        iconAttribute.exitSignAttributes ?: ExitSignAttributes(
          -0.05f,
          24.0f,
          14.0f,
          4.0f,
          4.0f,
          0.33333334f,
        )

      // When the image cannot be converted, nothing is appended and the caller gets an empty
      // builder rather than null.
      if (iconImage != null) {
        if (iconAttribute.isExitSign == true) {
          instructionWithIcons.append(
            createExitSign(
              context,
              roadName,
              iconImage,
              fontSize,
              fontColor,
              fontFamily,
              exitSignAttributes,
              textPaddingTop,
              textSpacing,
            ),
          )
        } else {
          instructionWithIcons.append(
            createShieldIcon(
              context,
              iconImage,
              roadName,
              fontSize,
              fontFamily,
              fontColor,
              textSpacing,
              textPaddingTop,
            ),
          )
        }
      }

      instructionWithIcons
    } catch (ex: Exception) {
      Log.e("Error", "An error occurred while creating instruction with icons: $ex")
      null
    }
  }

  // Ajouter une marge en haut de l'image.
  private fun adjustBitmapVerticalOffset(
    bitmap: Bitmap,
    verticalOffset: Int,
  ): Bitmap {
    // The new bitmap is taller by the offset and the original is drawn shifted down, leaving a
    // transparent strip on top. A 100×40 image with offset 12 becomes 100×52.
    val newBitmap =
      Bitmap.createBitmap(
        bitmap.width,
        bitmap.height + verticalOffset,
        Bitmap.Config.ARGB_8888,
      )
    val canvas = Canvas(newBitmap)
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    canvas.drawBitmap(bitmap, 0f, verticalOffset.toFloat(), null)
    return newBitmap
  }

  private fun drawTextOnImage(
    originalImage: Bitmap,
    text: String,
    font: Typeface,
    fontSize: Float,
    fontColor: Int,
    textSpacing: Float,
    textPaddingTop: Float,
    horizontalPadding: Float = 0f,
    arrowAddOnPadding: Float = 0f,
  ): Bitmap {
    // Canvas needs a mutable bitmap, so the text is drawn on a mutable copy and the source bitmap
    // is left unchanged.
    val adjustedImage = originalImage.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(adjustedImage)
    val paint =
      Paint().apply {
        typeface = font
        // The requested size is tripled before fitting, so fontSize 12 starts at 36.
        textSize = fontSize * 3f
        color = fontColor
        letterSpacing = textSpacing
      }

    // The text area excludes the arrow area and the padding on both sides. Example: width 120,
    // arrow 40 and padding 4 give 72, so text narrower than 48 is enlarged to 48 and text wider
    // than 54 is shrunk to 54.
    val desiredWidth = adjustedImage.width - arrowAddOnPadding - 2 * horizontalPadding
    val minAllowedWidth = 2 * desiredWidth / 3
    val maxAllowedWidth = 3 * desiredWidth / 4

    val textWidth = paint.measureText(text)
    if (textWidth > maxAllowedWidth) {
      paint.textSize *= maxAllowedWidth / textWidth
    } else if (textWidth < minAllowedWidth) {
      // This factor makes the measured width equal two thirds of the text area.
      paint.textSize *= (2 * desiredWidth) / 3 / textWidth
    }

    val textHeight = paint.descent() - paint.ascent()
    // Integer division: a height of 60 allows at most 45.
    val maxAllowedHeight = (adjustedImage.height * 3) / 4

    if (textHeight > maxAllowedHeight) {
      // The height cap runs after the width fitting, so it can shrink text below the minimum
      // width.
      paint.textSize *= maxAllowedHeight.toFloat() / textHeight
    }

    val fitWidth = paint.measureText(text)
    // Centres the text in the width left of the arrow area, ignoring horizontalPadding. Width 120,
    // arrow 40 and text 50 give x = 15.
    val x = ((adjustedImage.width) - fitWidth - arrowAddOnPadding) / 2
    // ascent is negative, so this puts the baseline where the glyph box is vertically centred,
    // then shifts it down by textPaddingTop.
    val y = (adjustedImage.height - paint.descent() - paint.ascent()) / 2 + textPaddingTop

    canvas.drawText(text, x, y, paint)
    return adjustBitmapVerticalOffset(adjustedImage, 12)
  }

  private fun createExitSign(
    context: CarContext?,
    exitNumber: String,
    exitSign: Bitmap,
    fontSize: Float,
    fontColor: Int,
    fontFamily: String?,
    exitSignAttributes: ExitSignAttributes,
    textPaddingTop: Float,
    textSpacing: Float,
  ): SpannableStringBuilder {
    // A null context throws IllegalArgumentException, which the caller's catch turns into a null
    // result.
    require(context != null) { "Context cannot be null" }
    // The single space is the placeholder that the icon span replaces on screen.
    val instructionWithIcons = SpannableStringBuilder(" ")
    val fontTypeface = Utils.getFontTypeface(context, fontFamily)

    // The arrow area is a fraction of the sign width. A multiplier of 1/3 on a 120-pixel sign
    // gives 40.
    val arrowAddOnPadding = exitSignAttributes.arrowIconPaddingMultiplier * exitSign.width

    val bitmap =
      drawTextOnImage(
        exitSign,
        exitNumber,
        fontTypeface,
        fontSize * 1.15f,
        fontColor,
        textSpacing,
        textPaddingTop,
        exitSignAttributes.horizontalPadding,
        arrowAddOnPadding,
      )

    val carIcon = CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()

    val span = CarIconSpan.create(carIcon)
    // The span covers index 0 to 1, which is exactly the placeholder space.
    instructionWithIcons.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return instructionWithIcons
  }

  private fun createShieldIcon(
    context: CarContext?,
    iconImage: Bitmap,
    iconText: String,
    fontSize: Float,
    fontFamily: String?,
    fontColor: Int,
    textSpacing: Float,
    textPaddingTop: Float,
  ): SpannableStringBuilder {
    // A null context throws here, and the caller catches it.
    require(context != null) { "Context cannot be null" }
    val instructionWithIcons = SpannableStringBuilder(" ")
    val fontTypeface = Utils.getFontTypeface(context, fontFamily)
    val bitmap =
      drawTextOnImage(
        iconImage,
        iconText,
        fontTypeface,
        fontSize,
        fontColor,
        textSpacing,
        textPaddingTop,
      )

    val carIcon = CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
    val span = CarIconSpan.create(carIcon)
    instructionWithIcons.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

    return instructionWithIcons
  }
}
