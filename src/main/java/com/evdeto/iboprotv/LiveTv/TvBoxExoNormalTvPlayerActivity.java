/*
 * Lists the active playlist's live channels from stored data rather than the in-memory cache, one
 * section per stored category, with each header matched to channels by category id.
 */
package com.evdeto.iboprotv.LiveTv;

import c.e.a.AppConfig;
import c.e.a.l.CategoryStore;
import c.e.a.l.TableStore;
import c.e.a.v2.CategoryItem;
import c.e.a.v2.LiveStream;

import com.evdeto.iboprotv.ListScreen;
import com.evdeto.iboprotv.R;

import java.util.Vector;

public class TvBoxExoNormalTvPlayerActivity extends ListScreen {
    public static Vector<CategoryItem> lockedCategories = new Vector<CategoryItem>();

    @Override
    public int title() {
        return R.string.screen_live_tv;
    }

    // The active playlist's saved categories, hidden ones (catptable: playlist id + name) left out, with their saved channels.
    @Override
    public void fill() {
        String playlistId = AppConfig.playlistId;
        // Entries are the playlist id followed directly by the category name, with no separator.
        // For playlist 4 and category News, the entry must read 4News.
        Vector<String> hidden = new TableStore(this).getEntries("catptable");
        Vector<LiveStream> streams = LiveStream.getSaved(this, playlistId);
        for (CategoryItem category : new CategoryStore(this).getCategories(playlistId)) {
            if (!hidden.contains(playlistId + category.name)) {
                // Channels match on the category id, while the header shows the category name.
                section(category.name, category.id, streams, stream -> stream.categoryId, stream -> stream.name);
            }
        }
    }
}
