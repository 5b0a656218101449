/*
 * Declares the data operations on stored series categories; subclasses supply the query, bulk
 * insert and delete, and replaceAll clears the table and then inserts through them.
 */
package com.fentatra.keyiptv.database.seriescat;

import com.fentatra.keyiptv.model.SeriesCategory;

import io.reactivex.Single;

import java.util.List;

public abstract class SeriesCatDao {

    abstract Single<List<SeriesCategory>> getAll();

    abstract void insertAll(List<SeriesCategory> categories);

    abstract void deleteAll();

    // Clears the table, then stores the given categories
    void replaceAll(List<SeriesCategory> categories) {
        deleteAll();
        insertAll(categories);
    }
}
