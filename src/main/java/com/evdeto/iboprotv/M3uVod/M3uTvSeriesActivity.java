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
            lines.add(group);
            for (M3uSeries series : ContentCache.m3uSeries) {
                if (group.equals(series.group)) {
                    lines.add("  " + series.name);
                }
            }
        }
    }
}
