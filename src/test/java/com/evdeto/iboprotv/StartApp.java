package com.evdeto.iboprotv;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test): the server stand-ins, then the home screen under Robolectric in the
 * form given by -Dform=phone|tablet|tv, printing what the screen and its dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Host.server(Integer.getInteger("appPort", 8085), Integer.getInteger("portalPort", 8086), Integer.getInteger("redirectPort", 8087));
        String form = System.getProperty("form", "tv");
        Host.form(form);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.until(() -> Host.dialog() != null && Host.dialog().isShowing(), 10000);
        Host.run(3000);
        StringBuilder out = new StringBuilder("=== Home screen (" + form + ") ===\n");
        Host.dump(home.getWindow().getDecorView(), out, "");
        Dialog dialog = Host.dialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("=== Activation dialog ===\n");
            Host.dump(dialog.getWindow().getDecorView(), out, "");
        }
        System.out.println(out);
    }
}
