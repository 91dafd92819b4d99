// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter (jp.co.cyberagent.android:gpuimage 2.x),
// only the members the app calls; it keeps the setting, nothing renders it.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
