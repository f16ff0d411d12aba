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
            lines.add(category.name);
            for (VodItem item : VodItem.all) {
                if (category.id.equals(item.categoryId)) {
                    lines.add("  " + item.name);
                }
            }
        }
    }
}
