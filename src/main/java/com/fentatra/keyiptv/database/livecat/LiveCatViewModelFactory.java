/*
 * Dagger factory for LiveCatViewModel. get() asks the provider for a LiveCatDao and wraps it in a
 * new view model each time, so two get() calls yield two separate instances, each with its own
 * repository.
 */
package com.fentatra.keyiptv.database.livecat;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveCatViewModelFactory implements Factory<LiveCatViewModel> {

	private final Provider<LiveCatDao> daoProvider;

	public LiveCatViewModelFactory(Provider<LiveCatDao> daoProvider) {
		this.daoProvider = daoProvider;
	}

	public static LiveCatViewModelFactory create(Provider<LiveCatDao> daoProvider) {
		return new LiveCatViewModelFactory(daoProvider);
	}

	public static LiveCatViewModel provide(Provider<LiveCatDao> dao) {
		return new LiveCatViewModel(dao.get());
	}

	@Override
	public LiveCatViewModel get() {
		return provide(daoProvider);
	}
}
