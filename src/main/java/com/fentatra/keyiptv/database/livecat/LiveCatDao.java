/*
 * Abstract store for Category rows; replaceAll clears before inserting, so afterwards only the
 * given list remains, and an empty list leaves the table empty.
 */
package com.fentatra.keyiptv.database.livecat;

import com.fentatra.keyiptv.model.Category;

import io.reactivex.Single;

import java.util.List;

public abstract class LiveCatDao {

    abstract Single<List<Category>> loadAll() ;

    abstract void insert(Category category);

    abstract void insertAll(List<Category> categories);

    abstract void clear() ;

    void replaceAll(List<Category> categories) {
        clear();
        insertAll(categories);
    }
}
