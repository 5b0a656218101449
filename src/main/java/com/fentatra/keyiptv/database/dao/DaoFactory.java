package com.fentatra.keyiptv.database.dao;

import d.d.c_2;

import f.a.a_2;

/**
 * Builds a new ChannelViewModel on every get(), fetching the ChannelDao from the provider each
 * time.
 */
public final class DaoFactory implements c_2<ChannelViewModel> {
    private final a_2<ChannelDao> provider;

    public DaoFactory(a_2<ChannelDao> provider) {
        this.provider = provider;
    }

    public static DaoFactory create(a_2<ChannelDao> provider) {
        return new DaoFactory(provider);
    }

    /**
     * The provider is asked for a fresh dao on each call; nothing is cached.
     */
    public static ChannelViewModel provide(a_2<ChannelDao> provider) {
        return new ChannelViewModel(provider.get()) ;
    }

    @Override
    public ChannelViewModel get() {
        return provide(provider);
    }
}
