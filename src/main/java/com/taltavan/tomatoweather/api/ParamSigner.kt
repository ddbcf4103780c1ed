package com.taltavan.tomatoweather.api

import com.dordenia.common.App
import com.dordenia.common.storage.PreferenceHelper
import com.dordenia.common.utils.AppUtils
import com.dordenia.common.utils.MD5
import com.taltavan.tomatoweather.StringDecoder

class ParamSigner {

    companion object {
        private var params : HashMap<String,String> = HashMap()

        fun getParams() = params

        fun initParams(){
            getParams().put(StringDecoder.decode(""), PreferenceHelper.get(StringDecoder.decode(""),"").toString())
            getParams().put(StringDecoder.decode(""),AppUtils.getPackageName(App.context).toString())
            getParams().put(StringDecoder.decode(""),AppUtils.getVersionCode(App.context))
            getParams().put(StringDecoder.decode(""),StringDecoder.decode(""))
        }
        /**
         * 签名算法
         */
        fun sign(map: MutableMap<String, String>): MutableMap<String, String>{
            //初始化公共参数
            if (getParams() != null){
                initParams()
            }

            val sortedMap = LinkedHashMap<String,String>()
            sortedMap.putAll(getParams())
            sortedMap.putAll(map)

            val result = StringBuffer();
            sortedMap.keys.sorted().forEach {
                result.append(it + "=" + sortedMap[it] + "&")
            }

            val key = result.substring(0,result.length - 1)
            val sign = MD5.md5Decode32(key)
            map.put(StringDecoder.decode(""),sign.toString())

            return map
        }
    }
}
