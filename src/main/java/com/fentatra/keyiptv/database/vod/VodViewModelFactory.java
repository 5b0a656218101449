/*
 * Builds a new VodViewModel on every get(), fetching the VodDao from the provider at that moment.
 * No instance is cached, so each call creates its own view model and its own repository.
 */
package com.fentatra.keyiptv.database.vod;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VodViewModelFactory implements Factory<VodViewModel> {

    private final Provider<VodDao>daoProvider;

    public VodViewModelFactory(Provider<VodDao> daoProvider) {
        this.daoProvider = daoProvider;
    }

    public static VodViewModelFactory create(Provider<VodDao> daoProvider) {
        return new VodViewModelFactory(daoProvider);
    }


    /**
     * Calls dao.get() exactly once and passes the result to the VodViewModel constructor.
     */
    public static VodViewModel newInstance(Provider<VodDao> dao) {
        return new VodViewModel(dao.get());
    }

    @Override
    public VodViewModel get() {
        return newInstance(daoProvider);
    }
}
