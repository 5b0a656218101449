/*
 * Builds SeriesCatViewModel instances for dependency injection from a provider of the DAO.
 */
package com.fentatra.keyiptv.database.seriescat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesCatViewModelFactory implements Factory<SeriesCatViewModel> {
    private final Provider<SeriesCatDao> provider;

    public SeriesCatViewModelFactory(Provider<SeriesCatDao> provider) {
        this.provider = provider;
    }

    @Override
    public SeriesCatViewModel get() {
        // Each call asks the provider for a DAO and returns a new view model; nothing is cached
        // here.
        return newInstance(provider);
    }

    public static SeriesCatViewModelFactory create(Provider<SeriesCatDao> provider) {
        return new SeriesCatViewModelFactory(provider);
    }

    public static SeriesCatViewModel newInstance(Provider<SeriesCatDao> provider) {
        return new SeriesCatViewModel(provider.get());
    }
}
