/*
 * Declares no members; LiveCatRepository implements it.
 */
package com.fentatra.keyiptv.database.livecat;

public interface LiveCatContract {
}
