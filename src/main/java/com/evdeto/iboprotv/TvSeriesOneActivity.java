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
            lines.add(category.name);
            for (SeriesItem item : SeriesItem.all) {
                if (category.id.equals(item.categoryId)) {
                    lines.add("  " + item.name);
                }
            }
        }
    }
}
