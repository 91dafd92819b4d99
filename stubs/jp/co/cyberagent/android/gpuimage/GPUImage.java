// Stand-in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImage (jp.co.cyberagent.android:gpuimage 2.x),
// only the members the app calls. The real class renders the filter with OpenGL ES, which this host
// lacks, so getBitmapWithFilterApplied returns an unfiltered copy of the input.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private final Context context;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
        this.context = context;
        this.filter = new GPUImageFilter();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        // As in the real class when no GLSurfaceView or GLTextureView is attached: nothing to
        // redraw. The app never attaches one.
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
