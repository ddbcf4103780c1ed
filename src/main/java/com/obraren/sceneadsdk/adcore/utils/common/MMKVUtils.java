package com.obraren.sceneadsdk.adcore.utils.common;

import androidx.annotation.Keep;

import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.base.utils.MmkvHelper;

@Keep
public class MMKVUtils {
    @Keep
    public static MMKV mmkvWithID(String mmapID) {
        return MmkvHelper.mmkvWithID(mmapID);
    }
}
