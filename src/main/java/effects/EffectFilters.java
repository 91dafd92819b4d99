/*
 * Maps each Effect-screen choice to a colour filter on an ImageView. Named apply methods either
 * pass a 4×5 float matrix through setMatrix, compose one with ColorMatrix (applySmoky), or
 * delegate to ImageFilters. The ordinal methods from applyFirstEffect onward forward to named
 * ones, so a list position and its preview reach the same filter. The class has no fields, so the
 * outcome depends only on the last call made on that view.
 */
package effects;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import app.frame.adapters.ImageFilters;

/**
 * The DSLR Effect screen's colour effects. Each puts a colour-matrix filter on the ImageView,
 * replacing any earlier one, and returns the same view; the filter stays on the view when its
 * bitmap changes and shows in a capture of the view. Where the frame editor's ImageFilters already
 * holds a fitting matrix, it is reused.
 */
public class EffectFilters {

    /**
     * Position 0 of the list resolves here, through applyFirstEffect.
     */
    public static ImageView resetEffect(ImageView imageView) {
        return ImageFilters.noFilter(imageView);
    }

    public static ImageView applyGrey(ImageView imageView) {
        return ImageFilters.grayscale(imageView);
    }

    /**
     * Example: white (255, 255, 255) gives red 1.351 × 255 and green 1.203 × 255, both clamped to
     * 255, and blue 0.937 × 255 ≈ 239, a cream tone.
     */
    public static ImageView applySepia(ImageView imageView) {
        // The usual sepia weights: every channel follows the luminance, tinted brown.
        return setMatrix(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0
        });
    }

    public static ImageView applyEffect3(ImageView imageView) {
        return ImageFilters.shiftRedDown(imageView);
    }

    public static ImageView applyAkkao(ImageView imageView) {
        return ImageFilters.brightContrast(imageView);
    }

    public static ImageView applyOld(ImageView imageView) {
        return ImageFilters.desaturate(imageView);
    }

    /**
     * The coefficients are the luminance weights 0.213, 0.715 and 0.072 times 1.5. The offset
     * 127.5 × (1 − 1.5) = −63.75 keeps mid-grey fixed while darker and lighter tones spread apart.
     */
    public static ImageView applyMoon(ImageView imageView) {
        // Grey at 1.5 times the contrast around mid-grey 127.5.
        return setMatrix(imageView, new float[]{
                0.3195f, 1.0725f, 0.108f, 0, -63.75f,
                0.3195f, 1.0725f, 0.108f, 0, -63.75f,
                0.3195f, 1.0725f, 0.108f, 0, -63.75f,
                0, 0, 0, 1, 0
        });
    }

    public static ImageView applyBlue(ImageView imageView) {
        return ImageFilters.shiftCyan(imageView);
    }

    public static ImageView applyEffect8(ImageView imageView) {
        return ImageFilters.shiftRed(imageView);
    }

    public static ImageView applyCharm(ImageView imageView) {
        return ImageFilters.boostMagenta(imageView);
    }

    public static ImageView applyHappy(ImageView imageView) {
        return ImageFilters.boostWarm(imageView);
    }

    public static ImageView applyEffect11(ImageView imageView) {
        return ImageFilters.softWarm(imageView);
    }

    public static ImageView applyCandy(ImageView imageView) {
        return ImageFilters.boostRed(imageView);
    }

    public static ImageView applyEffect13(ImageView imageView) {
        return ImageFilters.boostGreen(imageView);
    }

    public static ImageView applySmoky(ImageView imageView) {
        // Most of the colour taken out, then dimmed a little with a slight blue cast.
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0.3 keeps 30% of each pixel's difference from its grey value.
        matrix.setSaturation(0.3f);
        ColorMatrix dim = new ColorMatrix();
        dim.setScale(0.85f, 0.85f, 0.9f, 1f);
        // postConcat applies dim after the saturation step. White stays white through the first
        // step, then becomes (216.75, 216.75, 229.5).
        matrix.postConcat(dim);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        return imageView;
    }

    /**
     * Green is scaled by 1.25 and lifted by 10, and red and blue by 0.9. A green of 200 would give
     * 260, which the filter clamps to 255.
     */
    public static ImageView applyGreen(ImageView imageView) {
        return setMatrix(imageView, new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1.25f, 0, 0, 10,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0
        });
    }

    public static ImageView applyToon(ImageView imageView) {
        return ImageFilters.highContrast(imageView);
    }

    public static ImageView applyMoonrise(ImageView imageView) {
        return ImageFilters.fadeBlue(imageView);
    }

    /**
     * Example: blue 200 becomes 200 × 1.1 + 30 = 250, while red 200 drops to 120.
     */
    public static ImageView applyMidnight(ImageView imageView) {
        // Dark and blue: red and green cut, blue kept and lifted.
        return setMatrix(imageView, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.7f, 0, 0, 0,
                0, 0, 1.1f, 0, 30,
                0, 0, 0, 1, 0
        });
    }

    public static ImageView applyEffect19(ImageView imageView) {
        return ImageFilters.coolFadeAlpha(imageView);
    }

    public static ImageView applyEffect20(ImageView imageView) {
        return ImageFilters.doubleBrightContrast(imageView);
    }

    public static ImageView applyEffect21(ImageView imageView) {
        return ImageFilters.fadeYellow(imageView);
    }

    public static ImageView applyEffect22(ImageView imageView) {
        return ImageFilters.coolFade(imageView);
    }

    // List previews, one per list position: each shows the effect a tap on that position applies
    // (positions 0 to 14 as the Effect screen's list; 15 to 18 continue with keys 19 to 22).

    public static ImageView applyFirstEffect(ImageView imageView) {
        // List previews start here at position 0; each one returns whatever its target method
        // returns.
        return resetEffect(imageView);
    }

    public static ImageView applySecondEffect(ImageView imageView) {
        return applyGrey(imageView);
    }

    public static ImageView applyThirdEffect(ImageView imageView) {
        return applySepia(imageView);
    }

    public static ImageView applyFourthEffect(ImageView imageView) {
        return applyAkkao(imageView);
    }

    public static ImageView applyFifthEffect(ImageView imageView) {
        return applyOld(imageView);
    }

    public static ImageView applySixthEffect(ImageView imageView) {
        return applyMoon(imageView);
    }

    public static ImageView applySeventhEffect(ImageView imageView) {
        return applyBlue(imageView);
    }

    public static ImageView applyEighthEffect(ImageView imageView) {
        return applyCharm(imageView);
    }

    public static ImageView applyNinthEffect(ImageView imageView) {
        return applyHappy(imageView);
    }

    public static ImageView applyTenthEffect(ImageView imageView) {
        return applyCandy(imageView);
    }

    public static ImageView applyEleventhEffect(ImageView imageView) {
        return applySmoky(imageView);
    }

    public static ImageView applyTwelfthEffect(ImageView imageView) {
        return applyGreen(imageView);
    }

    public static ImageView applyThirteenthEffect(ImageView imageView) {
        return applyToon(imageView);
    }

    public static ImageView applyFourteenthEffect(ImageView imageView) {
        return applyMoonrise(imageView);
    }

    public static ImageView applyFifteenthEffect(ImageView imageView) {
        return applyMidnight(imageView);
    }

    public static ImageView applySixteenthEffect(ImageView imageView) {
        return applyEffect19(imageView);
    }

    public static ImageView applySeventeenthEffect(ImageView imageView) {
        return applyEffect20(imageView);
    }

    public static ImageView applyEighteenthEffect(ImageView imageView) {
        return applyEffect21(imageView);
    }

    public static ImageView applyNineteenthEffect(ImageView imageView) {
        return applyEffect22(imageView);
    }

    /**
     * The array is read row by row as a 4×5 ColorMatrix. Each output channel is its row's dot
     * product with (R, G, B, A, 1), clamped to 0–255.
     */
    private static ImageView setMatrix(ImageView imageView, float[] matrix) {
        // Each call builds a new filter object, so later calls never change a filter already set
        // on another view.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        return imageView;
    }
}
