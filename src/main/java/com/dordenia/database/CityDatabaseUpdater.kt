/*
 * Brings the local city tables up to date with versioned change lists from a server, on an RxJava
 * IO thread. syncCityDatabase reads the stored local and server versions. It runs
 * CityDbSyncConsumer's local migrations first, then CityDataFetcher requests changes past the
 * server version and CityUpdateApplier replays them through AppDatabase's second DAO. Each city
 * row keeps hyphen-joined paths of ancestor ids (extra), pyq values (name) and names (area), built
 * from the parent row and rewritten down the subtree when an ancestor changes. Within each
 * version, roots are applied first, then knownCityIds is refilled from the provinces table, and
 * the four child passes depend on that list.
 */
package com.dordenia.database

import android.util.Log
import com.dordenia.common.config.AppConfig
import com.dordenia.common.download.RetrofitHelper
import com.dordenia.common.log.AppLogger
import com.dordenia.common.settings.DebugSettings
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.database.bean.CityBean
import com.dordenia.database.bean.CityUpdateBean
import com.dordenia.database.bean.CityUpdateData
import com.dordenia.database.city.CityLoader
import com.dordenia.database.db.AppDatabase
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object CityDatabaseUpdater {

    /**
     * Ids (zipCode values) of the rows getProvinces returns. As object state it persists across
     * calls, is refilled after each version's root pass, and is read by processChildCities and the
     * pass filters to decide whether a parent is a province.
     */
    val knownCityIds: ArrayList<String> = ArrayList()

    /**
     * Change codes carried in CityUpdateBean.status; any other value matches no branch in
     * processRootCities or processChildCities and is ignored there.
     */
    private const val STATUS_UPDATE = 2
    val statusDelete = 3
    private const val STATUS_ADD = 4
    /**
     * Depth arguments for refreshDescendants and combineIdPath: 1 when the changed row is a root,
     * 2 when it is a child of a province.
     */
    private const val PARENT_LEVEL = 1
    private const val MAX_DEPTH = 2

    /**
     * Versions are read on the calling thread; the migrations, request and replay then run in
     * order on Schedulers.io(), and the call returns without waiting.
     */
    fun syncCityDatabase() {
        var currentVersion = PreferenceHelper.getInt("db_city_version", 0)
        // The default when nothing is stored differs for debug builds; this value is sent with the
        // request and is the lower bound for accepted changes.
        val serverVersion = PreferenceHelper.getInt("db_city_server_version",
            if (DebugSettings.isDebug()) 85 else 2)

        AppLogger.log("城市数据库", "当前版本: $currentVersion")

        // The single true item only drives the chain: doOnNext runs the local migrations before
        // flatMap issues the request, so migrated rows exist before remote changes are replayed.
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext(CityDbSyncConsumer(currentVersion))
            .flatMap(CityDataFetcher(serverVersion))
            .doOnNext(CityUpdateApplier(serverVersion))
            // a failed update request (offline, refused) is logged; unhandled it would crash the app
            .subscribe({}, { AppLogger.log("城市数据库", Log.getStackTraceString(it)) })
    }

    /**
     * Applies changes to top-level rows (parentId 0), whose paths are single segments: extra is
     * cityId, name is pyq and area is name, with cityTag set to pyj.
     */
    private fun processRootCities(beans: List<CityUpdateBean>) {
        beans.forEach { bean ->
            when (bean.status) {
                STATUS_UPDATE -> {
                    // Rows are found by cityId through zipCode (set in copyBeanFields); an update
                    // with no stored row is logged and skipped rather than inserted.
                    val cities = AppDatabase.getDatabase().getSecondDao().getCityById(bean.cityId)
                    val existingCity = cities?.firstOrNull()
                    if (existingCity == null) {
                        AppLogger.log("城市数据库", "数据出错，没原数据更新: $bean")
                        return@forEach
                    }
                    copyBeanFields(bean, existingCity)
                    existingCity.name = bean.pyq
                    existingCity.cityTag = bean.pyj
                    existingCity.area = bean.name
                    AppDatabase.getDatabase().getSecondDao().updateCity(existingCity)
                    // Root paths may have changed, so every descendant's paths are rebuilt from
                    // depth 1, e.g. a child area "OldA-B" becomes "NewA-B".
                    refreshDescendants(PARENT_LEVEL, existingCity)
                }
                statusDelete -> {
                    val cityId = bean.cityId ?: "-1"
                    // Removes the row and every row beneath it, children first.
                    deleteCityTree(cityId)
                }
                STATUS_ADD -> {
                    val newCity = toEntity(bean)
                    // Roots always get spell "1"; children get it only when their parent is a
                    // known province.
                    newCity.spell = "1"
                    newCity.extra = bean.cityId
                    newCity.name = bean.pyq
                    newCity.cityTag = bean.pyj
                    newCity.area = bean.name
                    AppDatabase.getDatabase().getSecondDao().insertCities(listOf(newCity))
                }
            }
        }
    }

    /**
     * Applies changes to non-root rows. Paths are built by prefixing the parent row's paths, found
     * through region, so the parent must already be stored; cityTag is not set here.
     */
    private fun processChildCities(beans: List<CityUpdateBean>) {
        beans.forEach { bean ->
            when (bean.status) {
                STATUS_UPDATE -> {
                    val cities = AppDatabase.getDatabase().getSecondDao().getCityById(bean.cityId)
                    val existingCity = cities?.firstOrNull()
                    if (existingCity == null) {
                        AppLogger.log("城市数据库", "数据出错，没原数据更新: $bean")
                        return@forEach
                    }
                    copyBeanFields(bean, existingCity)
                    // Paths come from the parent named by the bean's parentId, so an update can
                    // move a row under another parent.
                    fillParentPaths(existingCity, bean)
                    AppDatabase.getDatabase().getSecondDao().updateCity(existingCity)
                    // For a row whose parent is not a province, its descendants' stored paths are
                    // left as they were.
                    if (knownCityIds.contains(bean.parentId.toString())) {
                        refreshDescendants(MAX_DEPTH, existingCity)
                    }
                }
                statusDelete -> {
                    val cityId = bean.cityId ?: "-1"
                    deleteCityTree(cityId)
                }
                STATUS_ADD -> {
                    val newCity = toEntity(bean)
                    newCity.spell = if (knownCityIds.contains(bean.parentId.toString())) "1" else "0"
                    fillParentPaths(newCity, bean)
                    AppLogger.log("城市数据库", "插入城市: $newCity")
                    AppDatabase.getDatabase().getSecondDao().insertCities(listOf(newCity))
                }
            }
        }
    }

    /**
     * Sets each path to the parent's path plus this row's own segment, e.g. parent extra "10" and
     * cityId "1001" give "10-1001". Without a parent row it only logs and leaves the three fields
     * unchanged.
     */
    private fun fillParentPaths(city: CityBean, bean: CityUpdateBean) {
        val parentCity = AppDatabase.getDatabase().getSecondDao().getCityById(city.region)?.firstOrNull()
        if (parentCity == null) {
            AppLogger.log("城市数据库", "找不到父级城市: $city")
            return
        }
        city.extra = "${parentCity.extra}-${bean.cityId}"
        city.name = "${parentCity.name}-${bean.pyq}"
        city.area = "${parentCity.area}-${bean.name}"
    }

    // 有父级，但父级不在已知的省id中
    private fun isChildWithUnknownParent(bean: CityUpdateBean): Boolean {
        // parentId 0 marks a root, so roots never count; the result depends on knownCityIds having
        // been refilled for the current version.
        return bean.parentId != 0 && !knownCityIds.contains(bean.parentId.toString())
    }

    /**
     * Walks the subtree under parentCity depth-first, replacing each child's leading segments with
     * the parent's already updated path. Each child is saved before recursing, so the next level
     * builds on the child's new paths.
     */
    private fun refreshDescendants(cityDepth: Int, parentCity: CityBean) {
        val children = AppDatabase.getDatabase().getSecondDao().getChildCities(parentCity.zipCode)
        children.forEach { child ->
            child.area = combineIdPath(cityDepth, child.area, parentCity.area)
            child.name = combineIdPath(cityDepth, child.name, parentCity.name)
            child.extra = combineIdPath(cityDepth, child.extra, parentCity.extra)
            AppDatabase.getDatabase().getSecondDao().updateCity(child)
            refreshDescendants(cityDepth + 1, child)
        }
    }

    /**
     * Maps update fields onto entity fields whose names differ: zipCode holds the city's own id
     * and region its parent id, which getChildCities lookups and fillParentPaths rely on. Null lon
     * and lat become empty strings.
     */
    private fun copyBeanFields(bean: CityUpdateBean, city: CityBean) {
        city.latitude = bean.shortName
        city.sortOrder = bean.lon ?: ""
        city.alias = bean.lat ?: ""
        city.letter = bean.pyj
        city.parentId = bean.pyq
        city.region = bean.parentId.toString()
        city.zipCode = bean.cityId
    }

    private fun toEntity(bean: CityUpdateBean): CityBean {
        val city = CityBean()
        copyBeanFields(bean, city)
        return city
    }

    private fun deleteCityTree(cityId: String) {
        AppDatabase.getDatabase().getSecondDao().getChildCities(cityId)?.forEach { child ->
            deleteCityTree(child.zipCode)
        }
        AppDatabase.getDatabase().getSecondDao().deleteCityById(cityId)
    }

    /**
     * Prefixes parentPath to one kept segment: index 1 at depth 1, index 2 at any greater depth. A
     * path with no more than cityDepth segments is returned unchanged. Example: depth 2, "A-B-C"
     * with parentPath "A2-B" gives "A2-B-C"; "A-B" stays "A-B".
     */
    private fun combineIdPath(cityDepth: Int, fullPath: String, parentPath: String): String {
        val parts = fullPath.split("-")
        if (parts.size <= cityDepth) return fullPath
        return when (cityDepth) {
            PARENT_LEVEL -> "$parentPath-${parts[1]}"
            else -> "$parentPath-${parts[2]}"
        }
    }

    /**
     * Turns the trigger item into the server request for changes after version; the items of the
     * returned observable feed CityUpdateApplier.
     */
    private class CityDataFetcher(private val version: Int) : Function<Boolean, Observable<CityUpdateData>> {
        override fun apply(it: Boolean): Observable<CityUpdateData> {
            AppLogger.log("城市数据库", "开始请求数据")
            return RetrofitHelper.createBaseService(CityService::class.java).getCityUpdates(version)
        }
    }

    private class CityUpdateApplier(private val serverVersion: Int) : Consumer<CityUpdateData> {
        override fun accept(data: CityUpdateData) {
            AppLogger.log("城市数据库", "获取数据，版本: ${data.current}，" +
                    " 版本数量: ${data.list?.size}")

            // A response whose current version is missing or not newer than the stored one is
            // dropped without touching the database or the stored version.
            if ((data.current ?: 0) <= serverVersion) {
                return
            }

            data.list?.forEach {
                try {
                    AppLogger.log("城市数据库", "版本数据  ${it.content?.joinToString()}")
                    // Entries with an unparsable version count as 0 and are skipped, as are those
                    // at or below the stored version. Example: stored 2, entries "2", "3", "4":
                    // only 3 and 4 are applied, in list order.
                    val version = it.version?.toIntOrNull() ?: 0
                    if (version <= serverVersion) {
                        return@forEach
                    }
                    val content = it.content ?: return@forEach
                    AppLogger.log("城市数据库",
                        "开始更新版本，版本: ${it.version}，" +
                                " 城市数量: ${content.size}")

                    // 一级城市，省级城市
                    processRootCities(content.filter { bean -> bean.parentId == 0 })

                    // 重新读取所有省id
                    knownCityIds.clear()
                    // Refilled after the root pass so provinces added or deleted in this version
                    // already count when the child passes classify parents.
                    knownCityIds.addAll(AppDatabase.getDatabase().getSecondDao().getProvinces().map { city -> city.zipCode })
                    AppLogger.log("城市数据库",
                        "所有省id: ${knownCityIds.joinToString()}")

                    // 如果是二级城市，父城市的id存在在knownCityIds中
                    processChildCities(content.filter { bean ->
                        knownCityIds.contains(bean.parentId.toString()) && bean.status != statusDelete
                    })

                    // 父级不是省，且本地没有该城市或本地记录的父级也不是省
                    processChildCities(content.filter { bean ->
                        var conditionMet = false
                        // Each filter runs only after the previous pass has written to the
                        // database, so the local rows checked here already reflect earlier passes
                        // of this version.
                        if (isChildWithUnknownParent(bean)) {
                            val existingCity = AppDatabase.getDatabase().getSecondDao().getCityById(bean.cityId)?.firstOrNull()
                            // Example: a bean with non-province parent "X" matches when its local
                            // row is missing or has a non-province region; a local region that is
                            // a province sends it to the next pass instead.
                            conditionMet = existingCity == null || !(existingCity.region == "0" || knownCityIds.contains(existingCity.region))
                        }
                        conditionMet
                    })

                    // 父级不是省，本地记录的父级是省且没有子城市
                    processChildCities(content.filter { bean ->
                        var conditionMet = false
                        if (isChildWithUnknownParent(bean)) {
                            val existingCity = AppDatabase.getDatabase().getSecondDao().getCityById(bean.cityId)?.firstOrNull()
                            if (existingCity != null && knownCityIds.contains(existingCity.region)) {
                                val children = AppDatabase.getDatabase().getSecondDao().getChildCities(bean.cityId)
                                // A null child list does not match, only an empty one.
                                conditionMet = (children != null && children.isEmpty())
                            }
                        }
                        conditionMet
                    })


                    // 父级是省、要删除且没有子城市
                    processChildCities(content.filter { bean ->
                        var conditionMet = false
                        // Deletes of a province's direct child are taken only here, and only when
                        // the row has no children, since the first pass excluded every delete.
                        if (knownCityIds.contains(bean.parentId.toString()) && bean.status == statusDelete) {
                            val children = AppDatabase.getDatabase().getSecondDao().getChildCities(bean.cityId)
                            conditionMet = (children != null && children.isEmpty())
                        }
                        conditionMet
                    })

                } catch (throwable: Throwable) {
                    // A failure is logged and the loop moves on to the next entry; the stored
                    // version below is still advanced to data.current.
                    AppLogger.log("城市数据库", Log.getStackTraceString(throwable))
                }
            }
            AppLogger.log("城市数据库", "结束，" +
                    " 储存版本号: ${data.current}")
            PreferenceHelper.putInt("db_city_server_version", data.current ?: serverVersion)
        }
    }

    /**
     * Both checks use the local version read before the chain started, so a local version of 0
     * runs the reload and the menu fix in the same call.
     */
    private class CityDbSyncConsumer(private val localVersion: Int) : Consumer<Boolean> {
        override fun accept(it: Boolean?) {
            // 本地数据升级
            if (localVersion < 6) {
                // The flag is cleared before saveCities. The version becomes 6 only if saving and
                // AppConfig.reload both succeed, so after a failure the migration runs again on
                // the next sync.
                PreferenceHelper.putBoolean("db_city_save_state", false)
                try {
                    CityLoader.saveCities()
                    AppConfig.reload()
                    PreferenceHelper.putInt("db_city_version", 6)
                    AppLogger.log("城市数据库", "本地数据库同步成功，版本: 6")
                } catch (throwable: Throwable) {

                }
            }

            // Replaces the first badge segment of each menu city with the id mapped from the first
            // segment of its displayName; names not in the map keep their id.
            if (localVersion < 5) {
                // 修改侧边栏列表中的省Id
                AppDatabase.getDatabase().getSecondDao().getMenuCities().forEach { city ->
                    val densityId = city.badge.split("-")[0]
                    val cityName = city.displayName.split("-")[0]

                    val adProvinceId = ProvinceIdMap.getProvinceIds().containsKey(cityName).let { isContainProvince ->
                        if (isContainProvince) {
                            ProvinceIdMap.getProvinceIds()[cityName]
                        } else {
                            densityId
                        }
                    } ?: densityId
                    // Example: badge "A-B" whose name maps to "C" becomes "C-B" and is saved; rows
                    // whose id already matches are not written.
                    if (densityId != adProvinceId) {
                        // replaceFirst swaps only the leading segment, where badge starts with the
                        // old id.
                        city.badge = city.badge.replaceFirst(densityId, adProvinceId ?: densityId)
                        AppDatabase.getDatabase().getSecondDao().updateMenuCity(city)
                    }
                }
                AppLogger.log("城市数据库", "侧边栏列表修改省Id完成")
            }
        }
    }


}
