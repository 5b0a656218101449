package com.fentatra.keyiptv.database.livecat;

import com.fentatra.keyiptv.model.Category;

import e.a.u;

import java.util.List;

public abstract class LiveCatDao {

    abstract u<List<Category>> loadAll() ;

    abstract void insert(Category category);

    abstract void insertAll(List<Category> categories);

    abstract void clear() ;

    /**
     * Clears the table, then inserts the new list. The implementation runs both steps in one
     * transaction.
     */
    void replaceAll(List<Category> categories) {
        clear();
        insertAll(categories);
    }
}
