package editor;

import android.graphics.Bitmap;

/**
 * Hands the image being edited and the saved result between the editor screens.
 */
public class EditedImageStore {

    /** The photo shown in MANLHDP_FM_Edit_Activity (picked or cropped), the base its hue edits start from. */
    public static Bitmap currentBitmap;
    /** The portrait editor's edit index, reset to 0 when it opens. */
    public static int currentIndex;

    /** 101 when MANLHDP_FM_LAND_ImageEdit_act opens the sticker/text screen with its edited bitmap. */
    public static int requestCode;

    /**
     * Which sticker/text screen opened the filter screen: 102 = MANLHDP_FM_Sticker_text_activity,
     * 101 = MANLHDP_FM_LAND_Sticker_text_act (the filter screen starts from that screen's savedBitmap).
     */
    public static int filterSource;

    /** Absolute path of the last saved image file, shown and shared by the save preview. */
    public static String path;
}
