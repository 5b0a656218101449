/*
 * Declares Series storage operations: two lookups taking a string argument and two whole-table
 * reads, all returned as RxJava Singles. replaceAll deletes every row before inserting the given
 * items.
 */
package com.fentatra.keyiptv.database.series;

import com.fentatra.keyiptv.model.Series;

import io.reactivex.Single;

import java.util.List;

public abstract class SeriesDao {
    abstract void insert(List<Series> items);

    abstract Single<List<Series>> getByKeyword(String keyword);

    abstract Single<List<Series>> getByCategory(String name);

    abstract Single<List<Series>> getAllOrdered();

    abstract Single<List<Series>> getAll();

    abstract void deleteAll();

    void replaceAll(List<Series> items) {
        deleteAll();
        insert(items);
    }
}
