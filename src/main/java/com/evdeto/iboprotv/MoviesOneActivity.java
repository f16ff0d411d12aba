/*
 * Lists movies from the shared VodItem collection under the cached movie categories. Each header
 * is matched to movies by category id, so a movie whose category is not cached appears nowhere.
 */
package com.evdeto.iboprotv;

import c.e.a.ContentCache;
import c.e.a.v2.VodCategory;
import c.e.a.v2.VodItem;

import java.util.Vector;

public class MoviesOneActivity extends ListScreen {
    public static Vector<VodItem> allMovies = new Vector<VodItem>();

    @Override
    public int title() {
        return R.string.screen_movies;
    }

    @Override
    public void fill() {
        for (VodCategory category : ContentCache.movieCategories) {
            // The category id is the key, and the category name is only the header.
            section(category.name, category.id, VodItem.all, item -> item.categoryId, item -> item.name);
        }
    }
}
