package com.evdeto.iboprotv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.e.a.AppConfig;
import c.e.a.l.PrimaryDatabase;
import c.e.a.l.SecondaryDatabase;
import c.e.a.v2.Playlist;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home screen tests' start: server stand-ins, a clean AppConfig, the home screen in a form. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeCase {
    HomeActivity home;

    @BeforeClass
    public static void servers() {
        Host.server();
    }

    @Before
    public void clean() {
        AppConfig.apiDomain = AppConfig.serverBase + "/api";
        AppConfig.domainLookupUrl = AppConfig.serverBase + "/dash";
        AppConfig.portalUrl = AppConfig.playlistId = AppConfig.originalPortalUrl = null;
        AppConfig.username = AppConfig.password = AppConfig.streamBaseUrl = null;
        AppConfig.expiryDate = "";
        AppConfig.daysLeft = 0;
        PrimaryDatabase.instance = null;
        SecondaryDatabase.instance = null;
        HomeActivity.videoType = "videoextractor";
    }

    /** The home screen in a form, once the licence stand-in's refusal has shown the activation dialog. */
    HomeActivity start(String form) {
        Host.form(form);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(Host.until(() -> home.activationDialog != null && home.activationDialog.isShowing(), 8000));
        return home;
    }

    static String portal() {
        return "http://127.0.0.1:" + Host.server.portalPort;
    }

    /** A playlist address of the portal behind its redirect, for a user whose password is the user name. */
    static String xtream(String user) {
        return "http://127.0.0.1:" + Host.server.redirectPort + "/get.php?username=" + user + "&password=" + user
                + "&type=m3u_plus&output=ts";
    }

    void select(String url) throws Exception {
        home.selectPlaylist(Playlist.fromJson(new JSONObject().put("url", url)));
    }

    /** What a loaded Xtream playlist leaves behind (the playlists screen sets the same). */
    static void loggedIn() {
        AppConfig.portalUrl = AppConfig.playlistId = AppConfig.originalPortalUrl = portal();
        AppConfig.username = AppConfig.password = "demo";
    }

    /** The next screen the home screen starts, waiting for it a few seconds. */
    Intent next() {
        assertTrue(Host.until(() -> shadowOf(home).peekNextStartedActivity() != null, 6000));
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends ListScreen> T open(Class<T> screen, Intent intent) {
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    boolean toasted(int id) {
        return home.getString(id).equals(toast());
    }
}
