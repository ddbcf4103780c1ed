package com.obraren.sceneadsdk.adcore.global;

import com.taltavan.tomatoweather.StringDecoder;

public interface IWebContants {
    interface URL{
        String SIGN_FULI = StringDecoder.decode("");
    }

}
