package com.dordenia.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.dordenia.database.bean.CarePeople

@Dao
interface CarePeopleDao {

    @Insert
    fun insert(person: CarePeople)

    @Delete
    fun delete(person: CarePeople)

    @Update
    fun update(person: CarePeople)

    @Query("select * from carepeople")
    fun getAll(): List<CarePeople>

    @Query("select * from carepeople where id = :id")
    fun getById(id: Long): List<CarePeople>
}
