// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter (jp.co.cyberagent.android:gpuimage 2.x),
// only the members the app calls; it keeps the setting, nothing renders it.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {

    private float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
