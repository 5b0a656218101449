/*
 * Forwards each call straight to one SeriesDao method and returns its Single unchanged:
 * getByCategory uses getByKeyword (exact categoryId), searchByName uses getByCategory (name
 * substring), getLatest uses getAllOrdered (newest ten), and insert uses replaceAll.
 */
package com.fentatra.keyiptv.database.series;

import com.fentatra.keyiptv.model.Series;

import io.reactivex.Single;

import java.util.List;

public class SeriesRepositoryImpl implements SeriesRepository {

    public SeriesRepositoryImpl(SeriesDao itemDao)
    {
        this.dao = itemDao;
    }

    private final SeriesDao dao;

    public Single<List<Series>> getAll() {
        return dao.getAll();
    }

    public Single<List<Series>> getByCategory(String category) {
        return dao.getByKeyword(category);
    }

    public void insert(List<Series> e) {
        dao.replaceAll(e);
    }

    public Single<List<Series>> getLatest(){
        return dao.getAllOrdered();
    }

    public Single<List<Series>> searchByName(String text) {
        return dao.getByCategory(text);
    }
}
