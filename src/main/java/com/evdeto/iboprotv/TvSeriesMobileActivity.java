/*
 * Adds nothing of its own: every behaviour comes from TvSeriesOneActivity.
 */
package com.evdeto.iboprotv;

public class TvSeriesMobileActivity extends TvSeriesOneActivity {
}
