package com.fentatra.keyiptv.database.series;

import d.d.c_2;

import f.a.a_2;

/**
 * Builds a SeriesViewModel from a provider of ItemDao.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SeriesViewModel_Factory implements c_2<SeriesViewModel> {
  private final a_2<ItemDao> daoProvider;

  public SeriesViewModel_Factory(a_2<ItemDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public SeriesViewModel get() {
    return newInstance(daoProvider);
  }

  public static SeriesViewModel_Factory create(a_2<ItemDao> daoProvider) {
    return new SeriesViewModel_Factory(daoProvider);
  }

  public static SeriesViewModel newInstance(a_2<ItemDao> daoProvider) {
    // A new DAO is taken from the provider for every view model created.
    return new SeriesViewModel(daoProvider.get());
  }
}
