package com.dordenia.database.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CarePeople(
    var nickname: String,
    var cityId: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
