/*
 * Runs the series-category DAO against the Room table seriesCat_table: bulk inserts go through a
 * prepared insertion adapter, deletes through a shared DELETE statement, and a SELECT is mapped
 * row by row into SeriesCategory objects. replaceAll wraps the base class's delete-then-insert in
 * one outer transaction, and the write methods' own transactions join it. getAll only builds a
 * Single, and its query runs when that Single is subscribed.
 */
package com.fentatra.keyiptv.database.seriescat;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.SeriesCategory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SeriesCatDaoImpl extends SeriesCatDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<SeriesCategory> insertAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public SeriesCatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<SeriesCategory>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, while any other id is written as given;
                // OR REPLACE makes a row that conflicts with an existing one overwrite it.
                // Example: ids 0 and 7 are written as NULL and 7.
                return "INSERT OR REPLACE INTO `seriesCat_table`(`id`,`categoryId`,`categoryName`,`parentId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SeriesCategory value) {
                // Positions 1 to 4 follow the column order in the query; a null category id, name
                // or parent id is bound as SQL NULL.
                statement.bindLong(1, value.getId());
                if (value.getCategoryId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCategoryId());
                }
                if (value.getCategoryName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getCategoryName());
                }
                if (value.getParentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getParentId());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from seriesCat_table";
            }
        };
    }

    @Override
    void insertAll(final List<SeriesCategory> categories) {
        // One transaction covers the whole list, so either every category is written or, if any
        // insert throws, none is.
        database.beginTransaction();
        try {
            insertAdapter.insert(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void deleteAll() {
        final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }

    @Override
    void replaceAll(final List<SeriesCategory> categories) {
        // The outer transaction makes the delete and the insert commit together: the nested
        // transactions in deleteAll and insertAll join it, so a failed insert also undoes the
        // delete and a half-done replace does not leave the table cleared.
        database.beginTransaction();
        try {
            super.replaceAll(categories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    Single<List<SeriesCategory>> getAll() {
        // The query takes no arguments (0 bindings) and is acquired once, when getAll is called,
        // not on each subscription; it runs again each time the Single is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from seriesCat_table ORDER BY id asc", 0);
        return Single.fromCallable(new Callable<List<SeriesCategory>>() {
            @Override
            public List<SeriesCategory> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Column positions are looked up once, by name, so SELECT * maps correctly
                    // whatever the column order; a missing column throws.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
                    final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
                    final List<SeriesCategory> _result = new ArrayList<SeriesCategory>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SeriesCategory _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpCategoryId;
                        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final Integer _tmpParentId;
                        // Checked first because getInt would read a NULL parent id as 0, which
                        // could not be told apart from a real 0.
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        _item = new SeriesCategory(_tmpId, _tmpCategoryId, _tmpCategoryName, _tmpParentId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is handed back only when this callable is finalized by the
                // garbage collector, since the Single may be subscribed more than once.
                _statement.release();
            }
        });
    }
}
