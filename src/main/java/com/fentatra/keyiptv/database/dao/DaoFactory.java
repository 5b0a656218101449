/*
 * Dagger factory that builds a ChannelViewModel around the ChannelDao its provider yields; get()
 * and the static provide() both ask the provider anew and return a new view model on every call.
 */
package com.fentatra.keyiptv.database.dao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaoFactory implements Factory<ChannelViewModel> {
    private final Provider<ChannelDao> provider;

    public DaoFactory(Provider<ChannelDao> provider) {
        this.provider = provider;
    }

    public static DaoFactory create(Provider<ChannelDao> provider) {
        return new DaoFactory(provider);
    }

    public static ChannelViewModel provide(Provider<ChannelDao> provider) {
        return new ChannelViewModel(provider.get()) ;
    }

    @Override
    public ChannelViewModel get() {
        return provide(provider);
    }
}
