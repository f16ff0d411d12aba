package com.evdeto.iboprotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import c.e.a.AppConfig;
import c.e.a.l.CategoryStore;
import c.e.a.l.PrimaryDatabase;
import c.e.a.v2.LiveStream;

import com.evdeto.iboprotv.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.evdeto.iboprotv.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.evdeto.iboprotv.M3uVod.M3uMoviesMobileActivity;
import com.evdeto.iboprotv.M3uVod.M3uTvSeriesActivity;
import com.evdeto.iboprotv.OldLiveTv.ONExoTvPlayerActivity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Home screen: the tiles, per device form, with hidden categories left out. */
public class HomeTilesTest extends HomeCase {

    void tile(int id) {
        home.findViewById(id).performClick();
    }

    /** Hides a category of the logged-in portal, as the category lock of the screens does. */
    void hide(String table, String category) {
        PrimaryDatabase.get(home).getWritableDatabase().execSQL("INSERT INTO " + table + " (entry) VALUES (?)",
                new Object[]{AppConfig.playlistId + category});
    }

    static void m3uLoaded() {
        AppConfig.username = AppConfig.password = null;
    }

    // M3U opens the M3U live screen; Xtream loads the visible categories and channels; offline is toasted.
    @Test
    public void liveTileOpensTheLiveScreen() {
        start("tv");
        m3uLoaded();
        tile(R.id.tv_layout);
        open(M3uTvBoxExoNormalTvPlayerActivity.class, next());
        loggedIn();
        hide("catptable", "Sports");
        tile(R.id.tv_layout);
        ONExoTvPlayerActivity live = open(ONExoTvPlayerActivity.class, next());
        assertTrue(live.lines.contains("News") && live.lines.contains("  World News"));
        assertFalse(live.lines.contains("Sports") || live.lines.contains("  Football One"));
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        tile(R.id.tv_layout);
        assertTrue(toasted(R.string.make_sure_you_are_connected_to_network));
    }

    // M3U opens the M3U movies screen; Xtream loads the visible categories and movies.
    @Test
    public void moviesTileOpensTheMoviesScreen() {
        start("phone");
        m3uLoaded();
        tile(R.id.movies_layout);
        open(M3uMoviesMobileActivity.class, next());
        loggedIn();
        hide("movieptable", "Comedy");
        tile(R.id.movies_layout);
        MoviesMobileActivity movies = open(MoviesMobileActivity.class, next());
        assertTrue(movies.lines.contains("Action") && movies.lines.contains("  Fast Road"));
        assertFalse(movies.lines.contains("Comedy") || movies.lines.contains("  Second Best"));
    }

    // M3U opens the M3U series screen; Xtream loads the visible categories and series.
    @Test
    public void seriesTileOpensTheSeriesScreen() {
        start("tablet");
        m3uLoaded();
        tile(R.id.series_layout);
        open(M3uTvSeriesActivity.class, next());
        loggedIn();
        hide("seriesptable", "Kids");
        tile(R.id.series_layout);
        TvSeriesOneActivity series = open(TvSeriesOneActivity.class, next());
        assertTrue(series.lines.contains("Drama") && series.lines.contains("  Hill Station"));
        assertFalse(series.lines.contains("Kids") || series.lines.contains("  Moon Pups"));
    }

    // The playlists tile opens the playlists screen; "yes" reloads the movie row and the expiry texts,
    // "comeback" opens the playlists screen again.
    @Test
    public void playlistsTileReloadsOrReopens() {
        start("tv");
        tile(R.id.playlist_layout);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        Intent playlists = started.intent;
        assertEquals(SettingsActivity.class.getName() + " 8888", playlists.getComponent().getClassName() + " " + started.requestCode);
        loggedIn();
        AppConfig.expiryDate = "Friday 01, Jan 2038";
        AppConfig.daysLeft = 12;
        shadowOf(home).receiveResult(playlists, Activity.RESULT_OK, new Intent().putExtra("loadtv", "yes"));
        assertEquals("Friday 01, Jan 2038", home.expiryDateText.getText().toString());
        assertEquals("12" + home.getString(R.string.days_left_msg), home.daysLeftText.getText().toString());
        assertTrue(Host.until(() -> home.displayedStreams.size() == 8, 6000));
        shadowOf(home).receiveResult(playlists, Activity.RESULT_OK, new Intent().putExtra("loadtv", "comeback"));
        started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName() + " 8888", started.intent.getComponent().getClassName() + " " + started.requestCode);
    }

    // The settings screen's live style makes the live tile open the
    // TV box screen, whose categories and channels are saved per playlist, hidden ones kept apart; with "load all at
    // once" they are listed after a restart with no request; a switch of style lists each channel once.
    @Test
    public void settingsChangeWhatTheLiveTileOpens() throws Exception {
        start("tv");
        loggedIn();
        hide("catptable", "Sports");
        tile(R.id.settings_layout);
        Intent intent = next();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.liveStyle.check(101);
        tile(R.id.tv_layout);
        TvBoxExoNormalTvPlayerActivity live = open(TvBoxExoNormalTvPlayerActivity.class, next());
        assertTrue(live.lines.contains("News") && live.lines.contains("  World News"));
        assertFalse(live.lines.contains("Sports"));
        assertEquals("Sports", TvBoxExoNormalTvPlayerActivity.lockedCategories.get(0).name);
        assertEquals(5, new CategoryStore(home).getCategories(AppConfig.playlistId).size());
        AppConfig.playlistId = "another";
        LiveStream.saveFromJson(new JSONObject().put("stream_id", "1").put("name", "Elsewhere").put("category_id", "1"));
        loggedIn();
        settings.liveStyle.check(100);
        tile(R.id.tv_layout);
        assertEquals(1, Collections.frequency(open(ONExoTvPlayerActivity.class, next()).lines, "  World News"));
        settings.liveStyle.check(101);
        home.clearCaches(); // as at a start: the channels are loaded and saved again
        tile(R.id.tv_layout);
        assertEquals(1, Collections.frequency(open(TvBoxExoNormalTvPlayerActivity.class, next()).lines, "  World News"));
        settings.contentType.check(101);
        PrimaryDatabase.instance = null;
        start("tv");
        loggedIn();
        AppConfig.portalUrl = HomeStartTest.DEAD;
        tile(R.id.tv_layout);
        live = open(TvBoxExoNormalTvPlayerActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals(1, Collections.frequency(live.lines, "  World News"));
        assertFalse(live.lines.contains("Sports") || live.lines.contains("  Elsewhere"));
    }
}
