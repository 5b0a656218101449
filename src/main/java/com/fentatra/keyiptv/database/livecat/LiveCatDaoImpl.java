package com.fentatra.keyiptv.database.livecat;

import android.database.Cursor;

import b.m.c_2;
import b.m.d_2;
import b.m.g_2;
import b.m.j;
import b.m.k;
import b.n.a.f_2;

import com.fentatra.keyiptv.model.Category;

import e.a.u;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LiveCatDaoImpl extends LiveCatDao {
    private final g_2 database;
    private final d_2<Category> insertAdapter;
    private final c_2<Category> updateAdapter;
    private final k deleteAdapter;
    public LiveCatDaoImpl(g_2 database) {
        this.database = database;
        this.insertAdapter = new d_2<Category>(database) {
            @Override
            public String c() {
                // The id is bound through nullif(?, 0), so an id of 0 is stored as NULL and the
                // table can assign a fresh key; INSERT OR REPLACE overwrites any row whose key
                // already exists.
                return "INSERT OR REPLACE INTO `liveCat_table`(`id`,`categoryId`,`categoryName`,`parentId`,`locked`,`orderId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            @Override
            public void a(f_2 stmt, Category value) {
                // Bind indexes are 1-based and follow the column order in the statement above.
                stmt.a(1, (long)value.getId());
                // A null string field is bound as SQL NULL rather than passed on as a value.
                if (value.getCategoryId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getCategoryId());
                }

                if (value.getCategoryName() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getCategoryName());
                }

                if (value.getParentId() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getParentId() );
                }

                // The boolean is stored as 1 or 0; loadAll reads any nonzero value back as true.
                int _tmp = (value.isLocked() ? 1 : 0);
                stmt.a(5, (long)_tmp);
                stmt.a(6, (long)value.getOrderId());
            }
        };
        this.updateAdapter = new c_2<Category>(database) {
            @Override
            public String c() {
                // The id is bound twice, once as the new value (1) and once in the WHERE clause
                // (7), so a row keeps its key. When no row has that id, nothing is written.
                return "UPDATE OR REPLACE `liveCat_table` SET `id` = ?,`categoryId` = ?,`categoryName` = ?,`parentId` = ?,`locked` = ?,`orderId` = ? WHERE `id` = ?";
            }

            @Override
            public void a(f_2 stmt, Category category) {
                // Unlike the insert adapter, there is no nullif here, so an id of 0 matches only a
                // row whose key really is 0.
                stmt.a(1, category.getId());
                if (category.getCategoryId() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, category.getCategoryId());
                }

                if (category.getCategoryName() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, category.getCategoryName());
                }

                if (category.getParentId() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, category.getParentId());
                }

                int _tmp = category.isLocked() ? 1 : 0;
                stmt.a(5, (long)_tmp);
                stmt.a(6, (long)category.getOrderId());
                stmt.a(7, (long)category.getId());
            }
        };
        this.deleteAdapter = new k(database) {
            @Override
            public String c() {
                return "DELETE from liveCat_table";
            }
        };
    }

    // Single rows are written through the update adapter
    @Override
    void insert(Category category) {
        final g_2 _db = this.database;
        // Each write runs between begin (b), mark successful (k) and end (e), so a thrown
        // exception ends the transaction without marking it successful.
        _db.b();
        try {
            this.updateAdapter.a(category);
            _db.k();
        } finally {
            database.e();
        }
    }

    @Override
    void insertAll(List<Category> categories) {
        final g_2 _db = this.database;
        _db.b();
        try {
            this.insertAdapter.a(categories);
            _db.k();
        } finally {
            database.e();
        }
    }

    @Override
    void clear() {
        // The delete statement is acquired from the adapter and handed back in finally so it is
        // released even when the delete throws.
        final f_2 _stmt = deleteAdapter.a();
        final g_2 _db = this.database;
        _db.b();
        try {
            _stmt.o();
            _db.k();
        } finally {
            database.e();
            deleteAdapter.a(_stmt);
        }
    }

    @Override
    void replaceAll(List<Category> categories) {
        final g_2 _db = this.database;
        _db.b();
        try {
            super.replaceAll(categories);
            _db.k();
        } finally {
            database.e();
        }
    }

    @Override
    u<List<Category>> loadAll() {
        // The query takes no arguments; rows come back sorted by orderId.
        final j _statement = j.b("SELECT * from liveCat_table ORDER BY orderId", 0);
        // The query runs only when the returned u is subscribed, on whatever thread the subscriber
        // chooses.
        return u.a(new Callable<List<Category>>() {
            @Override
            protected void finalize() {
                _statement.b();
            }

            @Override
            public List<Category> call() throws Exception {
                final Cursor _cursor = LiveCatDaoImpl.this.database.a(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
                    final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
                    final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
                    final int _cursorIndexOfLocked = _cursor.getColumnIndexOrThrow("locked");
                    final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
                    final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Category _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpCategoryId;
                        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                        final String _tmpCategoryName;
                        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
                        final Integer _tmpParentId;
                        // parentId is the one nullable numeric column, so it is read as a boxed
                        // Integer to keep NULL apart from 0.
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
                    _cursor.close();
                }
            }
        });
    }
}
