package com.cybevex.cache

import android.graphics.Bitmap
import java.util.Collections

/**
 * Memoizes the images the car part converts, by the props they come from, until cleared. A null
 * result is not kept, so a failed conversion is tried again the next time.
 */
open class MemoizedCache<K, V> {
  private val entries = Collections.synchronizedMap(HashMap<K, V>())

  fun get(key: K, convert: () -> V): V = entries.getOrPut(key, convert)

  fun clear() = entries.clear()

  /** Icon bitmaps by image uri, kept until the car session is disposed. */
  companion object : MemoizedCache<String, Bitmap>()
}
