package com.dordenia.database.db

import android.content.Context
import androidx.room.RoomDatabase
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs database work off the main thread, one task after another, so reads see earlier writes.
 */
class DatabaseHolder private constructor() {

    /** Runs the task with the database of the given class (the app has one, AppDatabase). */
    fun <T : RoomDatabase> execute(databaseClass: Class<T>, task: DatabaseTask<T>) {
        executor.execute {
            try {
                // The cast throws when databaseClass is not AppDatabase's class. The catch below
                // only prints it, and the task is skipped.
                task.run(databaseClass.cast(AppDatabase.getDatabase())!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * A single thread: tasks run in submit order and never overlap.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val holder = DatabaseHolder()

        @JvmStatic
        fun with(context: Context?): DatabaseHolder = holder
    }
}
