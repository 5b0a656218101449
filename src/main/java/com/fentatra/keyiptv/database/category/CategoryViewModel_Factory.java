package com.fentatra.keyiptv.database.category;

import f.a.a_2;

public final class CategoryViewModel_Factory implements d.d.c_2<CategoryViewModel> {
  private final a_2<CategoryDao> dataStoreProvider;

  public CategoryViewModel_Factory(a_2<CategoryDao> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public CategoryViewModel get() {
    // Each get() call builds a new view model with a DAO taken freshly from the provider.
    return newInstance(dataStoreProvider);
  }

  public static CategoryViewModel_Factory create(a_2<CategoryDao> dataStoreProvider) {
    return new CategoryViewModel_Factory(dataStoreProvider);
  }

  public static CategoryViewModel newInstance(a_2<CategoryDao> dataStoreProvider) {
    // The provider is read at construction time; the view model keeps the DAO, not the provider.
    return new CategoryViewModel(dataStoreProvider.get());
  }
}
