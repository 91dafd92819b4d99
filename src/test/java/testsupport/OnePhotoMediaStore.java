package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Test support: the media store with one image. Every uri's DATA column reads as {@link #path}
 * (the gallery pick, the camera's newest-image thumbnail), or null when {@link #withPath} is false
 * (as cloud and document providers answer; each registration starts with a path); the content is
 * the file at path. Register it with
 * {@code Robolectric.setupContentProvider(OnePhotoMediaStore.class, "media")}, or use galleryPhoto().
 */
public class OnePhotoMediaStore extends ContentProvider {
    public static String path;
    public static boolean withPath = true;

    /** A gallery holding one 40x30 photo of this colour; returns the uri a pick hands back. */
    public static Uri galleryPhoto(int colour) throws Exception {
        Bitmap photo = ScreenDriver.solid(40, 30, colour);
        File file = ScreenDriver.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), photo);
        path = file.getPath();
        Robolectric.setupContentProvider(OnePhotoMediaStore.class, "media");
        return Uri.parse("content://media/external/images/media/7");
    }

    @Override public boolean onCreate() { withPath = true; return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{withPath ? path : null});
        return cursor;
    }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
