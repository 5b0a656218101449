/*
 * Creates SeriesViewModel instances through Dagger's Factory interface. Both get and newInstance
 * ask the provider for a SeriesDao on every call and build a new view model each time, and create
 * only wraps a provider in a factory.
 */
package com.fentatra.keyiptv.database.series;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SeriesViewModel from a provider of SeriesDao.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  private final Provider<SeriesDao> daoProvider;

  public SeriesViewModel_Factory(Provider<SeriesDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public SeriesViewModel get() {
    // Each call returns a new view model, not a cached one.
    return newInstance(daoProvider);
  }

  public static SeriesViewModel_Factory create(Provider<SeriesDao> daoProvider) {
    return new SeriesViewModel_Factory(daoProvider);
  }

  public static SeriesViewModel newInstance(Provider<SeriesDao> daoProvider) {
    // The provider is read at this point, once for each instance built.
    return new SeriesViewModel(daoProvider.get());
  }
}
