/*
 * Converts values between the React Native bridge and the app and HERE SDK types. Bridge maps and
 * arrays are decoded by turning them into plain hash maps or lists, writing those to a JSON string
 * with MoshiParser, and reading the string back as the requested type. Encoding runs the other
 * way: object to JSON, JSON to a generic map or list, then a native bridge map or array. Integer
 * codes become HERE enums by position. App geometry and camera types are copied into their SDK
 * counterparts, and storage directories for the map cache are resolved here.
 */
package com.obmevan.obmevan.ext

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.here.sdk.animation.EasingFunction
import com.here.sdk.core.Anchor2D
import com.here.sdk.core.CountryCode
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Point2D
import com.here.sdk.core.Rectangle2D
import com.here.sdk.core.Size2D
import com.here.sdk.core.engine.LayerConfiguration
import com.here.sdk.navigation.DynamicCameraBehavior
import com.here.sdk.navigation.FixedCameraBehavior
import com.here.sdk.routing.TrafficOptimizationMode
import com.here.sdk.traffic.TrafficIncidentImpact
import com.here.sdk.traffic.TrafficIncidentType
import com.here.sdk.transport.TransportMode
import com.obmevan.obmevan.domain.ConfigKeys
import com.obmevan.obmevan.domain.HereMapsConfig
import com.obmevan.obmevan.domain.RVLBoundingBox
import com.obmevan.obmevan.domain.RVLLocation
import com.obmevan.obmevan.features.turnbyturn.RVLDynamicCameraBehavior
import com.obmevan.obmevan.features.turnbyturn.RVLFixedCameraBehavior
import com.obmevan.obmevan.features.turnbyturn.RVLViewport
import com.squareup.moshi.Types

import java.io.File

/**
 * The nested "keys" map, both key strings and "enabledFeatures" are force-unwrapped, so a missing
 * entry throws a NullPointerException instead of giving a partial config; the cache size is read
 * as an Int and only then widened to Long.
 */
@Suppress("UNCHECKED_CAST")
fun ReadableMap.toHereMapsConfig(): HereMapsConfig = getMap("keys")!!.let { keys ->
  HereMapsConfig(
    keys.getString(ConfigKeys.HereKeyID.value)!!,
    keys.getString(ConfigKeys.HereKeySecret.value)!!,
    getBoolean("isSDCardEnabled"),
    getString("mapVersion"),
    getBoolean("ignoreMapCache"),
    getInt("cacheSizeInBytes").toLong(),
    // JS numbers arrive as boxed numbers; each one indexes the feature enum.
    (getArray("enabledFeatures")!!.toArrayList() as ArrayList<Number>).map { LayerConfiguration.Feature.values()[it.toInt()] }
  )
}

/**
 * Any failure in the JSON round trip is logged and turned into null, so callers only need to
 * handle null. T is reified because Moshi needs T::class.java at runtime to pick its adapter.
 */
inline fun <reified T> ReadableMap.decode(): T? = try {
  this.toHashMap()
    .let { MoshiParser.toJsonString(it, Map::class.java) }
    ?.let { MoshiParser.fromJsonString<T>(it, T::class.java) }
} catch (e: Exception) {
  Log.w("DataExt", "Failed to decode the passed ReadableMap from JS!", e)
  null
}

/**
 * The element type is wrapped in a parameterized List<T> so each element is read as T rather than
 * left as a generic map.
 */
inline fun <reified T> ReadableArray.decode(): List<T>? = try {
  this.toArrayList()
    .toList()
    .let { MoshiParser.toJsonString(it, List::class.java) }
    ?.let { MoshiParser.fromJsonString<List<T>>(it, Types.newParameterizedType(List::class.java, T::class.java)) }
} catch (e: Exception) {
  Log.w("DataExt", "Failed to decode the passed ReadableArray from JS!", e)
  null
}

/**
 * The object is written with its runtime class's adapter and read back as an untyped map, so
 * makeNativeMap only sees maps, lists, strings, numbers, booleans and nulls; the force-unwrap
 * throws if serialization yields null.
 */
fun Codable.encode(): WritableMap = Arguments.makeNativeMap(
  this
    .let { MoshiParser.toJsonString(it, this::class.java)!! }
    .let { MoshiParser.fromJsonString<Map<String, Any?>>(it, Map::class.java) }
)

/**
 * These four have distinct names because Collection overloads with one name would clash after JVM
 * type erasure; all share the same conversion.
 */
fun Collection<Codable>.encodeCodable(): ReadableArray = this.encodeInternal()
fun Collection<Number>.encodeNumber(): ReadableArray = this.encodeInternal()
fun Collection<Boolean>.encodeBoolean(): ReadableArray = this.encodeInternal()
fun Collection<String>.encodeString(): ReadableArray = this.encodeInternal()

private fun Collection<*>.encodeInternal(): ReadableArray = Arguments.makeNativeArray(
  this
    .let { MoshiParser.toJsonString(it, List::class.java)!! }
    .let { MoshiParser.fromJsonString<List<Any?>>(it, List::class.java) }
)

/**
 * Retrieves the standardized SharedPreference storage referenced to this ObmeVan App.
 */
fun Context.getAppPreferences(): SharedPreferences = getSharedPreferences(
  "ObmeVan",
  Context.MODE_PRIVATE
)

/**
 * Retrieves the current removable (SDCard) storage directory.
 */
fun Context.getRemovableStorage(): File? {
  // The first directory that Android reports as removable is returned; null means no removable
  // storage was found.
  val storageDirs = getExternalFilesDirs(null)
  for (file in storageDirs) {
    if (Environment.isExternalStorageRemovable(file)) {
      return file
    }
  }

  return null
}

/**
 * Retrieves the current HERE cache directory based on the input configuration.
 */
fun Context.getHERECacheDirectory(useSDCard: Boolean): File? {
  // Some Android devices offer a secondary SDCard.
  // When enabled, the map cache is stored on the storage marked as "isExternalStorageRemovable()", otherwise on the phone.
  // Without removable storage this returns null, so the SDK keeps its default path.
  if (useSDCard) {
    return getRemovableStorage()?.let { File(it, ".here-maps") }
  }

  // This is the app-specific directory on primary external storage, which Android can report as
  // null when that storage is unavailable.
  return getExternalFilesDir(".here-maps")
}

fun RVLLocation.toGeoCoordinates(): GeoCoordinates = GeoCoordinates(latitude, longitude)

fun RVLViewport.toRectangle2D(): Rectangle2D = Rectangle2D(
  Point2D(origin.x, origin.y),
  Size2D(size.width, size.height)
)

/**
 * Each integer is used as an ordinal, so the JS side must follow the SDK enum's declaration order;
 * for example 0 gives the first constant, and a value outside the range throws
 * ArrayIndexOutOfBoundsException.
 */
fun Int.toEasingFunction(): EasingFunction = EasingFunction.values()[this]
fun Int.toCountryCode(): CountryCode = CountryCode.values()[this]
fun Int.toTrafficOptimizationMode(): TrafficOptimizationMode = TrafficOptimizationMode.values()[this]
fun Int.toTrafficIncidentType(): TrafficIncidentType = TrafficIncidentType.values()[this]
fun Int.toTrafficIncidentImpact(): TrafficIncidentImpact = TrafficIncidentImpact.values()[this]
fun Int.toTransportMode(): TransportMode = TransportMode.values()[this]
/**
 * South-west maps to the bottom-left corner and north-east to the top-right corner, matching
 * toGeoBox below so the two conversions mirror each other.
 */
fun GeoBox.toRVLBoundingBox(): RVLBoundingBox = RVLBoundingBox(
  southWestCorner.toRVLLocation(),
  northEastCorner.toRVLLocation()
)

fun RVLBoundingBox.toGeoBox(): GeoBox = GeoBox(
  bottomLeft.toGeoCoordinates(),
  topRight.toGeoCoordinates()
)

/**
 * A new SDK behavior is built on each call, and only these four settings are copied onto it.
 */
fun RVLFixedCameraBehavior.toCameraBehavior(): FixedCameraBehavior = FixedCameraBehavior().also {
  it.normalizedPrincipalPoint = Anchor2D(normalizedPrincipalPoint.x, normalizedPrincipalPoint.y)
  it.cameraDistanceInMeters = cameraDistanceInMeters
  it.cameraTiltInDegrees = cameraTiltInDegrees
  it.cameraBearingInDegrees = cameraBearingInDegrees
}

/**
 * Only the principal point is copied; every other setting keeps the SDK's default.
 */
fun RVLDynamicCameraBehavior.toCameraBehavior(): DynamicCameraBehavior = DynamicCameraBehavior().also {
  it.normalizedPrincipalPoint = Anchor2D(normalizedPrincipalPoint.x, normalizedPrincipalPoint.y)
}
