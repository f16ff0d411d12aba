/*
 * Each selection overwrites selectedIndex on the held activity; the listener keeps no state of its
 * own.
 */
package c.e.a;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

import com.evdeto.iboprotv.HomeActivity;

// Home movie row: records the selected movie's position.
public class VodChildSelectedListener implements OnChildSelectedListener {
    public HomeActivity activity;

    public VodChildSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        // Only the position is used; the view and id are ignored.
        activity.selectedIndex = position;
    }
}
