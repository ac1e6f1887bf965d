/*
 * Converts the props JS sends for the car screen into car app library models: icons, colors,
 * texts, actions, action strips, item lists, rows and grid items. Icons decode to bitmaps once per
 * uri through MemoizedCache's companion, so a repeated image costs one decode until the cache is
 * cleared. Presses, selections and toggle changes reach JS as ReactCarRenderContext.invokeCallback
 * with the callback id from the props, plus an argument map where there is one. Rows and grid
 * items are built through toItemList, which is what item lists use.
 */
package com.cybevex.ext

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.CarLocation
import androidx.car.app.model.CarText
import androidx.car.app.model.GridItem
import androidx.car.app.model.ItemList
import androidx.car.app.model.Metadata
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Toggle
import androidx.core.graphics.drawable.IconCompat
import com.cybevex.ActionProps
import com.cybevex.CarIconProps
import com.cybevex.CarTextProps
import com.cybevex.ReactCarRenderContext
import com.cybevex.cache.MemoizedCache
import com.cybevex.template.ActionStripProps
import com.cybevex.template.CarColorProps
import com.cybevex.template.GridItemProps
import com.cybevex.template.ItemListProps
import com.cybevex.template.RVLRect
import com.cybevex.template.RowProps
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.views.imagehelper.ImageSource
import java.net.URL

/** A broadcast that only this app's receivers get. */
fun Context.sendLocalBroadcast(action: String) = sendBroadcast(Intent(action).setPackage(packageName))

/**
 * Keeps the edges in left, top, right, bottom order.
 */
fun Rect.toRVLRect() = RVLRect(left, top, right, bottom)

/**
 * Decodes the image at the uri (a resource name resolves as React Native's Image does), memoized
 * by uri until the car session is disposed.
 */
fun CarIconProps.toBitmap(context: Context): Bitmap = MemoizedCache.get(image.uri) {
  val uri = Uri.parse(
    ImageSource(context, image.uri).uri.toString().replace("res:/", "android.resource://${context.packageName}/")
  )
  // http and https uris are read over the network; file, content and android.resource uris through
  // the content resolver, whose null result fails on `!!`.
  val stream = if (uri.scheme?.startsWith("http") == true) URL(uri.toString()).openStream() else context.contentResolver.openInputStream(uri)
  // use() closes the stream after decoding.
  stream!!.use { BitmapFactory.decodeStream(it) }
}

/**
 * The tint is set only when the props carry one.
 */
fun CarIconProps.toCarIcon(context: Context): CarIcon =
  CarIcon.Builder(IconCompat.createWithBitmap(toBitmap(context))).apply { tint?.let { setTint(it.toCarColor()) } }.build()

/** type is a CarColor type: a custom color takes color (and colorDark), the others are the host's. */
private fun CarColorProps.toCarColor(): CarColor =
  if (type == CarColor.TYPE_CUSTOM) CarColor.createCustom(color!!, colorDark ?: color)
  else listOf(CarColor.DEFAULT, CarColor.PRIMARY, CarColor.SECONDARY, CarColor.RED, CarColor.GREEN, CarColor.BLUE, CarColor.YELLOW).first { it.type == type }

/** Each span covers [limits.start, limits.end) of the text. */
fun CarTextProps.toSpannableString() = SpannableString(text).apply {
  // Each span starts at limits.start and stops before limits.end; inclusive-exclusive lets text
  // inserted at the start join the span.
  spans?.forEach { setSpan(it.toCarSpan(), it.limits.start, it.limits.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
}

/**
 * The car text takes its spans from toSpannableString().
 */
fun CarTextProps.toCarText(): CarText = CarText.create(toSpannableString())

/**
 * The host's own app icon, back and pan actions are kept as they are; others are built from the
 * props. A press hands onPress to [onPressed], by default the screen's JS callback.
 */
fun ActionProps.toAction(
  context: Context,
  renderContext: ReactCarRenderContext?,
  onPressed: (Int) -> Unit = { renderContext!!.invokeCallback(it) }
): Action = listOf(Action.APP_ICON, Action.BACK, Action.PAN).firstOrNull { it.type == actionType }
  ?: Action.Builder().apply {
    // Title, icon, background color and press handler are each set only when present in the props.
    title?.let { setTitle(it) }
    icon?.let { setIcon(it.toCarIcon(context)) }
    // The background uses the same color for light and dark.
    backgroundColor?.let { setBackgroundColor(CarColor.createCustom(it, it)) }
    onPress?.let { id -> setOnClickListener { onPressed(id) } }
  }.build()

/**
 * Actions keep their order, each pressing through the render context's JS callback.
 */
fun ActionStripProps.toActionStrip(context: Context, renderContext: ReactCarRenderContext): ActionStrip =
  ActionStrip.Builder().apply { actions.forEach { addAction(it.toAction(context, renderContext)) } }.build()

/** A selection reaches onItemSelected with the item's "index". */
fun ItemListProps.toItemList(context: Context, renderContext: ReactCarRenderContext): ItemList = ItemList.Builder().apply {
  // Each optional prop is set only when the props carry it.
  noItemMessage?.let { setNoItemsMessage(it) }
  onItemSelected?.let { id ->
    setOnSelectedListener { index -> renderContext.invokeCallback(id, WritableNativeMap().apply { putInt("index", index) }) }
  }
  selectedIndex?.let { setSelectedIndex(it) }
  // Children that are neither rows nor grid items are skipped.
  children?.forEach {
    when (it) {
      is RowProps -> addItem(it.toRow(context, renderContext))
      is GridItemProps -> addItem(it.toGridItem(context, renderContext))
    }
  }
}.build()

/**
 * Grid items, like rows, report a press by their onPress id without arguments.
 */
private fun GridItemProps.toGridItem(context: Context, renderContext: ReactCarRenderContext): GridItem = GridItem.Builder().apply {
  isLoading?.let { setLoading(it) }
  // The title is required; text and image are optional.
  setTitle(title.toCarText())
  text?.let { setText(it.toCarText()) }
  image?.let { setImage(it.toCarIcon(context)) }
  onPress?.let { id -> setOnClickListener { renderContext.invokeCallback(id) } }
}.build()

/** A toggle change reaches onCheckedChange with "isChecked". */
fun RowProps.toRow(context: Context, renderContext: ReactCarRenderContext): Row = Row.Builder().apply {
  // The title is required; each text in texts is added in order.
  setTitle(title.toCarText())
  texts?.forEach { addText(it.toCarText()) }
  image?.let { setImage(it.toCarIcon(context)) }
  // A press calls JS with no argument map.
  onPress?.let { id -> setOnClickListener { renderContext.invokeCallback(id) } }
  isBrowsable?.let { setBrowsable(it) }
  // The toggle reports each change to its onCheckedChange id and starts at isChecked.
  toggle?.let { toggle ->
    setToggle(Toggle.Builder { checked ->
      renderContext.invokeCallback(toggle.onCheckedChange, WritableNativeMap().apply { putBoolean("isChecked", checked) })
    }.setChecked(toggle.isChecked).build())
  }
  // Only place metadata is supported; its marker gets the icon with its type, plus label and a
  // color used for light and dark when present.
  metadata?.place?.let { place ->
    val marker = PlaceMarker.Builder().setIcon(place.marker.icon.toCarIcon(context), place.marker.iconType).apply {
      place.marker.label?.let { setLabel(it) }
      place.marker.color?.let { setColor(CarColor.createCustom(it, it)) }
    }.build()
    // The place sits at the props' lat and lng.
    setMetadata(Metadata.Builder().setPlace(Place.Builder(CarLocation.create(place.location.lat, place.location.lng)).setMarker(marker).build()).build())
  }
}.build()
