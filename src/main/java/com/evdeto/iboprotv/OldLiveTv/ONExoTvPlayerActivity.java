/*
 * Lists live channels from the shared LiveStream collection under the cached live categories. Each
 * header is matched to channels by category id.
 */
package com.evdeto.iboprotv.OldLiveTv;

import c.e.a.ContentCache;
import c.e.a.v2.LiveCategory;
import c.e.a.v2.LiveStream;

import com.evdeto.iboprotv.ListScreen;
import com.evdeto.iboprotv.R;

public class ONExoTvPlayerActivity extends ListScreen {
    @Override
    public int title() {
        return R.string.screen_live_tv;
    }

    @Override
    public void fill() {
        for (LiveCategory category : ContentCache.liveCategories) {
            section(category.name, category.id, LiveStream.all, stream -> stream.categoryId, stream -> stream.name);
        }
    }
}
