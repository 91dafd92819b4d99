// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter (jp.co.cyberagent.android:gpuimage 2.x):
// the base type of the filters the app creates; the shader program itself is not rebuilt here.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
