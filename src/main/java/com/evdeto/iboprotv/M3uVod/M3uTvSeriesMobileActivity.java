/*
 * Shows its parent M3U series list unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv.M3uVod;

public class M3uTvSeriesMobileActivity extends M3uTvSeriesActivity {
}
