/*
 * Lists series from the shared SeriesItem collection under the cached series categories, with each
 * header matched to series by category id.
 */
package com.evdeto.iboprotv;

import c.e.a.ContentCache;
import c.e.a.v2.SeriesCategory;
import c.e.a.v2.SeriesItem;

public class TvSeriesOneActivity extends ListScreen {
    @Override
    public int title() {
        return R.string.screen_series;
    }

    @Override
    public void fill() {
        for (SeriesCategory category : ContentCache.seriesCategories) {
            // The category id is the key, and the category name is only the header.
            section(category.name, category.id, SeriesItem.all, item -> item.categoryId, item -> item.name);
        }
    }
}
