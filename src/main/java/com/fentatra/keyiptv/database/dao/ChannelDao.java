package com.fentatra.keyiptv.database.dao;

import com.fentatra.keyiptv.model.Channel;

import io.reactivex.Single;

import java.util.List;

/**
 * Access to live_table. saveChannels is the only concrete method; ChannelDaoImpl runs it in one
 * transaction.
 */
public abstract class ChannelDao {

    abstract void insertChannels(List<Channel> channels);

    abstract void updateChannel(Channel channel);

    abstract void deleteAll();

    abstract Single<List<Channel>> getChannelsByCategory(String categoryId);

    abstract Single<List<Channel>> getFavoriteChannels();

    abstract Single<List<Channel>> searchChannels(String query);

    abstract Single<List<Channel>> getArchiveChannels();

    /**
     * Deletes every channel, then inserts the list, so the table holds only the new list.
     */
    void saveChannels(List<Channel> channels) {
        // The delete must come first. Reversed, the freshly inserted rows would be deleted too. An
        // empty list leaves the table empty.
        deleteAll();
        insertChannels(channels);
    }
}
