package testsupport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: driving screens under Robolectric (the main looper, clicks, touches, rendering,
 * test bitmaps and files). Use with static imports.
 *
 * <pre>
 * idle()                              run what is queued on the main looper
 * click(activity, id)                 performClick on the view with that id, then idle()
 * waitFor(done)                       poll `done` (up to 200 x 50 ms, advancing the looper clock); assert it came true
 * swipe(view, x1, y1, x2, y2)         a finger from (x1, y1) to (x2, y2) in the view's coordinates, five steps
 * tapRecyclerItem(recycler, pos)      scroll to the row, lay the recycler out, tap the row's centre through its touch handling
 * render(view)                        the view drawn into a new bitmap of its size
 * countPixels(bitmap, color)          how many pixels are exactly that colour
 * solid(width, height, color)         a new ARGB_8888 bitmap of one colour
 * writePng(file, bitmap)              the bitmap saved as a PNG; returns the file
 * startPicasso(authority)             Picasso's provider, which hands it the context (its manifest entry is not merged)
 * cutDownloadThenRetry(strip, file, id)  the first row's download of ID.png broken off: "Please try again", no
 *                                     file; the server back, a new tap downloads it whole
 * </pre>
 */
public final class ScreenDriver {

    private ScreenDriver() {
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = done.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            met = done.getAsBoolean();
        }
        assertTrue(met);
    }

    /** A finger from (x1, y1) to (x2, y2) in the view's own coordinates, in five steps. */
    public static void swipe(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    public static void tapRecyclerItem(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        idle();
        // A layout pass at its own size puts the scrolled-to row in place.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        View item = recycler.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File writePng(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picasso takes its context from its own provider, which Robolectric does not start from the manifest. */
    public static void cutDownloadThenRetry(RecyclerView strip, File file, String id) throws Exception {
        file.delete();
        Thread cut = ServerStandIn.dropDownload(id + ".png");
        tapRecyclerItem(strip, 0);
        cut.join(10000);
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        ServerStandIn.start();
        SystemClock.sleep(1000); // a new tap, not the second half of a double tap
        tapRecyclerItem(strip, 0);
        waitFor(() -> file.exists() && ServerStandIn.downloads(id) == 1);
    }

    public static void startPicasso(String authority) {
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider.class).create(authority);
    }
}
