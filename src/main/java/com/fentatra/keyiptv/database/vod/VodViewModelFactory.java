package com.fentatra.keyiptv.database.vod;

import d.d.c_2;

import f.a.a_2;

/**
 * Provider-style factory. Each get() builds a new VodViewModel from the DAO the provider currently
 * supplies.
 */
public final class VodViewModelFactory implements c_2<VodViewModel> {

    private final a_2<CategoryDao>daoProvider;

    public VodViewModelFactory(a_2<CategoryDao> daoProvider) {
        this.daoProvider = daoProvider;
    }

    public static VodViewModelFactory create(a_2<CategoryDao> daoProvider) {
        return new VodViewModelFactory(daoProvider);
    }


    /**
     * Takes the provider itself and calls get() on it once per instance.
     */
    public static VodViewModel newInstance(a_2<CategoryDao> dao) {
        return new VodViewModel(dao.get());
    }

    @Override
    public VodViewModel get() {
        return newInstance(daoProvider);
    }
}
