package garrobex.applock.window.knocklockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do to the app as a user and the system would. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views can be
     * clicked at once.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the activity an intent names, as the system would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work: one without a component fails here, and a class that is not
        // an Activity makes asSubclass throw.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets background work (tasks, image loads) and the main looper run, the clock going on. */
    static void settle(long millis) throws InterruptedException {
        // Each round sleeps 20 ms of real time for other threads and moves the looper clock 100
        // ms; settle(250) makes 3 rounds, 300 ms of looper time.
        for (long time = 0; time < millis; time += 100) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 100 ms, 20 s of looper time; it returns without failing, leaving
        // the caller's check to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextStartedName() {
        Intent intent = nextStarted();
        // Null when nothing was started or the intent has no component. The short name drops the
        // app's package and keeps a leading dot, as in ".activities.Touch_MainActivity".
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** A finger put down on the view. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only a down event, so no click completes; (1, 1) is in the view's own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** A tap on an item of a grid. */
    static void tap(RecyclerView grid, int position) {
        // Null for an item that is not laid out, which then fails on getLeft.
        View item = grid.getLayoutManager().findViewByPosition(position);
        // The item's centre in grid coordinates: an item at left 0 and 200 wide gives x 100.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes at the same point 50 ms later, well inside the long-press timeout.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** How many of the 40 keys of the grid around the A key draw their art. */
    static int keysDrawn(View screen) {
        // The A key's parent is a row and the row's parent the grid; every child of every row is
        // counted as a key.
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.btn_a).getParent().getParent();
        int drawn = 0;
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) grid.getChildAt(row);
            for (int key = 0; key < keys.getChildCount(); key++) {
                drawn += keys.getChildAt(key).getBackground() != null ? 1 : 0;
            }
        }
        return drawn;
    }
}
