/*
 * Lists the cached M3U channels, one section per cached group in group order. Each group name is
 * both the section header and the key matched against each channel's group.
 */
package com.evdeto.iboprotv.LiveTv;

import c.e.a.ContentCache;
import c.e.a.v2.M3uChannel;

import com.evdeto.iboprotv.ListScreen;
import com.evdeto.iboprotv.R;

public class M3uTvBoxExoNormalTvPlayerActivity extends ListScreen {
    @Override
    public int title() {
        return R.string.screen_live_tv;
    }

    @Override
    public void fill() {
        for (String group : ContentCache.m3uChannelGroups) {
            section(group, group, ContentCache.m3uChannels, channel -> channel.group, channel -> channel.name);
        }
    }
}
