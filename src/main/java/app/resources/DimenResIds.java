/*
 * Defines integer dimension resource ids as public constants. All of them except
 * def_drawer_elevation are compile-time constants, which Java copies into each class that uses
 * them. Classes that use one must therefore be recompiled when its value changes.
 */
package app.resources;

public final class DimenResIds {
    public static final int compat_button_inset_horizontal_material = 0x7f070061;
    public static final int compat_button_inset_vertical_material = 0x7f070062;
    public static final int compat_button_padding_horizontal_material = 0x7f070063;
    public static final int compat_button_padding_vertical_material = 0x7f070064;
    public static final int compat_control_corner_material = 0x7f070065;
    public static final int compat_notification_large_icon_max_height = 0x7f070066;
    public static final int compat_notification_large_icon_max_width = 0x7f070067;
    /**
     * This blank final must be assigned exactly once in the static block. Because of that, it is
     * not a compile-time constant and is read when this class is initialized.
     */
    public static final int def_drawer_elevation;
    public static final int notification_action_icon_size = 0x7f070268;
    public static final int notification_action_text_size = 0x7f070269;
    public static final int notification_big_circle_margin = 0x7f07026a;
    public static final int notification_content_margin_start = 0x7f07026b;
    public static final int notification_large_icon_height = 0x7f07026c;
    public static final int notification_large_icon_width = 0x7f07026d;
    public static final int notification_main_column_padding_top = 0x7f07026e;
    public static final int notification_media_narrow_margin = 0x7f07026f;
    public static final int notification_right_icon_size = 0x7f070270;
    public static final int notification_right_side_padding_top = 0x7f070271;
    public static final int notification_small_icon_background_padding = 0x7f070272;
    public static final int notification_small_icon_size_as_large = 0x7f070273;
    public static final int notification_subtext_size = 0x7f070274;
    public static final int notification_top_pad = 0x7f070275;
    public static final int notification_top_pad_large_text = 0x7f070276;

    static {
        // Deleting this assignment leaves the final field unassigned, which Java rejects at
        // compile time.
        def_drawer_elevation = 0x7f070069;
    }
}
