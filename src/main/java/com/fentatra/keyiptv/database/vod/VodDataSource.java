/*
 * Declares an empty interface, which VodRepository implements as its type.
 */
package com.fentatra.keyiptv.database.vod;

public interface VodDataSource {
}
