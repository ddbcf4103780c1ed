package com.dordenia.database.db

/** Work to run with an open database, on DatabaseHolder's thread. */
fun interface DatabaseTask<T> {
    /**
     * Anything thrown here is caught and printed by DatabaseHolder, never rethrown to the caller.
     */
    fun run(database: T)
}
