/*
 * Hands each request straight to the DAO and returns its Single unchanged, adding no caching or
 * scheduling; callers choose the threads.
 */
package com.fentatra.keyiptv.database.vod;

import io.reactivex.Single;

import com.fentatra.keyiptv.model.Movie;

import java.util.List;

public class VodRepository implements VodDataSource {
    private final VodDao dao;

    public VodRepository(VodDao dao) {
        this.dao = dao;
    }

    public Single<Movie> getLatest() {
        return dao.loadFirst();
    }

    public Single<List<Movie>> getByCategory(String cat) {
        return dao.loadByCategory(cat);
    }

    /**
     * Goes through the DAO's replaceAll, not its insertAll, and runs synchronously on the caller's
     * thread.
     */
    public void insertAll(List<Movie> vodList) {
        dao.replaceAll(vodList);
    }

    public Single<List<Movie>> getRecent() {
        return dao.loadAll();
    }

    public Single<List<Movie>> searchByName(String query) {
        return dao.loadByParent(query);
    }
}
