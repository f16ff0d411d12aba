/*
 * Shows its parent M3U live channel list unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv.M3uTv;

import com.evdeto.iboprotv.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;

public class M3uClassicExoMobileActivity extends M3uTvBoxExoNormalTvPlayerActivity {
}
