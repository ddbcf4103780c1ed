package com.taltavan.tomatoweather.bean

import java.io.Serializable

data class PermissionConfigBean(
        val lbs_time: Int = 0, //位置权限
        val storage_time: Int = 0, //本地存储权限
        val device_time: Int = 0 //电话权限
) : Serializable
