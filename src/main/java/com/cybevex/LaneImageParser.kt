package com.cybevex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.DisplayMetrics

import androidx.car.app.CarContext

import com.cybevex.ext.toBitmap
import com.cybevex.template.LaneDirection
import com.cybevex.template.LaneProps

import kotlin.math.min

/**
 * LaneImageParser is responsible for generating lane images from LaneProps objects.
 * It handles the positioning of each lane direction within the lane and creates a composite image.
 */
object LaneImageParser {
  private const val MAX_WIDTH_DP = 500
  private const val MAX_HEIGHT_DP = 74

  /**
   * Generates a composite lane image from a list of LaneProps.
   * Each LaneProps represents a single lane, and contains directions for that lane.
   *
   * @param context The CarContext to use for rendering the lane images
   * @param lanes The list of LaneProps representing each lane
   * @return A bitmap containing the composite lane image
   */
  fun generateImagesFromLanes(context: CarContext, lanes: List<LaneProps>): Bitmap {
    // Convert the maximum image size from dp to pixels
    val imageWidthPx = MAX_WIDTH_DP * (context.resources.configuration.densityDpi.toDouble() / DisplayMetrics.DENSITY_DEFAULT)
    // DENSITY_DEFAULT is 160, so at 320 dpi (scale 2.0) the image is 1000 x 148 px.
    val imageHeightPx = MAX_HEIGHT_DP * (context.resources.configuration.densityDpi.toDouble() / DisplayMetrics.DENSITY_DEFAULT)

    // Create a bitmap to hold all lanes
    val resultBitmap = Bitmap.createBitmap(imageWidthPx.toInt(), imageHeightPx.toInt(), Bitmap.Config.ARGB_8888)
    // Lane width below uses integer division: 1000 px over 3 lanes gives 333 px each, leaving the
    // rightmost 1 px blank. An empty lanes list throws ArithmeticException.
    val canvas = Canvas(resultBitmap)

    // Calculate width for each lane
    val laneWidth = imageWidthPx.toInt() / lanes.size

    // Draw each lane
    lanes.forEachIndexed { index, laneProps ->
      val laneBitmap = Bitmap.createBitmap(laneWidth, imageHeightPx.toInt(), Bitmap.Config.ARGB_8888)
      // Each lane gets its own bitmap, so directions that overflow are clipped to the lane rather
      // than bleeding into neighbours.
      val laneCanvas = Canvas(laneBitmap)

      // Draw all directions for this lane into its bitmap
      drawCompositeImageForLane(context, laneCanvas, laneWidth, imageHeightPx.toInt(), laneProps.directions)

      // Draw this lane's bitmap onto the result canvas
      canvas.drawBitmap(laneBitmap, (index * laneWidth).toFloat(), 0f, null)
    }

    return resultBitmap
  }

  /**
   * Draws all directions for a single lane into a canvas.
   *
   * @param context The Context for resources
   * @param canvas The canvas to draw onto
   * @param laneWidth The width of the lane
   * @param laneHeight The height of the lane
   * @param directions The list of directions for this lane
   */
  private fun drawCompositeImageForLane(
    context: Context,
    canvas: Canvas, 
    laneWidth: Int, 
    laneHeight: Int, 
    directions: List<LaneDirection>
  ) {
    // Draw each direction centered in the lane
    directions.forEach { laneDirection ->
      val paint = Paint()

      // Apply color filter if specified
      if (laneDirection.image.tint != null) {
        // SRC_IN keeps the image's alpha and paints it in the tint colour.
        paint.colorFilter =
          PorterDuffColorFilter(laneDirection.image.tint!!.color!!, PorterDuff.Mode.SRC_IN)
      } else {
        paint.reset()
      }

      // All directions are drawn at the same centred spot, so later entries in the list paint over
      // earlier ones.
      val bitmap = laneDirection.image.toBitmap(context)
      val scaledBitmap = scaleBitmapPreserveAspectRatio(bitmap, laneWidth, laneHeight)

      // Center the image in the lane
      canvas.drawBitmap(
        scaledBitmap, 
        ((laneWidth - scaledBitmap.width) / 2).toFloat(), 
        ((laneHeight - scaledBitmap.height) / 2).toFloat(), 
        paint
      )
    }
  }

  /**
   * Scales a bitmap to fit within the given dimensions while preserving aspect ratio.
   *
   * @param bitmap The bitmap to scale
   * @param targetWidth The target width
   * @param targetHeight The target height
   * @return A scaled bitmap
   */
  private fun scaleBitmapPreserveAspectRatio(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
    // Uses the tighter of the two ratios and enlarges small images too: a 48x48 icon in a 333x148
    // lane gets min(6.94, 3.08) = 3.08 and becomes 148x148.
    val originalWidth = bitmap.width
    val originalHeight = bitmap.height
    
    // Calculate the scale factor to preserve aspect ratio
    val scaleFactor = min(
      targetWidth.toFloat() / originalWidth.toFloat(),
      targetHeight.toFloat() / originalHeight.toFloat()
    )
    
    // Calculate new dimensions
    val newWidth = (originalWidth * scaleFactor).toInt()
    // toInt truncates; a dimension that truncates to 0 makes createScaledBitmap throw
    // IllegalArgumentException.
    val newHeight = (originalHeight * scaleFactor).toInt()
    
    // Create scaled bitmap
    return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
  }
}
