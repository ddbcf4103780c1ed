package com.obraren.sceneadsdk.adapters;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.taltavan.tomatoweather.StringDecoder;

import java.util.List;

public class BidRequest {

  @JSONField(name = "id")
  public String requestId;
  
  @JSONField(name = "imp")
  public List<Impression> impressions;
  
  @JSONField(name = "app")
  public App app;
  
  @JSONField(name = "device")
  public Device device;
  
  @JSONField(name = "cur")
  @Nullable
  public List<String> currencies;
  
  @JSONField(name = "ext")
  public BidRequestExt ext;
  

  public static class Impression {
    
    @JSONField(name = "id")
    public String impressionId;
    
    @JSONField(name = "tagid")
    public String tagId;
    
    @JSONField(name = "video")
    @Nullable
    public Video video;
    
    @JSONField(name = "bidfloorcur")
    public String bidFloorCurrency;

    public static class Video {
      
      @JSONField(name = "w")
      public int width;
      
      @JSONField(name = "h")
      public int height;
      
      @JSONField(name = "minduration")
      @Nullable
      public Integer minDuration;
      
      @JSONField(name = "maxduration")
      @Nullable
      public Integer maxDuration;
    }
  }

  public static class App {
    
    @JSONField(name = "id")
    public String appId;
    
    @JSONField(name = "bundle")
    public String bundle;
    
    @JSONField(name = "name")
    @Nullable
    public String appName;
  }

  public static class Device {
    
    @JSONField(name = "ifa")
    public String ifa;
    
    /**
     * 系统版本
     */
    @JSONField(name = "osv")
    @Nullable
    public String osVersion;
    
    @JSONField(name = "os")
    @Nullable
    public String os = StringDecoder.decode("");
    
    /**
     * 设备制造商
     */
    @JSONField(name = "make")
    @Nullable
    public String make;
    
    /**
     * 语言
     */
    @JSONField(name = "language")
    @Nullable
    public String language;
    
    @JSONField(name = "connectiontype")
    public int connectionType;
    
    @JSONField(name = "ip")
    public String ip;
    
    @JSONField(name = "ipv6")
    public String ipv6;
    
    /**
     * 系统型号
     */
    @JSONField(name = "model")
    @Nullable
    public String model;
    
    @JSONField(name = "geo")
    @Nullable
    public Geo geo;
    
    @JSONField(name = "w")
    public int width;
    
    @JSONField(name = "h")
    public int height;
    
    /**
     * 设备类型
     */
    @JSONField(name = "devicetype")
    @Nullable
    public String deviceType;
    
    /**
     * user agent
     */
    @JSONField(name = "ua")
    public String userAgent;
    
    @JSONField(name = "ext")
    public DeviceExt deviceExt;
    
    public static class DeviceExt {

      @JSONField(name = "oaid")
      public String oaid;

      @JSONField(name = "android_id")
      public String androidId;

      @JSONField(name = "time_zone")
      @Nullable
      public String timeZone;
    }
    
    public static class Geo {
      
      @JSONField(name = "country")
      public String country;
      
      @JSONField(name = "long")
      public String longitude;
      
      @JSONField(name = "lat")
      public String latitude;
    }
  }

  public static class BidRequestExt {
    
    @JSONField(name = "buyer_id")
    public String buyerId;
    
    @JSONField(name = "support_splash_zoomout")
    @Nullable
    public Boolean supportSplashZoomout;
    
    @JSONField(name = "wx_installed")
    @Nullable
    public Boolean wxInstalled;
    
    @JSONField(name = "opensdk_ver")
    @Nullable
    public String openSdkVersion;
    
    @JSONField(name = "support_h265")
    @Nullable
    public Boolean supportH265;
  }
}
