/*
 * Dagger factory that builds a CategoryViewModel by asking the Provider for a CategoryDao. Each
 * get call therefore creates a new ViewModel around whatever DAO the provider returns. create only
 * wraps the provider, and the DAO is requested only when get or newInstance runs.
 */
package com.fentatra.keyiptv.database.category;

import javax.inject.Provider;

public final class CategoryViewModel_Factory implements dagger.internal.Factory<CategoryViewModel> {
  private final Provider<CategoryDao> dataStoreProvider;

  public CategoryViewModel_Factory(Provider<CategoryDao> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public CategoryViewModel get() {
    return newInstance(dataStoreProvider);
  }

  public static CategoryViewModel_Factory create(Provider<CategoryDao> dataStoreProvider) {
    return new CategoryViewModel_Factory(dataStoreProvider);
  }

  public static CategoryViewModel newInstance(Provider<CategoryDao> dataStoreProvider) {
    return new CategoryViewModel(dataStoreProvider.get());
  }
}
