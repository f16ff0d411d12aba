package com.evdeto.iboprotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Shared by the tests and the README's start: server stand-ins, device forms, the main looper, screen dumps. */
public final class Host {
    public static StubServer server;

    /** Starts the server stand-ins once (free ports unless given) and points the app's setting at them. */
    public static synchronized StubServer server(int appPort, int portalPort, int redirectPort) {
        if (server == null) {
            server = StubServer.start(appPort, portalPort, redirectPort);
            System.setProperty("iboprotv.server", "http://127.0.0.1:" + server.appPort);
        }
        return server;
    }

    public static StubServer server() {
        return server(0, 0, 0);
    }

    /** A server on a free port that answers every request with a 302 to the given address. */
    public static HttpServer redirectTo(String location) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            x.getResponseHeaders().set("Location", location);
            x.sendResponseHeaders(302, -1);
            x.close();
        });
        s.start();
        return s;
    }

    /** "phone", "tablet" (sw600dp) or "tv" (television mode, xhdpi). */
    public static void form(String form) {
        if (form.equals("tablet")) {
            RuntimeEnvironment.setQualifiers("sw600dp");
        } else if (form.equals("tv")) {
            RuntimeEnvironment.setQualifiers("xhdpi");
            UiModeManager ui = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
            shadowOf(ui).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        }
    }

    /** Runs the main looper, its clock and the real network threads until the condition holds or ms pass. */
    public static boolean until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public static void run(long ms) {
        until(() -> false, ms);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every view with an id: texts of text views, visibility of the others, shown only where its parents show. */
    public static void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            if (view.getId() != View.NO_ID) {
                out.append(indent).append(name(view)).append(" [hidden]\n");
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(name(view)).append(": ").append(((TextView) view).getText().toString().trim()).append('\n');
        } else if (view.getId() != View.NO_ID) {
            out.append(indent).append(name(view)).append(" [shown]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out, view.getId() != View.NO_ID ? indent + "  " : indent);
            }
        }
    }

    static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return view.getClass().getSimpleName();
        }
    }
}
