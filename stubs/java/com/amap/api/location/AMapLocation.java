/*
 * Holds only what its setters were given: in these stubs AMapLocationClient fills the address
 * fields from the platform Geocoder, whereas the AMap SDK fills them from its own positioning
 * service; errorCode stays 0 unless set.
 */
package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location result (the AMap location SDK is not served by Maven Central). */
public class AMapLocation extends Location {
    private int errorCode;
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String adCode;
    private String aoiName;
    private String poiName;
    private String road;
    private String street;
    private String streetNum;
    private String address;
    private String buildingId;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAoiName() { return aoiName; }
    public void setAoiName(String aoiName) { this.aoiName = aoiName; }
    public String getPoiName() { return poiName; }
    public void setPoiName(String poiName) { this.poiName = poiName; }
    public String getRoad() { return road; }
    public void setRoad(String road) { this.road = road; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNum() { return streetNum; }
    public void setStreetNum(String streetNum) { this.streetNum = streetNum; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getBuildingId() { return buildingId; }
    public void setBuildingId(String buildingId) { this.buildingId = buildingId; }

    @Override
    public String toString() {
        return "AMapLocation{" + getLatitude() + "," + getLongitude() + " " + province + " " + city + " "
                + district + " " + aoiName + " error=" + errorCode + "}";
    }
}
