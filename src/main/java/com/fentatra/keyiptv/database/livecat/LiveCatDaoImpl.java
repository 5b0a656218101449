/*
 * Implements LiveCatDao over a Room table of categories, with one prepared SQL text per kind of
 * write: insert-or-replace, update-by-id and delete-all. Every write method opens its own
 * transaction and marks it successful only once its body has run without throwing. replaceAll
 * wraps clear and insertAll in an outer transaction so that both take effect or neither does.
 * loadAll builds Category objects from a cursor ordered by orderId and hands them out through a
 * Single.
 */
package com.fentatra.keyiptv.database.livecat;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentatra.keyiptv.model.Category;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LiveCatDaoImpl extends LiveCatDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Category> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<Category> updateAdapter;
    private final SharedSQLiteStatement deleteAdapter;
    public LiveCatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Category>(database) {
            @Override
            public String createQuery() {
                // nullif sends an id of 0 as NULL, so a Category that has not been stored is not
                // written under key 0; OR REPLACE overwrites a row whose key clashes instead of
                // failing.
                return "INSERT OR REPLACE INTO `liveCat_table`(`id`,`categoryId`,`categoryName`,`parentId`,`locked`,`orderId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, Category value) {
                // Parameter indexes follow the column list in createQuery, starting at 1. The null
                // checks matter: bindLong takes a primitive long, so a null parentId would throw
                // when unboxed.
                stmt.bindLong(1, (long)value.getId());
                if (value.getCategoryId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCategoryId());
                }

                if (value.getCategoryName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategoryName());
                }

                if (value.getParentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getParentId() );
                }

                // SQLite has no boolean type, so locked is stored as 1 or 0; loadAll reads any
                // nonzero value back as true.
                int _tmp = (value.isLocked() ? 1 : 0);
                stmt.bindLong(5, (long)_tmp);
                stmt.bindLong(6, (long)value.getOrderId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Category>(database) {
            @Override
            public String createQuery() {
                // The id is bound twice, once as the new value (1) and once in the WHERE clause
                // (7), so a row keeps its key. When no row has that id, insert adds it instead.
                return "UPDATE OR REPLACE `liveCat_table` SET `id` = ?,`categoryId` = ?,`categoryName` = ?,`parentId` = ?,`locked` = ?,`orderId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Category category) {
                stmt.bindLong(1, category.getId());
                if (category.getCategoryId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, category.getCategoryId());
                }

                if (category.getCategoryName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, category.getCategoryName());
                }

                if (category.getParentId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, category.getParentId());
                }

                int _tmp = category.isLocked() ? 1 : 0;
                stmt.bindLong(5, (long)_tmp);
                stmt.bindLong(6, (long)category.getOrderId());
                stmt.bindLong(7, (long)category.getId());
            }
        };
        // A single compiled statement shared by calls to clear; each acquire must be matched by a
        // release so the next caller can reuse it.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from liveCat_table";
            }
        };
    }

    // Single rows are written through the update adapter
    @Override
    void insert(Category category) {
        final RoomDatabase _db = this.database;
        // Each write runs between begin (b), mark successful (SharedSQLiteStatement) and end (e), so a thrown
        // exception ends the transaction without marking it successful.
        _db.beginTransaction();
        try {
            // handle returns the number of rows the UPDATE changed. For example, a Category with
            // id 0 matches no row, so 0 comes back and the insert stores it with a NULL id. A
            // Category whose id 12 is already present is changed in place, and no insert runs.
            if (this.updateAdapter.handle(category) == 0) {
                this.insertAdapter.insert(category);
            }
            _db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void insertAll(List<Category> categories) {
        final RoomDatabase _db = this.database;
        _db.beginTransaction();
        try {
            // The whole list goes in one transaction, so if any row throws, the rows already
            // written by this call are rolled back too; an empty list writes nothing.
            this.insertAdapter.insert(categories);
            _db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    void clear() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        final RoomDatabase _db = this.database;
        _db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }

    @Override
    void replaceAll(List<Category> categories) {
        final RoomDatabase _db = this.database;
        _db.beginTransaction();
        try {
            // clear and insertAll each begin their own transaction, nested inside this one. If
            // insertAll throws, this outer transaction ends without being marked successful, so
            // the delete is rolled back as well and the old rows remain.
            super.replaceAll(categories);
            _db.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    Single<List<Category>> loadAll() {
        // The 0 means the query takes no bind arguments. Rows come back sorted by orderId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from liveCat_table ORDER BY orderId", 0);
        // The query runs only when the returned Single is subscribed, on whatever thread the subscriber
        // chooses.
        return Single.fromCallable(new Callable<List<Category>>() {
            // The pooled query is released only when this callable is collected, not at the end of
            // call, because Single.fromCallable runs call again on each subscription and every run
            // needs the statement.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<Category> call() throws Exception {
                final Cursor _cursor = LiveCatDaoImpl.this.database.query(_statement);
                try {
                    // Column positions are looked up by name once, before the loop; if a column is
                    // absent, getColumnIndexOrThrow throws and the Single fails.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
                    final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
                    final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
                    final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
                    // Sized from the row count; an empty table yields an empty list rather than an
                    // error.
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Category _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpCategoryId;
                        // getString returns null for a NULL column, so categoryId and categoryName
                        // can come back null.
                        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final Integer _tmpParentId;
                        // isNull is checked first because getInt returns a plain int and cannot
                        // report NULL, which parentId may hold.
                        if (_cursor.isNull(_cursorIndexOfParentId)) {
                            _tmpParentId = null;
                        } else {
                            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        }
                        final boolean _tmpLocked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocked);
                        _tmpLocked = _tmp != 0;
                        final int _tmpOrderId;
                        _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                        _item = new Category(_tmpId,_tmpCategoryId,_tmpCategoryName,_tmpParentId,_tmpLocked,_tmpOrderId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when building a row throws.
                    _cursor.close();
                }
            }
        });
    }
}
