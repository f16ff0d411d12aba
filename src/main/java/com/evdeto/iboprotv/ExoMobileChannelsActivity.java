/*
 * Shows its parent live TV list screen unchanged, with nothing overridden.
 */
package com.evdeto.iboprotv;

import com.evdeto.iboprotv.OldLiveTv.ONExoTvPlayerActivity;

public class ExoMobileChannelsActivity extends ONExoTvPlayerActivity {
}
