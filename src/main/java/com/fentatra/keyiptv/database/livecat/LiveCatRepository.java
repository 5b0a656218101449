/*
 * Passes each call from the view model straight through to a LiveCatDao.
 */
package com.fentatra.keyiptv.database.livecat;

import com.fentatra.keyiptv.model.Category;

import io.reactivex.Single;

import java.util.List;

public class LiveCatRepository implements LiveCatContract {

    private final LiveCatDao dao;

    public LiveCatRepository(LiveCatDao dao) {
        this.dao = dao;
    }


    public Single<List<Category>> loadAll() {
        return dao.loadAll();
    }

    public void insert(Category category) {dao.insert(category);}

    /**
     * Although this method is named insertAll, it calls replaceAll, so every existing category row
     * is deleted before the list is stored.
     */
    public void insertAll(List<Category> list) {
        dao.replaceAll(list);
    }


}
