package com.obraren.sceneadsdk.adloader;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BidResponse {

    /**
     * 竞价价格
     */
    @JSONField(name = "price")
    public String price;

    @JSONField(name = "status_code")
    public String statusCode;

    @JSONField(name = "reason")
    public String reason;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "adm")
    public String adMarkup;

    /**
     * 竞价成功url
     */
    @JSONField(name = "win_notice_url")
    public List<String> winNoticeUrls;

    /**
     * 竞价失败url
     */
    @JSONField(name = "loss_notice_url")
    public List<String> lossNoticeUrls;

}
