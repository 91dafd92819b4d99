package effects;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

/**
 * Sets a GPUImage filter's strength from a percentage, mapping 0-100 onto the range of the
 * filter's own parameter (the GPUImage sample's filter adjuster, for the three filters the DSLR
 * screen uses).
 */
public class FilterIntensityApplier {

    private final GPUImageFilter filter;

    public FilterIntensityApplier(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Pixelation: block size 1 to 100 px. Glass sphere: radius 0 to 1 of the image. Box blur:
     * blur size 0 to 1.
     */
    public void apply(int percent) {
        if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
        } else if (filter instanceof GPUImageGlassSphereFilter) {
            ((GPUImageGlassSphereFilter) filter).setRadius(range(percent, 0.0f, 1.0f));
        } else if (filter instanceof GPUImageBoxBlurFilter) {
            ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
        }
    }

    private float range(int percent, float start, float end) {
        return (end - start) * percent / 100.0f + start;
    }
}
