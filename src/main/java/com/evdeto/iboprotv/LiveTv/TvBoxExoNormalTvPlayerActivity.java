package com.evdeto.iboprotv.LiveTv;

import c.e.a.ContentCache;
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

    @Override
    public void fill() {
        for (CategoryItem category : ContentCache.liveCategoryList) {
            section(category.name, category.id, LiveStream.all, stream -> stream.categoryId, stream -> stream.name);
        }
    }
}
