/*
 * Base for the text list screens. During onCreate a subclass gives a title and fills lines, mostly
 * through section. The lines then back a ListView placed under the title in a padded vertical
 * column. column is also used by other screens to start their layout.
 */
package com.evdeto.iboprotv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Vector;
import java.util.function.Function;

public abstract class ListScreen extends AppCompatActivity {
    /**
     * fill adds to this vector before the adapter is built over it, and each row of the list shows
     * one string.
     */
    public Vector<String> lines = new Vector<String>();
    public LinearLayout root;

    public abstract int title();

    public abstract void fill();

    // A header line, then the name of each item whose key matches.
    public <T> void section(String header, String key, Iterable<T> items, Function<T, String> keyOf, Function<T, String> nameOf) {
        lines.add(header);
        for (T item : items) {
            // equals is called on the section key, so a null item key simply fails to match.
            if (key.equals(keyOf.apply(item))) {
                lines.add("  " + nameOf.apply(item));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = column(this, title());
        // If fill throws, the exception is printed and the screen still opens with whatever lines
        // were added before the failure.
        try {
            fill();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
        root.addView(list);
        setContentView(root);
    }

    public static LinearLayout column(Activity activity, int title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setTextSize(24);
        root.addView(text);
        return root;
    }
}
