package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_PreviewCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.IOException;

/**
 * Tilt-shift view. In live mode it shows the frames of the camera (android.hardware.Camera); once
 * a still bitmap is set it shows that instead. Either way the picture is drawn with the tilt-shift
 * effect, computed in software: a horizontal band around position stays sharp, the rest is
 * blurred by zoom, and the whole picture takes the saturation strength.
 */
public class MANLHDP_DC_CameraView extends View implements Camera.PreviewCallback {

    /**
     * Centre of the sharp band, -1 (top) to 1 (bottom).
     */
    float position;
    /**
     * Blur amount outside the band, 0 to 0.25.
     */
    float zoom;
    /**
     * Height of the sharp band, as a part of the picture's height (0.1 is a tenth of it).
     */
    float spread;
    /**
     * Saturation, 1 leaves the colours as they are, 0 is grey, 2 doubles it.
     */
    float strength = 1f;
    /**
     * True while a finger is on the preview: the overlay view then shows the band.
     */
    boolean showBand;
    /**
     * Turn of the live frames and of the pictures taken, in degrees. Back cameras of phones are
     * mounted at 90 degrees to the portrait screen.
     */
    int displayRotation = 90;
    int cameraId;
    Camera camera;
    /**
     * The still as set, full size. Null in live mode.
     */
    Bitmap sourceBitmap;
    /**
     * A copy of the still no larger than the view, for the screen. Null in live mode.
     */
    Bitmap previewBitmap;

    /**
     * The last live frame, turned like the screen. Null until a frame comes, and in edit mode.
     */
    Bitmap frameBitmap;
    private Bitmap renderedBitmap;
    private SurfaceTexture previewTexture;
    private Camera.Size previewSize;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public MANLHDP_DC_CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openCamera() {
        int count = Camera.getNumberOfCameras();
        if (count > 0) {
            cameraId = cameraId % count;
        }
        try {
            camera = Camera.open(cameraId);
            previewSize = camera.getParameters().getPreviewSize();
            // Frames are taken through the preview callback; the camera still needs a target.
            previewTexture = new SurfaceTexture(10);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("TiltShiftCam", "openCamera", e);
            closeCamera();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        frameBitmap = null;
        requestRender();
    }

    /**
     * Shows bmp as the still (edit mode); null goes back to live mode.
     */
    public void setBitmap(Bitmap bmp) {
        sourceBitmap = bmp;
        previewBitmap = null;
        if (bmp != null) {
            int max = Math.max(getWidth(), getHeight());
            if (max == 0) {
                max = getResources().getDisplayMetrics().heightPixels;
            }
            float scale = Math.min(1f, (float) max / Math.max(bmp.getWidth(), bmp.getHeight()));
            previewBitmap = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                    Math.max(1, Math.round(bmp.getHeight() * scale)), true);
        }
        requestRender();
    }

    /**
     * Shows the first frame of the video as the still.
     */
    public void setVideo(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(), uri);
        Bitmap frame = retriever.getFrameAtTime(0);
        retriever.release();
        if (frame == null) {
            throw new IOException("no frame in " + uri);
        }
        setBitmap(frame);
    }

    /**
     * Computes the effect again with the current parameters and redraws.
     */
    public void requestRender() {
        renderedBitmap = null;
        invalidate();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = previewSize.width;
        int height = previewSize.height;
        // NV21 (the preview format every camera gives): a plane of Y, then V and U for each 2x2.
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int uvRow = width * height + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                float y = 1.164f * Math.max(0, (data[j * width + i] & 0xff) - 16);
                int v = (data[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (data[uvRow + (i & ~1) + 1] & 0xff) - 128;
                int r = Math.min(255, Math.max(0, Math.round(y + 1.596f * v)));
                int g = Math.min(255, Math.max(0, Math.round(y - 0.813f * v - 0.391f * u)));
                int b = Math.min(255, Math.max(0, Math.round(y + 2.018f * u)));
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postRotate(displayRotation);
        frameBitmap = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
        requestRender();
    }

    /**
     * Where the shown picture lies in this view: fitted and centred.
     */
    RectF displayRect() {
        Bitmap shown = previewBitmap != null ? previewBitmap : frameBitmap;
        if (shown == null) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float scale = Math.min((float) getWidth() / shown.getWidth(), (float) getHeight() / shown.getHeight());
        float w = shown.getWidth() * scale;
        float h = shown.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * The tilt-shift picture of src at its own size: the blurred and saturated picture, with the
     * sharp picture over it inside the band, faded out above and below it over a quarter of the
     * height.
     */
    Bitmap renderEffect(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(strength);
        Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        picturePaint.setColorFilter(new ColorMatrixColorFilter(saturation));

        // Blur: the picture is halved step by step (each step averages 2x2 pixels) down to
        // 1/(1 + 64 * zoom) of its size, then stretched back with filtering.
        float shrink = 1f + zoom * 64f;
        int targetWidth = Math.max(1, Math.round(width / shrink));
        int targetHeight = Math.max(1, Math.round(height / shrink));
        Bitmap small = src;
        while (small.getWidth() / 2 >= targetWidth && small.getHeight() / 2 >= targetHeight) {
            small = Bitmap.createScaledBitmap(small, small.getWidth() / 2, small.getHeight() / 2, true);
        }
        small = Bitmap.createScaledBitmap(small, targetWidth, targetHeight, true);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), picturePaint);

        float centre = (position + 1f) / 2f * height;
        float half = spread / 2f * height;
        float fade = height / 4f;
        float edge = fade / (2f * half + 2f * fade);
        Paint mask = new Paint();
        mask.setShader(new LinearGradient(0, centre - half - fade, 0, centre + half + fade,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, edge, 1f - edge, 1f}, Shader.TileMode.CLAMP));
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        int layer = canvas.saveLayer(0, 0, width, height, null);
        canvas.drawBitmap(src, 0, 0, picturePaint);
        canvas.drawRect(0, 0, width, height, mask);
        canvas.restoreToCount(layer);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap shown = previewBitmap != null ? previewBitmap : frameBitmap;
        if (shown == null) {
            return;
        }
        if (renderedBitmap == null) {
            renderedBitmap = renderEffect(shown);
        }
        canvas.drawBitmap(renderedBitmap, null, displayRect(), paint);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The screen has no onPause/onResume: the camera is let go while the window is hidden and
        // opened again for the live preview when it shows.
        if (visibility != VISIBLE) {
            closeCamera();
        } else if (previewBitmap == null && camera == null) {
            openCamera();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeCamera();
        super.onDetachedFromWindow();
    }
}
