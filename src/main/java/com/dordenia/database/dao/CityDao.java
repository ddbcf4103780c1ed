/*
 * Declares the Room queries over two tables. In menucity, rows are picked out by the pair cityId
 * and isLocate, and each row carries a sort order, a reminder flag, road info and cached weather.
 * Citybean forms a tree, where rows with parentId 0 are top level and every other row names a
 * parent cityId. Room supplies the implementation and binds each :name placeholder from the
 * parameter of the same name.
 */
package com.dordenia.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dordenia.database.bean.CityBean;
import com.dordenia.database.bean.MenuCity;

import java.util.List;

@Dao
public interface CityDao {

    @Insert
    void insertMenuCity(MenuCity menuCity);

    @Query("select count(cityId) from menucity")
    int countMenuCities();

    /**
     * The type name in the cast matches none of SQLite's affinity keywords, so it casts to
     * NUMERIC. Text sort values therefore order by number, with '10' after '9'.
     */
    @Query("select * from menucity ORDER BY cast(sort as '9999')")
    List<MenuCity> getMenuCities();

    /**
     * Rows with sort 0 keep it while every row above 0 moves up by one, so sorts 0, 1, 2 become 0,
     * 2, 3.
     */
    @Query("update menucity set sort = sort + 1 where sort > 0")
    void incrementMenuCitySort();

    @Query("delete from menucity where cityId = :cityId and isLocate = :isLocate")
    void deleteMenuCityByCityAndLocate(String cityId, String isLocate);

    @Query("update menucity set sort = :sort where cityId = :cityId and isLocate = :isLocate")
    void updateMenuCitySort(String sort, String cityId, String isLocate);

    @Query("select count(cityId) from menucity where cityId = :cityId and isLocate = :isLocate")
    int countMenuCityByCityAndLocate(String cityId, String isLocate);

    @Query("select count(cityId) from menucity where reminder = 1")
    int countReminders();

    @Query("update menucity set reminder = 1 where cityId = :cityId and isLocate = :isLocate")
    void setReminder(String cityId, String isLocate);

    @Query("update menucity set reminder = 0 where reminder = 1")
    void clearAllReminders();

    @Query("update menucity set roadInfo = :roadInfo, lat = :lat, lon = :lon where cityId = :cityId and isLocate = :isLocate")
    void updateRoadInfo(String roadInfo, String lat, String lon, String cityId, String isLocate);

    /**
     * This matches on cityId alone, so every menucity row for that city is updated whatever its
     * isLocate value.
     */
    @Query("update menucity set tempDay = :tempDay,conditionId = :conditionId ,tempNight = :tempNight where cityId = :cityId")
    void updateMenuCityWeather(String tempDay,String conditionId,String tempNight,String cityId);

    @Query("delete from menucity")
    void deleteAllMenuCities();

    @Update
    void updateMenuCity(MenuCity menuCity);

    @Insert
    void insertCities(List<CityBean> cityList);

    @Update
    void updateCity(CityBean cityBean);

    /**
     * Room expands ids into one placeholder per array element.
     */
    @Query("select * from citybean where cityId in (:ids)")
    List<CityBean> getCitiesByIds(String[] ids);

    @Query("select * from citybean where parentId = 0")
    List<CityBean> getProvinces();

    @Query("select * from citybean where parentId = :cityId")
    List<CityBean> getChildCities(String cityId);

    @Query("select * from citybean where cityId = :cityId")
    List<CityBean> getCityById(String cityId);

    @Query("delete from citybean where cityId = :cityId")
    void deleteCityById(String cityId);

    @Query("select count(cityId) from citybean")
    int countAllCities();

    @Query("delete from citybean")
    void deleteAllCities();

    /**
     * pyj and pyq must start with keyWord, while pinYinAllq may contain it anywhere. parentId > 0
     * leaves out top-level rows, and at most 100 rows come back.
     */
    @Query("select * from citybean where (pyj like :keyWord || '%' or pyq like :keyWord || '%' or pinYinAllq like '%' || :keyWord || '%' ) and parentId > 0 limit 100")
    List<CityBean> searchCitiesByPinyin(String keyWord);

    /**
     * The pattern is province, anything, cityName, anything. Province A with cityName B gives
     * 'A%B%', which matches names that start with A and contain B later.
     */
    @Query("select * from citybean where cityName like :province || '%' || :cityName || '%'")
    List<CityBean> findCitiesByProvinceAndName(String province, String cityName);

    @Query("select * from citybean where cityName like :province || '%' || :leader || '%' || :cityName || '%'")
    List<CityBean> findCitiesByProvinceLeaderAndName(String province, String leader, String cityName);

    @Query("select * from citybean where (cityName like '%' || :keyWord || '%') and parentId > 0 limit :limitNumber")
    List<CityBean> searchCities(String keyWord, String limitNumber);
}
