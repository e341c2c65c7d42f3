/*
 * Displays the stored wallpaper: it reads the URI string that Touch_WallpaperActivity saved
 * through LockSettings and has Picasso load it into the image view.
 */
package garrobex.applock.window.knocklockscreen.activities;

import android.os.Bundle;
import android.widget.ImageView;

import garrobex.applock.window.knocklockscreen.R;

import unnamed.BaseActivity;
import com.squareup.picasso.Picasso;
import unnamed.LockSettings;

public class WallPaperViewActivity extends BaseActivity {

    public ImageView wallpaperView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wall_paper_view);
        getSupportActionBar().hide();
        wallpaperView = (ImageView) findViewById(R.id.imageView);

        // Holds the URI string saved last, whether a bundled drawable or a gallery image.
        String path = LockSettings.getWallpaperUri(this);

        Picasso.with(this).load(path).into(wallpaperView);

    }
}
