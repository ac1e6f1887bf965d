// Stand-in for the HERE SDK (not served by any registry): the region catalog (here-regions.json on the class
// path: continents with their countries, sizes, the shipped map version and the catalog's newest version) and
// the persistent map storage, where each installed region is a file "<id>.region" holding its parent id.
package com.here.sdk.maploader

import com.here.sdk.core.engine.SDKNativeEngine
import org.json.JSONObject
import java.io.File

internal object MapCatalog {
    private val json by lazy { JSONObject(javaClass.getResourceAsStream("/here-regions.json")!!.bufferedReader().use { it.readText() }) }
    val name: String get() = json.getString("catalog")
    val mapVersion get() = json.getLong("mapVersion")
    val latestVersion get() = json.getLong("catalogVersion")

    private fun region(o: JSONObject, children: List<Region>?) = Region(RegionId(o.getLong("id")), o.getString("name"),
        children?.sumOf { it.sizeOnDiskInBytes } ?: o.getLong("diskSizeInBytes"),
        children?.sumOf { it.sizeOnNetworkInBytes } ?: o.getLong("networkSizeInBytes"), children)

    val continents: List<Region> by lazy {
        json.getJSONArray("continents").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.map { c ->
            region(c, c.getJSONArray("countries").let { a -> (0 until a.length()).map { region(a.getJSONObject(it), null) } })
        }
    }

    /** Every region by id, with its parent id (0 for a continent). */
    val regions: Map<RegionId, Pair<Region, RegionId>> by lazy {
        continents.flatMap { c -> listOf(c.regionId to (c to RegionId(0))) + c.childRegions!!.map { it.regionId to (it to c.regionId) } }.toMap()
    }
}

/** The persistent map storage: SDKOptions.persistentMapStoragePath, else "here-maps" in the app's files dir. */
internal class MapStorage(engine: SDKNativeEngine) {
    val dir = engine.options.persistentMapStoragePath?.let(::File) ?: File(engine.context.filesDir, "here-maps")
    private val versionFile = File(dir, "version")

    fun installed() = dir.listFiles { f -> f.name.endsWith(".region") }.orEmpty().sortedBy { it.name }.map {
        InstalledRegion(RegionId(it.nameWithoutExtension.toLong()), RegionId(it.readText().toLong()), InstalledRegionStatus.INSTALLED)
    }

    fun install(id: RegionId) { dir.mkdirs(); File(dir, "${id.id}.region").writeText("${MapCatalog.regions.getValue(id).second.id}") }
    fun remove(id: RegionId) = File(dir, "${id.id}.region").delete()

    /** The version installed by the last catalog update, if any. */
    var version: Long?
        get() = if (versionFile.exists()) versionFile.readText().toLong() else null
        set(value) { dir.mkdirs(); versionFile.writeText("$value") }
}
