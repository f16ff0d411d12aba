/*
 * onCreateViewHolder builds each tile in code: a vertical box with a poster filling the spare
 * height above a one-line name. onBindViewHolder fills a tile from items. Focus and click on a
 * tile report the holder's current position through the two listener interfaces, so selection
 * works with D-pad focus as well as with touch.
 */
package c.e.a.b;

import android.app.UiModeManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.e.a.v2.VodItem;
import com.bumptech.glide.Glide;
import com.evdeto.iboprotv.R;

import java.util.Vector;

// Home movie row: one focusable poster and name per movie.
public class VodGridAdapter extends RecyclerView.Adapter<VodGridAdapter.Holder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public Context context;
    public OnItemSelectedListener selectedListener;
    public OnItemClickListener clickListener;
    public Vector<VodItem> items;

    /**
     * The UI mode manager, densityDpi and isTablet are accepted but not stored; sizes depend only
     * on display density.
     */
    public VodGridAdapter(Context context, OnItemSelectedListener selectedListener, OnItemClickListener clickListener,
                          Vector<VodItem> items, UiModeManager uiModeManager, int densityDpi, boolean isTablet) {
        this.context = context;
        this.selectedListener = selectedListener;
        this.clickListener = clickListener;
        this.items = items;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView name;

        public Holder(LinearLayout view, ImageView poster, TextView name) {
            super(view);
            this.poster = poster;
            this.name = name;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts dp to pixels. At density 2.0 a tile is 220 px wide with 8 px padding on each
        // side.
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setFocusable(true);
        view.setClickable(true);
        view.setBackgroundResource(R.drawable.tile_bg);
        view.setPadding((int) (4 * dp), (int) (4 * dp), (int) (4 * dp), (int) (4 * dp));
        // Fixed 110 dp width; the height follows the parent row.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (110 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 gives the poster all the height left after the name line.
        view.addView(poster, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView name = new TextView(context);
        name.setSingleLine(true);
        name.setTextColor(0xFFFFFFFF);
        view.addView(name);
        final Holder holder = new Holder(view, poster, name);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The position is read when the event fires, not when the tile was created, so a
                // recycled tile reports the item it currently shows. NO_POSITION, seen during
                // layout changes, is ignored.
                if (hasFocus && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    selectedListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VodItem item = items.get(position);
        holder.name.setText(item.name);
        try {
            // The catch covers only errors thrown synchronously, such as Glide.with rejecting a
            // destroyed activity; failed image loads are reported inside Glide.
            Glide.with(context).load(item.streamIcon).into(holder.poster);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
