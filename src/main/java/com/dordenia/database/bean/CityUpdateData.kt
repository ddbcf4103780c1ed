package com.dordenia.database.bean

/** City changes from the server: the newest version and the changes of each version. */
class CityUpdateData {
    var current: Int? = null
    var list: List<CityUpdateVersion>? = null

    /**
     * Changes grouped by version. Here version is a String, while current is an Int.
     */
    class CityUpdateVersion {
        var version: String? = null
        var content: List<CityUpdateBean>? = null
    }
}
