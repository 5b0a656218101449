package com.fentatra.keyiptv.database.vod;

import com.fentatra.keyiptv.model.Movie;

import e.a.u;

import java.util.List;

public abstract class CategoryDao {

    abstract u<List<Movie>> loadAll();

    abstract u<List<Movie>> loadByCategory(String category);

    abstract u<List<Movie>> loadByParent(String parentId);

    abstract void insertAll(List<Movie> videos);

    /**
     * Deletes every movie and then inserts the list. This base version runs no transaction of its
     * own.
     */
    void replaceAll(List<Movie> movies) {
        deleteAll();
        insertAll(movies);
    }

    abstract u<Movie> loadFirst();

    abstract void deleteAll() ;
}
