/*
 * Marker type for channel data sources; it declares no methods.
 */
package com.fentatra.keyiptv.database.dao;

public interface ChannelRepository {
}
