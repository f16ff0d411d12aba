/*
 * Lists the cached M3U movies under their group titles, one section per group. Groups appear in
 * the order the group list holds them.
 */
package com.evdeto.iboprotv.M3uVod;

import c.e.a.ContentCache;
import c.e.a.v2.M3uMovie;

import com.evdeto.iboprotv.ListScreen;
import com.evdeto.iboprotv.R;

public class M3uMoviesActivity extends ListScreen {
    @Override
    public int title() {
        return R.string.screen_movies;
    }

    @Override
    public void fill() {
        for (String group : ContentCache.m3uMovieGroups) {
            // The group name is both the header and the value compared with each movie's group.
            section(group, group, ContentCache.m3uMovies, movie -> movie.group, movie -> movie.name);
        }
    }
}
