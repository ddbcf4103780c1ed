/*
 * Opens an MMKV store by its id, straight through MMKV.
 */
package com.obraren.sceneadsdk.base.utils;

import com.tencent.mmkv.MMKV;

public class MmkvHelper {
    public static MMKV mmkvWithID(String mmapID) {
        return MMKV.mmkvWithID(mmapID);
    }
}
