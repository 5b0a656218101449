/*
 * Forwards channel reads and writes straight to a ChannelDao, with no caching or threading of its
 * own. Read methods return the DAO's Singles unchanged, so each query runs only when the caller
 * subscribes. Write methods run synchronously on the calling thread.
 */
package com.fentatra.keyiptv.database.dao;

import com.fentatra.keyiptv.model.Channel;

import io.reactivex.Single;

import java.util.List;

public class ChannelRepositoryImpl implements ChannelRepository {
    private final ChannelDao dao;

    public ChannelRepositoryImpl(ChannelDao dao) {
        this.dao = dao;
    }

    public Single<List<Channel>> getFavoriteChannels() {
        return dao.getFavoriteChannels();
    }

    public Single<List<Channel>> getChannelsByCategory(String category) {
        return dao.getChannelsByCategory(category);
    }

    public void updateChannel(Channel channel) {
        dao.updateChannel(channel);
    }

    /**
     * Routes to the DAO's transactional saveChannels rather than its plain insertChannels.
     */
    public void insertChannels(List<Channel> channels) {
        dao.saveChannels(channels);
    }

    public Single<List<Channel>> getArchiveChannels() {
        return dao.getArchiveChannels();
    }

    public Single<List<Channel>> searchChannels(String query) {
        return dao.searchChannels(query);
    }
}
