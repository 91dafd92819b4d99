package utils;

import android.graphics.Bitmap;

/**
 * Static state the home screen, the frame lists, the crop screens and the editors hand to one
 * another. Each value is written just before the screen that reads it starts.
 */
public class AdCounter {

    /** Which server lists a home button opened: 101 ("…2" actions), 102 ("…3"), 103 ("…4", dual). */
    public static int frameMode;
    /** The mode the frame list last loaded with. */
    public static int lastFrameMode;
    /** The mode the category list loaded with (101 or 102). */
    public static int categoryListMode;
    /** Home buttons' category kind (101 or 102). */
    public static int categoryType;
    public static int festivalType;
    public static int bookType;
    /**
     * How a crop screen ends: 101 hands the crop back to the screen that opened it for a result;
     * any other value (100 from the frame lists, 103 from the DSLR entries) goes on to the next
     * editor.
     */
    public static int photoType;

    /** "Other" (single-photo frames, two-column grid) or "Book" (dual frames, one column). */
    public static String frameType;
    /** The server category whose frames the editors page through. */
    public static String categoryId;
    /** Which list opened the editor ("maincat" or "festicat"); null until a server list opened one. */
    public static String categorySource;

    /** The picked photo handed to the crop screen. */
    public static Bitmap pickedBitmap;
    /** The crop handed back to the screen that opened the crop for a result. */
    public static Bitmap croppedBitmap;

    /** Opens counted between two interstitials in my creations. */
    public static int count;
}
