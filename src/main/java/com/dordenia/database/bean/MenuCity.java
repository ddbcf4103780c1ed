/*
 * Defines the Room entity for the menucity table, with one instance per row and string fields
 * mapped to columns that often carry other names. Room fills rows through the setters and reads
 * them through the getters. The helper methods derive booleans and a display string from the
 * stored flags, which are kept as strings and count as set only for the exact value "1".
 */
package com.dordenia.database.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "menucity")
public class MenuCity {
    private String subtitle;
    @NonNull
    @ColumnInfo(name = "cityId")
    private String menuItem;
    @ColumnInfo(name = "conditionId")
    private String menuCode;
    @ColumnInfo(name = "lon")
    private String groupName;
    /**
     * Room treats 0 as unset on insert and generates the key, so rows built for insertion should
     * keep menuKey at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private int menuKey;
    private String badge;
    @ColumnInfo(name = "lat")
    private String icon;
    @ColumnInfo(name = "sort")
    private String extra;
    /**
     * enabledFlag is stored in column isLocate and visibleFlag in column reminder. isEnabled and
     * isVisible read these strings.
     */
    @ColumnInfo(name = "isLocate")
    private String enabledFlag;
    @ColumnInfo(name = "reminder")
    private String visibleFlag;
    private String tag;
    private String hint;
    private String label;
    /**
     * title and url are stored in columns tempNight and tempDay, so queries must use those names.
     */
    @ColumnInfo(name = "tempNight")
    private String title;
    @ColumnInfo(name = "tempDay")
    private String url;
    private String displayName;
    @ColumnInfo(name = "roadInfo")
    private String parentKey;

    public String getGroupName() {
        return groupName;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuKey(int menuKey) {
        this.menuKey = menuKey;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }

    public void setMenuItem(String menuItem) {
        this.menuItem = menuItem;
    }

    public void setVisibleFlag(String visibleFlag) {
        this.visibleFlag = visibleFlag;
    }


    public String getVisibleFlag() {
        return visibleFlag;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBadge() {
        return badge;
    }

    public String getTag() {
        return tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuItem() {
        return menuItem;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getLabel() {
        return label;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getIcon() {
        return icon;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHint() {
        return hint;
    }

    public int getMenuKey() {
        return menuKey;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public String getTitle() {
        return title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getExtra() {
        return extra;
    }

    public String getParentKey() {
        return parentKey;
    }

    /**
     * Only the exact string "1" yields true, while null, "0", "true" or " 1" yield false. equals
     * is called on the literal, so a null field never throws.
     */
    public boolean isVisible(){
        return "1".equals(visibleFlag);
    }

    // Menu item followed by its enabled state ("true"/"false").
    public String getMenuItemText(){
        // For menuItem "101" and enabledFlag "1" this returns "101true". A null menuItem in memory
        // gives "nullfalse" or "nulltrue", because concatenation prints null as the word null.
        return menuItem + isEnabled();
    }

    /**
     * Follows the same rule as isVisible: only "1" counts, and a null enabledFlag gives false.
     */
    public boolean isEnabled(){
        return "1".equals(enabledFlag);
    }


    public void setUrl(String url) {
        this.url = url;
    }
}
