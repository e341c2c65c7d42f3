/*
 * Shows each wallpaper resource id in the list as one image cell. On a tap it records the tapped
 * position in LockSettings, then calls the listener with that position. The list is held by
 * reference, so changes to it show only after the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import garrobex.applock.window.knocklockscreen.R;

/**
 * Grid of the bundled wallpapers. A tap stores the position, then tells the listener, which reads
 * the stored position back.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {

    public interface OnWallpaperClickListener {
        void onWallpaperClick(int pos);
    }

    public ArrayList<Integer> wallpapers;
    public Context context;
    public OnWallpaperClickListener listener;

    public WallpaperAdapter(ArrayList<Integer> wallpapers, Context context, OnWallpaperClickListener listener) {
        this.wallpapers = wallpapers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to the parent itself; the item
        // layout's root must be an ImageView, since onBindViewHolder casts itemView to one.
        return new WallpaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final WallpaperHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(wallpapers.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time instead of capturing the bound position, which
                // goes stale if items move before the tap.
                int pos = holder.getAdapterPosition();
                // Order matters: swapping these two lines would make a listener that reads
                // LockSettings see the previous choice.
                LockSettings.setWallpaperPosition(pos, context);
                listener.onWallpaperClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public static class WallpaperHolder extends RecyclerView.ViewHolder {
        public WallpaperHolder(View itemView) {
            super(itemView);
        }
    }
}
