/*
 * Passes series-category reads and writes straight to the DAO it is given. Reads come back as a
 * deferred Single, and saving replaces the whole stored list at once.
 */
package com.fentatra.keyiptv.database.seriescat;

import com.fentatra.keyiptv.model.SeriesCategory;

import io.reactivex.Single;

import java.util.List;

public class SeriesCatRepository implements SeriesCatDataSource {

    private final SeriesCatDao dao;

    public SeriesCatRepository(SeriesCatDao catDao) {
        this.dao = catDao;
    }

    public Single<List<SeriesCategory>> getAllCategories(){
        return dao.getAll();
    }

    public void saveCategories(List<SeriesCategory> categories) {
        dao.replaceAll(categories);
    }
}
