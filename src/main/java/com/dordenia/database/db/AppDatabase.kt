package com.dordenia.database.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dordenia.common.AppConfig
import com.dordenia.database.bean.CarePeople
import com.dordenia.database.bean.CityBean
import com.dordenia.database.bean.MenuCity
import com.dordenia.database.dao.CarePeopleDao
import com.dordenia.database.dao.CityDao

// 数据库版本 1 升级至 2 时新增表格 carepeople
@Database(
    entities = [CityBean::class, MenuCity::class, CarePeople::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getSecondDao(): CityDao
    abstract fun carePeopleDao(): CarePeopleDao

    companion object {

        private var instance: AppDatabase? = null

        @JvmStatic
        @Synchronized
        fun getDatabase(): AppDatabase = instance ?: Room.databaseBuilder(AppConfig.getApplication(), AppDatabase::class.java, "db_tomato")
            .addMigrations(MIGRATION_1_2)
            .build().also {
                instance = it
            }

        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("create table carepeople(id integer primary key autoincrement not null, nickname text not null, cityId text not null)")
            }
        }
    }
}
