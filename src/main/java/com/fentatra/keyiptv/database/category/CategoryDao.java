/*
 * Declares the storage operations for Category2 lists and builds replaceAll from them: the table
 * is emptied first, then the given list is inserted.
 */
package com.fentatra.keyiptv.database.category;

import com.fentatra.keyiptv.model.Category2;

import io.reactivex.Single;

import java.util.List;

public abstract class CategoryDao {
    abstract void insert(List<Category2> categories);

    abstract Single<List<Category2>> getAll();

    abstract void deleteAll();

    void replaceAll(List<Category2> categories) {
        deleteAll();
        insert(categories);
    }
}
