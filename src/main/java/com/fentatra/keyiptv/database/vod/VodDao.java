/*
 * Abstract store for Movie rows, read through Singles: all rows, by category, by parent, or the
 * first row.
 */
package com.fentatra.keyiptv.database.vod;

import com.fentatra.keyiptv.model.Movie;

import io.reactivex.Single;

import java.util.List;

public abstract class VodDao {

    abstract Single<List<Movie>> loadAll();

    abstract Single<List<Movie>> loadByCategory(String category);

    abstract Single<List<Movie>> loadByParent(String parentId);

    abstract void insertAll(List<Movie> videos);

    /**
     * deleteAll runs before insertAll, so afterwards only the given movies remain.
     */
    void replaceAll(List<Movie> movies) {
        deleteAll();
        insertAll(movies);
    }

    abstract Single<Movie> loadFirst();

    abstract void deleteAll() ;
}
