package effects;

import android.graphics.Bitmap;

/**
 * Zoom (radial) blur computed in software, the same sampling as GPUImage's zoom blur shader: each
 * pixel is a weighted mean of nine samples on the line through it and the centre, so the blur
 * streaks outwards from the centre and grows with the distance from it.
 */
public class ZoomBlurUtil {

    /**
     * Weights of the sample at the pixel itself and at 1 to 4 steps on either side; they sum to 1.
     */
    private static final float[] WEIGHTS = {0.18f, 0.15f, 0.12f, 0.09f, 0.05f};

    /**
     * Returns a new bitmap the size of src. centerX and centerY are in src's pixels; strength is
     * the length of one sampling step as a fraction of the distance to the centre (0.02 makes the
     * outermost samples 8% of that distance away on either side).
     */
    public static Bitmap zoomBlur(Bitmap src, float centerX, float centerY, float strength) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float stepX = (centerX - x) * strength;
                float stepY = (centerY - y) * strength;
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -4; k <= 4; k++) {
                    int sx = clamp(Math.round(x + stepX * k), w - 1);
                    int sy = clamp(Math.round(y + stepY * k), h - 1);
                    int p = in[sy * w + sx];
                    float weight = WEIGHTS[Math.abs(k)];
                    a += ((p >>> 24) & 0xff) * weight;
                    r += ((p >> 16) & 0xff) * weight;
                    g += ((p >> 8) & 0xff) * weight;
                    b += (p & 0xff) * weight;
                }
                out[y * w + x] = (clamp(Math.round(a), 255) << 24) | (clamp(Math.round(r), 255) << 16)
                        | (clamp(Math.round(g), 255) << 8) | clamp(Math.round(b), 255);
            }
        }

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
