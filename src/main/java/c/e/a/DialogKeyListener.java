package c.e.a;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evdeto.iboprotv.HomeActivity;

// Key listener of the activation dialog: the back key returns to its first panel.
public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public HomeActivity activity;

    public DialogKeyListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.onBack();
        }
        return true;
    }
}
