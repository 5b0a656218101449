package com.fentatra.keyiptv.database.livecat;

import d.d.c_2;

import f.a.a_2;

/**
 * Builds a new LiveCatViewModel on every get(), each with its own repository.
 */
public final class LiveCatViewModelFactory implements c_2<LiveCatViewModel> {

	private final a_2<LiveCatDao> daoProvider;

	public LiveCatViewModelFactory(a_2<LiveCatDao> daoProvider) {
		this.daoProvider = daoProvider;
	}

	public static LiveCatViewModelFactory create(a_2<LiveCatDao> daoProvider) {
		return new LiveCatViewModelFactory(daoProvider);
	}

	/**
	 * Calls dao.get() once for each ViewModel it creates.
	 */
	public static LiveCatViewModel provide(a_2<LiveCatDao> dao) {
		return new LiveCatViewModel(dao.get());
	}

	@Override
	public LiveCatViewModel get() {
		return provide(daoProvider);
	}
}
