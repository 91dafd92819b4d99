/*
 * Static helpers that each set one ColorMatrixColorFilter on the given ImageView and return that
 * same view. Each 20-value array is a 4x5 row-major matrix: every output channel equals a*R + b*G
 * + c*B + d*A + e, clamped to 0..255. Setting a filter replaces the previous one, so applying two
 * helpers leaves only the last. The bitmap itself is never altered, and noFilter restores the
 * unfiltered look.
 */
package app.frame.adapters;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public class ImageFilters {

    public static ImageView grayscale(ImageView imageView) {

        // R, G and B all become the same sum 0.213R + 0.715G + 0.072B, whose weights add up to 1.
        // White stays 255, while pure red (255,0,0) becomes gray 54.
        float[] mMatrix = new float[]{
                0.213f, 0.715f, 0.072f, 0f, 0,
                0.213f, 0.715f, 0.072f, 0f, 0,
                0.213f, 0.715f, 0.072f, 0f, 0,
                0f, 0f, 0f, 1f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView shiftRed(ImageView imageView) {

        // Red and green drop by 60 and blue by 90, so (100,100,100) becomes (40,40,10). The alpha
        // row is luminance plus 255, never below 255, so every pixel turns fully opaque.
        float[] mMatrix = new float[]{
                1, 0, 0, 0f, -60,
                0, 1, 0, 0f, -60,
                0, 0, 1, 0f, -90,
                0.213f, 0.715f, 0.072f, 0, 255
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView shiftRedInverted(ImageView imageView) {

        // Uses the same colour offsets as shiftRed, but alpha becomes 255 minus luminance. Black
        // stays opaque, mid gray 128 gets alpha 127, and white becomes fully transparent.
        float[] mMatrix = new float[]{
                1, 0, 0, 0f, -60,
                0, 1, 0, 0f, -60,
                0, 0, 1, 0f, -90,
                -0.213f, -0.715f, -0.072f, 0, 255
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView shiftCyan(ImageView imageView) {

        // Only blue changes, rising by 90, so blue 200 clamps at 255. Alpha is forced opaque as in
        // shiftRed.
        float[] mMatrix = new float[]{
                1, 0, 0, 0f, 0,
                0, 1, 0, 0f, 0,
                0, 0, 1, 0f, 90,
                0.213f, 0.715f, 0.072f, 0, 255
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView boostWarm(ImageView imageView) {

        // Each channel is scaled on its own, so red 200 becomes 275 and clamps to 255. An alpha
        // factor above 1 keeps opaque pixels at 255 and makes partly transparent ones more opaque.
        float[] mMatrix = new float[]{
                1.375f, 0, 0, 0f, 0,
                0, 1.390625f, 0, 0f, 0,
                0, 0, 1.1640625f, 0f, 0,
                0, 0, 0, 1.6796875f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView boostRed(ImageView imageView) {

        // Red gains the most: 100 becomes about 152, while blue 100 becomes about 102.
        float[] mMatrix = new float[]{
                1.5234375f, 0, 0, 0f, 0,
                0, 1.203125f, 0, 0f, 0,
                0, 0, 1.015625f, 0f, 0,
                0, 0, 0, 1.28125f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView boostGreen(ImageView imageView) {

        float[] mMatrix = new float[]{
                1.0390625f, 0, 0, 0f, 0,
                0, 1.3671875f, 0, 0f, 0,
                0, 0, 1.5f, 0f, 0,
                0, 0, 0, 1.4921875f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView boostMagenta(ImageView imageView) {

        float[] mMatrix = new float[]{
                1.5625f, 0, 0, 0f, 0,
                0, 1.565625f, 0, 0f, 0,
                0, 0, 1f, 0f, 0,
                0, 0, 0, 1.52343750f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView fadeYellow(ImageView imageView) {

        // The alpha factor is below 1, so an opaque pixel drops from 255 to about 205 and whatever
        // lies behind the view shows through.
        float[] mMatrix = new float[]{
                0.9609375f, 0, 0, 0f, 0,
                0, 1.6171875f, 0, 0f, 0,
                0, 0, 1.40625f, 0f, 0,
                0, 0, 0, 0.8046875f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView fadeBlue(ImageView imageView) {

        // Red is cut to about 71 percent while green and blue rise. The large alpha factor keeps
        // opaque pixels opaque.
        float[] mMatrix = new float[]{
                0.7109375f, 0, 0, 0f, 0,
                0, 1.34375f, 0, 0f, 0,
                0, 0, 1.35625f, 0f, 0,
                0, 0, 0, 1.9921875f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }


    public static ImageView desaturate(ImageView imageView) {

        ColorMatrix matrix = createDesaturateMatrix();

        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        return imageView;
    }

    public static ImageView softWarm(ImageView imageView) {

        float[] mMatrix = new float[]{
                1.07031250f, 0, 0, 0f, 0,
                0, 1.25f, 0, 0f, 0,
                0, 0, 1.140625f, 0f, 0,
                0, 0, 0, 1.4140625f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView coolFade(ImageView imageView) {

        // Blue falls to about 40 percent and alpha to about 73 percent, so an opaque pixel ends
        // near alpha 185.
        float[] mMatrix = new float[]{
                1.1953125f, 0, 0, 0f, 0,
                0, 0.671875f, 0, 0f, 0,
                0, 0, 0.3984375f, 0f, 0,
                0, 0, 0, 0.7265625f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView coolFadeAlpha(ImageView imageView) {

        // Uses the same colour factors as coolFade, but alpha is raised instead of lowered, so
        // opaque pixels stay fully opaque.
        float[] mMatrix = new float[]{
                1.1953125f, 0, 0, 0f, 0,
                0, 0.671875f, 0, 0f, 0,
                0, 0, 0.3984375f, 0f, 0,
                0, 0, 0, 1.8671875f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView highContrastInvert(ImageView imageView) {

        // Blue gets a negative factor and clamps to 0 for every input. Alpha becomes A minus R, so
        // an opaque pure red pixel turns transparent while black stays opaque.
        float[] mMatrix = new float[]{
                0.5f, 0, 0, 0f, 0,
                0, 0.2f, 0, 0f, 0,
                0, 0, -1.8f, 0f, 0,
                -1.0f, 0, 0, 1.0f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView highContrast(ImageView imageView) {

        // The output is 3.2x - 280.5, which keeps 127.5 fixed. Inputs below about 87.7 go to 0 and
        // inputs above about 167.3 go to 255.
        float[] mMatrix = new float[]{
                3.2f, 0, 0, 0f, -280.5f,
                0, 3.2f, 0, 0f, -280.5f,
                0, 0, 3.2f, 0f, -280.5f,
                0, 0, 0, 1.0f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView brightContrast(ImageView imageView) {

        // The output is 1.5x - 63.75, which also keeps 127.5 fixed. Inputs at or below 42.5 go to
        // 0 and inputs at or above 212.5 go to 255.
        float[] mMatrix = new float[]{
                1.5f, 0, 0, 0f, -63.75f,
                0, 1.5f, 0, 0f, -63.75f,
                0, 0, 1.5f, 0f, -63.75f,
                0, 0, 0, 1.0f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView doubleBright(ImageView imageView) {

        // Colours double, so any channel of 128 or more clips to 255. Alpha halves, so an opaque
        // pixel ends at about 127.
        float[] mMatrix = new float[]{
                2f, 0, 0, 0f, 0,
                0, 2f, 0, 0f, 0,
                0, 0, 2f, 0f, 0,
                0, 0, 0, 0.5f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView doubleBrightContrast(ImageView imageView) {

        float[] mMatrix = new float[]{
                2f, 0, 0, 0f, 0,
                0, 2f, 0, 0f, 0,
                0, 0, 2f, 0f, 0,
                0, 0, 0, 1.0f, 0,
                -0.1f, -0.1f, -0.1f, 0, 1
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }


    public static ImageView invertShift(ImageView imageView) {

        // The colour output ignores the input and is always (60,60,90). Alpha is 255 minus
        // luminance, so dark pixels show that colour opaquely and white ones vanish.
        float[] mMatrix = new float[]{
                0, 0, 0, 0f, 60,
                0, 0, 0, 0f, 60,
                0, 0, 0, 0f, 90,
                -0.213f, -0.715f, -0.072f, 0, 255
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    public static ImageView shiftRedDown(ImageView imageView) {

        // Uses the same offsets as shiftRed while leaving alpha unchanged. Channels at or below
        // their offset, such as blue at 90, become 0.
        float[] mMatrix = new float[]{
                1, 0, 0, 0f, -60,
                0, 1, 0, 0f, -60,
                0, 0, 1, 0f, -90,
                0, 0, 0, 1.0f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }


    public static ImageView noFilter(ImageView imageView) {

        // The identity matrix, so applying it replaces any earlier filter with one that leaves
        // every pixel as it is.
        float[] mMatrix = new float[]{
                1, 0, 0, 0f, 0,
                0, 1, 0, 0f, 0,
                0, 0, 1, 0f, 0,
                0, 0, 0, 1.0f, 0
        };

        imageView.setColorFilter(new ColorMatrixColorFilter(mMatrix));
        return imageView;
    }

    /**
     * Returns a ColorMatrix that removes all color and then scales the blue channel by 0.8
     */
    private static ColorMatrix createDesaturateMatrix() {

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);

        ColorMatrix cm2 = new ColorMatrix();
        cm2.setScale(1.0f, 1.0f, 0.8f, 1.0f);

        // postConcat applies the blue scale after the saturation step, so white ends at
        // (255,255,204).
        cm.postConcat(cm2);

        return cm;
    }


}
