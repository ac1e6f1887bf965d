package com.cybevex.cache

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import com.cybevex.InstructionIconProps
import com.cybevex.template.LaneProps

/**
 * The images of a trip's steps, kept while navigating.
 */
object CacheManager {
  /** Lane images by the lanes of a step. */
  val lanes = MemoizedCache<List<LaneProps>, Bitmap>()

  /** Shield and exit-sign spans by their instruction icon. */
  val shields = MemoizedCache<InstructionIconProps, SpannableStringBuilder?>()

  fun clearNavigationCache() {
    lanes.clear()
    shields.clear()
  }
}
