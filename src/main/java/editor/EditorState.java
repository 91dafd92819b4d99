package editor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;
import model.RgbColor;

/**
 * Static state the DSLR screens, the text screen and the camera hand to one another. Each value is
 * written just before the screen that reads it starts.
 */
public class EditorState {

    /** The picked photo handed to MANLHDP_DC_Activity_CropImage (by the start screen and the dual-photo editor). */
    public static Bitmap sourceBitmap;
    /** True when the start screen opened the camera rather than the gallery. */
    public static boolean fromCamera;

    /** The cropped photo and its size, handed from MANLHDP_DC_Activity_CropImage to the blur screen. */
    public static Bitmap editorBitmap;
    public static int editorWidth;
    public static int editorHeight;

    /** The blur screen's result: the DSLR editor's original image, kept for compare and undo. */
    public static Bitmap compareBitmap;
    /** Size of the DSLR editor's current image, set before any tool opens. */
    public static int bitmapWidth;
    public static int bitmapHeight;
    /** Whether the DSLR editor shows its tool bar. */
    public static boolean showToolbar = true;
    /** The DSLR editor's last saved (trimmed) image. */
    public static Bitmap savedBitmap;

    /** Read by the save preview's back key: 101 (set by the DSLR editor) reopens that editor, 102 only finishes. */
    public static int mode;
    /**
     * Which screen opened MANLHDP_DC_Text_activity: 101 = MANLHDP_FM_Sticker_text_activity,
     * 102 = MANLHDP_FM_LAND_Sticker_text_act, 103 = MANLHDP_DC_Activity_Edit.
     */
    public static int sourceScreen;
    /** 101 once the "none" background tile was picked on the text screen. */
    public static int textBackgroundMode;

    /** The Adjust screen's colour-temperature table. */
    public static ArrayList<RgbColor> temperatureColors = new ArrayList<>();
    public static int brightnessProgress;
    public static int contrastProgress;

    /** The camera's last preview still. */
    public static Bitmap previewBitmap;

    /**
     * The images on the device, newest first, from the media store. Empty when there are none or
     * the store cannot be read.
     */
    public static List<ImageItem> getRecentItems(Context context) {
        List<ImageItem> items = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    items.add(new ImageItem(cursor.getString(column)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
