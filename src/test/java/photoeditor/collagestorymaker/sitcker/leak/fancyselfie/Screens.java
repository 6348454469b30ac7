/*
 * Static helpers that drive Robolectric screens the way a user would. Almost every action ends
 * with idle(), which runs the main looper for 500 ms so that posted and delayed work takes effect
 * before the caller asserts. await repeats that idle until a condition holds, for work finished on
 * other threads. The photo helpers write real PNG files: either to paths the MediaStore provider
 * assigns, which is how the gallery pickers find them, or to the app's external files folder. The
 * colour checks and ink bounds read results back from bitmaps.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity.SinglePhotoEditActivity;

/**
 * What the screen tests do as a user would: wait for the main thread, start an editor as the
 * pickers start it, click a control, a list row or a grid cell, touch a view, take the activity a
 * screen started, put a photo in the gallery or the app's files, and read the pictures back.
 */
public class Screens {

    public static void idle() {
        // Advances the main looper's clock by 500 ms, running every task due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Idles the main thread until done holds (network answers arrive on other threads).
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // This runs up to 300 rounds of a 10 ms sleep plus a 500 ms idle. The sleep gives other
        // threads time to deliver, and the idle runs what they posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The condition is checked once more after the loop, so a result that arrived in the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts the single-photo editor as the picker starts it ("uri", "source"), and idles.
     */
    public static ActivityController<SinglePhotoEditActivity> startEditor(File photo, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePhotoEditActivity.class);
        intent.putExtra("uri", Uri.fromFile(photo).toString());
        intent.putExtra("source", source);
        ActivityController<SinglePhotoEditActivity> controller =
                Robolectric.buildActivity(SinglePhotoEditActivity.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Starts a collage editor as the picker starts it ("uris").
     */
    public static <T extends Activity> T startCollage(Class<T> type, ArrayList<String> uris) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putStringArrayListExtra("uris", uris);
        // Unlike startEditor, this returns without idling, so work posted during startup has not
        // run yet.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks the control id inside root (a bar or a panel).
     */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Lays the list out and clicks the row at the adapter position.
     */
    public static void clickItem(RecyclerView list, int position) {
        // The row must be laid out for findViewHolderForAdapterPosition to return a holder. A row
        // outside the 2000 by 3000 area gives null and the click throws.
        layout(list, 2000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Binds a new holder to the row at the adapter position and clicks it (no layout needed).
     */
    public static void clickHolder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made for view type 0 and is never attached to the list. No idle follows,
        // so the click's posted work has not run when this returns.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    public static void clickCell(GridView grid, int position) {
        // A fresh cell view is built with no convert view, and the position is passed as the item
        // id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /**
     * A tap at (x, y): down, then up 50 ms later.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, with the up event stamped 50 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A finger put down at (x, y) and moved by (dx, dy) in two steps.
     */
    public static void drag(View view, float x, float y, float dx, float dy) {
        // All four events carry the same down time, so the view reads them as one gesture. The
        // move goes halfway first, then to the end.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, t, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, t, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    public static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled once dispatched.
        event.recycle();
    }

    public static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view's layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * The first child of parent (a ViewGroup) of the type, or null.
     */
    public static <T extends View> T child(View parent, Class<T> type) {
        // Only direct children are searched. A parent that is not a ViewGroup throws
        // ClassCastException.
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * The next activity the screen started, checked to be of the class.
     */
    public static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next start.
        // A second call for the same start finds nothing and fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Writes a PNG photo into external storage under folder and enters it in MediaStore, added at
     * the given second.
     */
    public static File addPhoto(String folder, String name, Bitmap bitmap, long dateAdded) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        // Masking with 0x7fffffff keeps the folder's hash non-negative. The same folder always
        // gives the same bucket id, so its photos group into one album.
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.hashCode() & 0x7fffffff));
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // The provider chose the file path when the row was inserted. It is read back from the
        // DATA column and the PNG is written there.
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The assigned folder may not exist yet in the test file system.
        file.getParentFile().mkdirs();
        writePng(file, bitmap);
        ContentValues update = new ContentValues();
        // DATE_ADDED is in seconds. The bucket name is the last folder element, so "Pictures/Trip"
        // shows as the album "Trip".
        update.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        update.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        resolver.update(uri, update, null, null);
        return file;
    }

    /**
     * The same with a small blue photo.
     */
    public static File addPhoto(String folder, String name, long dateAdded) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return addPhoto(folder, name, bitmap, dateAdded);
    }

    /**
     * Writes a PNG photo under name into the app's external files folder.
     */
    public static File writePng(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        writePng(file, bitmap);
        return file;
    }

    public static void writePng(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static boolean isRed(int c) {
        // A pixel counts as red when red is above 200 and green and blue are both below 60. Pure
        // 255, 0, 0 passes, and the other two checks follow the same rule.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    public static boolean isGreen(int c) {
        return Color.green(c) > 200 && Color.red(c) < 60 && Color.blue(c) < 60;
    }

    public static boolean isBlue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60;
    }

    /**
     * The bounds of the bitmap's visible pixels; fails when there are none.
     */
    public static Rect inkBounds(Bitmap bitmap) {
        assertNotNull(bitmap);
        Rect r = inkBoundsOrNull(bitmap);
        assertNotNull("nothing drawn", r);
        return r;
    }

    /**
     * Scans every pixel and grows a rectangle over those with nonzero alpha. Adding both (x, y)
     * and (x + 1, y + 1) keeps right and bottom exclusive, so a single pixel at (3, 4) gives the
     * rectangle 3, 4, 4, 5. Returns null when every pixel is fully transparent.
     */
    public static Rect inkBoundsOrNull(Bitmap bitmap) {
        Rect r = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    if (r == null) {
                        r = new Rect(x, y, x + 1, y + 1);
                    } else {
                        r.union(x, y);
                        r.union(x + 1, y + 1);
                    }
                }
            }
        }
        return r;
    }
}
