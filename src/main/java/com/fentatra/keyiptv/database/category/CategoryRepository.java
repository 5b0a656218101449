/*
 * Forwards replaceAll and getAll unchanged to the CategoryDao it was built with, with no caching
 * or transformation.
 */
package com.fentatra.keyiptv.database.category;

import com.fentatra.keyiptv.model.Category2;

import io.reactivex.Single;

import java.util.List;

public class CategoryRepository implements CategorySource {
    private final CategoryDao dao;

    public CategoryRepository(CategoryDao dao) {
        this.dao = dao;
    }

    public void replaceAll(List<Category2> s) {
        dao.replaceAll(s);
    }

    public Single<List<Category2>> getAll() {
        return dao.getAll();
    }

}
