/*
 * Declares no methods, so implementing it, as CategoryRepository does, requires nothing.
 */
package com.fentatra.keyiptv.database.category;

public interface CategorySource {
}
