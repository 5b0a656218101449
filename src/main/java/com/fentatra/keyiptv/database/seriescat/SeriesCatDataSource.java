/*
 * Empty interface that SeriesCatRepository implements; it declares no methods.
 */
package com.fentatra.keyiptv.database.seriescat;

public interface SeriesCatDataSource {
}
