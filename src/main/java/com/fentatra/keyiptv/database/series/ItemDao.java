package com.fentatra.keyiptv.database.series;

import com.fentatra.keyiptv.model.Series;

import e.a.u;

import java.util.List;

public abstract class ItemDao {
    abstract void insert(List<Series> items);

    abstract u<List<Series>> getByKeyword(String keyword);

    abstract u<List<Series>> getByCategory(String name);

    abstract u<List<Series>> getAllOrdered();

    abstract u<List<Series>> getAll();

    abstract void deleteAll();

    /**
     * Subclasses should run both steps inside one transaction so the replacement is
     * all-or-nothing.
     */
    void replaceAll(List<Series> items) {
        deleteAll();
        insert(items);
    }
}
