/*
 * Detail screen built entirely from intent extras. Each known extra that is present becomes a
 * labelled line. A poster loaded from the movieImage extra sits between the title and the list.
 */
package com.evdeto.iboprotv;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

public class MoviesOneSingleActivity extends ListScreen {
    public ImageView image;

    @Override
    public int title() {
        return R.string.screen_movie_details;
    }

    @Override
    public void fill() {
        // keys and labels are parallel arrays and must keep the same length and order. An absent
        // extra simply leaves its line out.
        String[] keys = {"name", "movieGenre", "moviePlot", "movieCast", "movieRating", "movieDirector", "releaseDate", "duration"};
        int[] labels = {R.string.screen_name, R.string.screen_genre, R.string.screen_plot, R.string.screen_cast,
                R.string.screen_rating, R.string.screen_director, R.string.screen_release_date, R.string.screen_duration};
        for (int i = 0; i < keys.length; i++) {
            String value = getIntent().getStringExtra(keys[i]);
            if (value != null) {
                lines.add(getString(labels[i]) + ": " + value);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        // Index 1 places the poster after the title at 0 and before the list that
        // ListScreen.onCreate added. This only works after super.onCreate has built root.
        root.addView(image, 1, new LinearLayout.LayoutParams(240, 360));
        try {
            // If the image load throws, the exception is printed and the screen stays open without
            // a poster.
            Glide.with(this).load(getIntent().getStringExtra("movieImage")).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
