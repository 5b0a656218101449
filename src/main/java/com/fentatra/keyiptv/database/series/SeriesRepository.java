/*
 * Empty interface with no members, implemented by SeriesRepositoryImpl.
 */
package com.fentatra.keyiptv.database.series;

public interface SeriesRepository {
}
