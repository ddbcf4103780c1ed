package com.obraren.sceneadsdk.kuaishoucore.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdResponse {

    @JSONField(name = "requestId")
    public String requestId;
    @JSONField(name = "ksOriginResponse")
    public AdResponseData ksOriginResponse;

    public static class AdResponseData{

        /** 请求结果 **/
        @JSONField(name = "result")
        public String result;

        /**错误日志**/
        @JSONField(name = "errorMsg")
        public String errorMsg;
        @JSONField(name = "cookie")
        public String cookie;
        @JSONField(name = "llsid")
        public String llsid;
        @JSONField(name = "egid")
        public String egid;
        @JSONField(name = "extra")
        public String extra;
        @JSONField(name = "impAdInfo")
        public String impAdInfo;
        @JSONField(name = "adBids")
        public List<AdBid> adBids;


        public static class AdBid {

            @JSONField(name = "creativeId")
            public String creativeId;
            @JSONField(name = "bidEcpm")
            public String bidEcpm;
            @JSONField(name = "ecpm")
            public String ecpm;
            @JSONField(name = "winNoticeUrl")
            public String winNoticeUrl;
        }



    }
}
