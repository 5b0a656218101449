package com.fentatra.keyiptv.database.favorite;

import com.fentatra.keyiptv.model.ChannelState;

import io.reactivex.Single;

import java.util.List;

/**
 * Access to state_table, the saved favourite, lock and position of channels and categories.
 */
public abstract class FavoriteDao {

    /**
     * Returns only rows of that type, or an empty list when there are none.
     */
    public abstract Single<List<ChannelState>> getByType(int type);

    /**
     * Replaces any saved state with the same id and type.
     */
    public abstract void insert(ChannelState state);

    public abstract void insertAll(List<ChannelState> states);
}
