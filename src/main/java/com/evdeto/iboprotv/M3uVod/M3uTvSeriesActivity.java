/*
 * Lists the cached M3U series under their group titles, one section per group. Groups appear in
 * the order the group list holds them.
 */
package com.evdeto.iboprotv.M3uVod;

import c.e.a.ContentCache;
import c.e.a.v2.M3uSeries;

import com.evdeto.iboprotv.ListScreen;
import com.evdeto.iboprotv.R;

public class M3uTvSeriesActivity extends ListScreen {
    @Override
    public int title() {
        return R.string.screen_series;
    }

    @Override
    public void fill() {
        for (String group : ContentCache.m3uSeriesGroups) {
            // The group name is both the header and the value compared with each series' group.
            section(group, group, ContentCache.m3uSeries, series -> series.group, series -> series.name);
        }
    }
}
