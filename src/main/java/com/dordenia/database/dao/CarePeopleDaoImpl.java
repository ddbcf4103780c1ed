/*
 * Stores, changes and reads CarePeople rows in a Room database through one RoomDatabase handle
 * shared by every method. The constructor builds three statement adapters once. Insert, delete and
 * update each run their adapter inside a transaction that commits only when the adapter call
 * returns normally. getAll and getById run plain queries, turn each cursor row into a CarePeople
 * built from nickname and cityId and then given its id, and free the cursor and the pooled
 * statement when done.
 */
package com.dordenia.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordenia.database.bean.CarePeople;

import java.util.ArrayList;
import java.util.List;

public final class CarePeopleDaoImpl implements CarePeopleDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfCarePeople;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCarePeople;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfCarePeople;

    public CarePeopleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCarePeople = new EntityInsertionAdapter<CarePeople>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity whose id is 0 is written with a
                // NULL key. OR ABORT makes a constraint conflict abort the statement and throw
                // instead of replacing the existing row.
                return "INSERT OR ABORT INTO `CarePeople`(`id`,`nickname`,`cityId`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarePeople value) {
                stmt.bindLong(1, value.getId());
                // Null fields are bound with bindNull rather than bindString. Statement positions
                // are 1-based and follow the placeholder order of the query above.
                if (value.getNickname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickname());
                }
                if (value.getCityId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCityId());
                }
            }
        };
        this.__deletionAdapterOfCarePeople = new EntityDeletionOrUpdateAdapter<CarePeople>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CarePeople` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarePeople value) {
                // Only the id is bound, so the row whose id matches is removed whatever its other
                // fields hold, and an id with no match deletes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfCarePeople = new EntityDeletionOrUpdateAdapter<CarePeople>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `CarePeople` SET `id` = ?,`nickname` = ?,`cityId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CarePeople value) {
                stmt.bindLong(1, value.getId());
                if (value.getNickname() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNickname());
                }
                if (value.getCityId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCityId());
                }
                // The fourth placeholder is the WHERE key. Because it reuses the same id as the
                // SET clause, update can change nickname and cityId but never moves a row to a
                // different id.
                stmt.bindLong(4, value.getId());
            }
        };
    }

    @Override
    public void insert(final CarePeople carePeople) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back. endTransaction has to run on every path to close
        // the transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCarePeople.insert(carePeople);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final CarePeople carePeople) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfCarePeople.handle(carePeople);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final CarePeople carePeople) {
        __db.beginTransaction();
        try {
            __updateAdapterOfCarePeople.handle(carePeople);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CarePeople> getAll() {
        final String _sql = "select * from carepeople";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The read runs outside an explicit transaction. The cursor and the pooled statement are
        // freed in the finally block even when a column lookup throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks the column.
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");

            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");

            final int _cursorIndexOfCityId = _cursor.getColumnIndexOrThrow("cityId");

            final List<CarePeople> _result = new ArrayList<CarePeople>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CarePeople _item;
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final String _tmpCityId;
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                // CarePeople is built from nickname and cityId only, so the id has to be set
                // afterwards from the same row.
                _item = new CarePeople(_tmpNickname,_tmpCityId);
                _item.setId(_cursor.getLong(_cursorIndexOfRowId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CarePeople> getById(final long userId) {
        final String _sql = "select * from carepeople where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // userId is compared with the id column. With no match the loop never runs and an empty
        // list is returned.
        _statement.bindLong(_argIndex, userId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfCityId = _cursor.getColumnIndexOrThrow("cityId");
            final List<CarePeople> _result = new ArrayList<CarePeople>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CarePeople _item;
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final String _tmpCityId;
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                _item = new CarePeople(_tmpNickname,_tmpCityId);
                _item.setId(_cursor.getLong(_cursorIndexOfRowId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
