/*
 * Settings screen with two radio groups, each bound to one string preference: the live TV style
 * and the content loading mode. choice builds a group, checks the stored value and writes each new
 * selection back immediately.
 */
package com.evdeto.iboprotv;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity {
    public RadioGroup liveStyle;
    public RadioGroup contentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = ListScreen.column(this, R.string.screen_settings);
        liveStyle = choice(root, R.string.screen_live_style, "ltt_pref_file", "ltt_key",
                new String[]{"ltt_set_normal", "ltt_set_tvbox"}, new int[]{R.string.screen_style_normal, R.string.screen_style_tvbox});
        contentType = choice(root, R.string.screen_content_loading, "sortContentPreferences", "contenttype",
                new String[]{"loadonruntime", "loadallinone"}, new int[]{R.string.screen_load_runtime, R.string.screen_load_all});
        setContentView(root);
    }

    /**
     * values and labels are parallel arrays. The first value is the default when nothing is
     * stored. A stored value that matches none of the values leaves no button checked.
     */
    public RadioGroup choice(LinearLayout root, int label, final String file, final String key, final String[] values, int[] labels) {
        TextView text = new TextView(this);
        text.setText(label);
        root.addView(text);
        RadioGroup group = new RadioGroup(this);
        root.addView(group);
        String current = getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, values[0]);
        for (int i = 0; i < values.length; i++) {
            RadioButton button = new RadioButton(this);
            // Ids 100, 101 and so on let the listener turn checkedId back into an index by
            // subtracting 100. Both groups reuse these ids, and each listener only receives ids of
            // its own buttons.
            button.setId(100 + i);
            button.setText(labels[i]);
            group.addView(button);
            if (values[i].equals(current)) {
                // The initial check happens before the listener is attached, so opening the screen
                // writes nothing back.
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // commit writes synchronously. Choosing the second button gives checkedId 101,
                // which stores values[1].
                getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, values[checkedId - 100]).commit();
            }
        });
        return group;
    }
}
