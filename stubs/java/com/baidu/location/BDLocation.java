/*
 * Holds only what its setters were given, starting from 0 and null; LocationClient here sets
 * locType, coordinates and address fields, never cityCode, and puts the postal code in adCode,
 * where the Baidu SDK gives an administrative area code.
 */
package com.baidu.location;

/** Stand-in for Baidu location's result (the Baidu location SDK is not served by Maven Central). */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String addrStr;
    private String cityCode;
    private String countryCode;
    private String adCode;
    private String buildingName;
    private String locationDescribe;
    private String roadLocString;
    private Poi poiRegion;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getBuildingName() { return buildingName; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public String getIndoorLocationSurpportBuidlingName() { return buildingName; }
    public String getLocationDescribe() { return locationDescribe; }
    public void setLocationDescribe(String locationDescribe) { this.locationDescribe = locationDescribe; }
    public String getRoadLocString() { return roadLocString; }
    public void setRoadLocString(String roadLocString) { this.roadLocString = roadLocString; }
    public Poi getPoiRegion() { return poiRegion; }
    public void setPoiRegion(Poi poiRegion) { this.poiRegion = poiRegion; }

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + " " + province + " " + city + " " + district
                + " type=" + locType + "}";
    }
}
