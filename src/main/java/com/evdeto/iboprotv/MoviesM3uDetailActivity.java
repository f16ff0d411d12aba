/*
 * Shows its parent movie detail screen unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv;

public class MoviesM3uDetailActivity extends MoviesOneSingleActivity {
}
