/*
 * Shows its parent movie list screen unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv;

public class MoviesMobileActivity extends MoviesOneActivity {
}
