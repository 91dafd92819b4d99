// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter (jp.co.cyberagent.android:gpuimage 2.x),
// only the members the app calls; it keeps the setting, nothing renders it.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGlassSphereFilter extends GPUImageFilter {

    private float radius = 0.25f;

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
