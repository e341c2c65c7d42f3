/*
 * Looks up the icon and name views of one ad grid cell once, when the holder is made, so binding a
 * cell only sets their contents.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import garrobex.applock.window.knocklockscreen.R;

/** One app of the ad screen's grids (layout ads_topapps). */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;

    public AdViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.app_icon);
        nameView = itemView.findViewById(R.id.app_name);
    }
}
