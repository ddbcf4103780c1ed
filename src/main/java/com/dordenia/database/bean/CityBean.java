/*
 * Defines the Room entity for the citybean table, with one instance per row. Room binds the
 * private fields through the matching getters and setters, and binds the public fields name and
 * cityTag directly. Several fields are stored under column names that differ from the field names,
 * so SQL against this table must use the @ColumnInfo names.
 */
package com.dordenia.database.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "citybean")
public class CityBean {
    /**
     * Room treats a cityKey of 0 as unset on insert and assigns the next row id, so new rows
     * should keep 0. A nonzero value is inserted as given and can clash with an existing row.
     */
    @PrimaryKey(autoGenerate = true)
    private int cityKey;
    @ColumnInfo(name = "pyj")
    private String letter;
    private String pinyin;
    private String province;
    /**
     * name is public and stored in column pinYinAllq, so code may read or assign it without the
     * accessors.
     */
    @ColumnInfo(name = "pinYinAllq")
    public String name;
    public String cityTag;
    private String spell;
    private String latitude;
    @ColumnInfo(name = "cityId")
    private String zipCode;
    @ColumnInfo(name = "cityName")
    private String area;
    private String extra;
    /**
     * The column named parentId holds the region field, while the parentId field is stored in
     * column pyq, so a query on parentId reads region values.
     */
    @ColumnInfo(name = "parentId")
    private String region;
    @ColumnInfo(name = "pyq")
    private String parentId;
    private String hotFlag;
    /**
     * sortOrder and alias are stored in columns lon and lat, whereas latitude keeps its own column
     * named latitude.
     */
    @ColumnInfo(name = "lon")
    private String sortOrder;
    @ColumnInfo(name = "lat")
    private String alias;

    public String getName() {
        return name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCityTag(String cityTag) {
        this.cityTag = cityTag;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getLetter() {
        return letter;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getExtra() {
        return extra;
    }

    public int getCityKey() {
        return cityKey;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getHotFlag() {
        return hotFlag;
    }

    public String getAlias() {
        return alias;
    }

    public String getProvince() {
        return province;
    }

    public String getSpell() {
        return spell;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getRegion() {
        return region;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getParentId() {
        return parentId;
    }

    public void setCityKey(int cityKey) {
        this.cityKey = cityKey;
    }

    public String getArea() {
        return area;
    }

    public void setHotFlag(String hotFlag) {
        this.hotFlag = hotFlag;
    }
}
