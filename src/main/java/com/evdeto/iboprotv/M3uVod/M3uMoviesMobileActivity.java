/*
 * Shows its parent M3U movie list unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv.M3uVod;

public class M3uMoviesMobileActivity extends M3uMoviesActivity {
}
