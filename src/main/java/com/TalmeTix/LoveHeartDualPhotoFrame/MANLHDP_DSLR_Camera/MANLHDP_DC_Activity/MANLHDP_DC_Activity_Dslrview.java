/*
 * Lets the user keep one region of a photo sharp while the rest shows a blur, zoom-blur,
 * glass-sphere, box-blur or pixelate version of it, and hands the result to
 * MANLHDP_DC_Activity_Edit. On creation the photo in EditorState.editorBitmap is fitted to the
 * screen, and a background task builds all five effect bitmaps from that copy. The selected effect
 * is drawn on an overlay, with a feathered hole (a circle, or a full-width band) that lets the
 * sharp photo underneath show through. Touches move the hole, and seek bars set its size and the
 * overlay's opacity. The chosen effect is stored as "yes"/"no" strings in SharedPreferences, which
 * the touch handler and both background tasks read to decide what to redraw or rebuild. Separate
 * Blur and Pixelate tabs show brush panels, and the Next button captures the container, trims its
 * transparent edges and stores it in EditorState.compareBitmap.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_EraseImage_View;
import com.TalmeTix.LoveHeartDualPhotoFrame.R;

import editor.EditorState;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

import effects.BitmapBlurer;
import effects.FilterIntensityApplier;
import effects.ZoomBlurUtil;

public class MANLHDP_DC_Activity_Dslrview extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    /**
     * The five effect bitmaps, each built from sourceBitmap by a background task. The first run
     * builds all five; later runs rebuild only the effect whose preference is "yes".
     */
    Bitmap simpleBlurBitmap, lineBlurBitmap, glassBlurBitmap, boxBlurBitmap, pixelateBlurBitmap;
    Activity activity = this;
    Boolean touched = false;
    private RelativeLayout containerLayout;
    private RelativeLayout pixelatePanel;
    private RelativeLayout blurPanel;
    private RelativeLayout radialView;
    LinearLayout footerLayout;
    private ImageView backButton;
    private ImageView blurIcon;
    private ImageView radialIcon;
    private ImageView linearIcon;
    private ImageView pixelateIcon;
    private TextView blurText;
    private TextView radialText;
    private TextView linearText;
    private TextView pixelateText;
    private ImageView radialTypeIcon;
    LinearLayout seekPanel;
    SeekBar radiusSeekBar;
    ImageView radialImageView;
    /**
     * Sized in initRadialControls to match screenSizedBitmap and centred in its parent.
     */
    static RelativeLayout completeImageLayout;
    ImageView overlayImageView;
    SeekBar overlayTransparencySeekBar;
    private ImageView compareImageView;
    private ImageView compareTouchView;
    private LinearLayout nextButton;
    private FrameLayout blurControlsLayout;
    /**
     * Also referenced through effectImageView, so loadThumbnail draws the blurred photo straight
     * into this erase view.
     */
    private MANLHDP_DC_EraseImage_View blurEraseView;
    private SeekBar blurSizeSeekBar;
    private SeekBar blurStrengthSeekBar;
    private LinearLayout blurSizeLayout;
    private LinearLayout blurStrengthLayout;
    private TextView blurResetText;

    private ImageView pixelatePreview;
    private FrameLayout pixelateControlsLayout;
    private SeekBar pixelateSizeSeekBar;
    private SeekBar pixelateStrengthSeekBar;
    private LinearLayout pixelateSizeLayout;
    private LinearLayout pixelateStrengthLayout;
    private MANLHDP_DC_EraseImage_View pixelateEraseView;
    private TextView pixelateTitleText;
    /**
     * The unfiltered editor photo. scalePixelateThumb builds scaledPixelateThumb from it, a blocky
     * copy at full size.
     */
    private Bitmap pixelateThumbSource;
    private Bitmap scaledPixelateThumb;


    // Paints
    private Paint solidPaint;
    /**
     * Both outline paints are white while editing. hideControls makes them transparent, so the
     * outlines vanish from the captured result, and showControls restores them.
     */
    private Paint dashPaint;
    // Views and bitmaps
    ImageView thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5;
    Bitmap sourceBitmap;
    /**
     * Centre of the sharp region in overlay pixels. It starts at the middle of the screen-sized
     * bitmap and then follows touches. In the zoom-blur branch of the tasks a zero on either axis
     * falls back to the image centre.
     */
    float touchX = 0.0f;
    float touchY = 0.0f;
    /**
     * Lets onPostExecute run its one-time setup (seek bar range, starting radius, thumbnails,
     * footer) only on the first finished load.
     */
    boolean firstLoad = true;
    /**
     * Stays true until the first background pass, which builds every effect besides the selected
     * one. After that only the selected effect is rebuilt.
     */
    boolean bitmapsPending = true;
    int lastBitmapHeight = 0;
    /**
     * Offset added to seek values: divisor becomes 1 + 1 = 2, and transparency progress 0..254
     * becomes alpha 1..255.
     */
    int baseProgress = 1;
    int overlayAlpha = 0;
    /**
     * Radius of the circular region in overlay pixels, and the base for the band height in linear
     * mode. The first load replaces it with a quarter of the result's longer side.
     */
    int radialRadius = 250;
    // Layout and dimensions
    boolean canStartLoad = true;
    private int displayWidth;
    int lastBitmapWidth = 0;
    // Parameters
    float blurRadius = 60;
    int divisor = 4;
    private ImageView effectImageView;
    private int defaultBlurLevel = 15;
    private int defaultPixelSize = 50;
    // Thumbnails
    private View[] effectThumbViews = new View[5];
    private TextView[] effectThumbLabels = new TextView[5];
    // Controls
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private LinearLayout blurTabLayout;
    private LinearLayout radialTabLayout;
    private LinearLayout linearTabLayout;
    private LinearLayout pixelateTabLayout;
    /**
     * "linear" draws a horizontal band; any other value draws a circle.
     */
    private String shapeType = "circle";

    /**
     * Static copy of the photo fitted to the screen. Its size is the common frame: every effect is
     * scaled to it, so one touch point is the same pixel in each layer.
     */
    static Bitmap screenSizedBitmap;
    static float screenWidth, screenHeight;
    /**
     * currentBitmap is the selected effect scaled to screenSizedBitmap's size. resultBitmap and
     * the static lastResultBitmap keep the same effect before that scaling.
     */
    Bitmap currentBitmap, resultBitmap;
    static Bitmap lastResultBitmap;

    // --- Blur Rendering: builds the blurred overlay canvas ---
    private Bitmap renderBlurOverlay(int radius, float touchX, float touchY) {
        // Any exception, for example currentBitmap still being null before the first load
        // finishes, leaves the overlay as it was.
        try {
            radialRadius = radius;
            // Half the band height in linear mode. A radius of 360 gives 360 / 2 + 30 = 210, so
            // the band spans 420 pixels centred on touchY.
            int half = radius / 2 + 30;

            // Feather width of the hole's edge: a 1080-pixel-wide screen gives 108.
            blurRadius = screenWidth / 10;

            // Create overlay and canvas
            Bitmap overlayBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlayBitmap);
            Paint eraserPaint = new Paint();
            eraserPaint.setStyle(Paint.Style.FILL);

            // Blur overlay setup
            eraserPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            eraserPaint.setAntiAlias(true);

            // Draw region shape
            Path clipPath = new Path();
            if (shapeType.equals("linear")) {
                // The band covers the full display width, so touchX has no effect in linear mode.
                clipPath.addRect(0, touchY - half, displayWidth, touchY + half, Path.Direction.CW);
            } else {
                clipPath.addCircle(touchX, touchY, radialRadius, Path.Direction.CW);
            }
            // The default paint colour is opaque, and the mask filter blurs the edge. This leaves
            // a solid shape on a transparent canvas whose alpha fades out across the feather.
            canvas.drawPath(clipPath, eraserPaint);

            // Draw the effect bitmap only outside the drawn shape
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            // Cleared so that the effect bitmap itself is drawn unblurred; only the shape needed
            // the soft edge.
            eraserPaint.setMaskFilter(null);
            canvas.drawBitmap(currentBitmap, 0, 0, eraserPaint);

            // Draw thin solid and dashed outlines around the region
            if (shapeType.equals("linear")) {
                canvas.drawLine(0, touchY - half + 15, displayWidth, touchY - half + 15, solidPaint);
                canvas.drawLine(0, touchY + half - 15, displayWidth, touchY + half - 15, solidPaint);
                canvas.drawLine(0, touchY - half - 30, displayWidth, touchY - half - 30, dashPaint);
                canvas.drawLine(0, touchY + half + 30, displayWidth, touchY + half + 30, dashPaint);
            } else {
                // Solid ring 30 pixels inside the radius and dashed ring 30 pixels outside: a
                // radius of 360 draws rings at 330 and 390.
                canvas.drawCircle(touchX, touchY, radialRadius - 30, solidPaint);
                canvas.drawCircle(touchX, touchY, radialRadius + 30, dashPaint);
            }
            // Replaces the plain effect that applyBitmap or onPostExecute had just shown with the
            // version that has the hole.
            overlayImageView.setImageBitmap(overlayBitmap);
        } catch (Exception e) {
        }
        // Returns the unchanged effect bitmap, not the overlay. Every caller shown ignores the
        // return value.
        return currentBitmap;
    }
    // --- End Blur Rendering ---

    // -- Selector: deselect all effect buttons before selecting one ---
    private void resetEffectButtons() {
        // Greys out all four tabs; each caller then highlights the one it opens.
        blurIcon.setImageResource(R.drawable.manlhdp_blur_unselect);
        radialIcon.setImageResource(R.drawable.manlhdp_radial_unselect);
        linearIcon.setImageResource(R.drawable.manlhdp_linear_unseelct);
        pixelateIcon.setImageResource(R.drawable.manlhdp_pixelate_unselect);
        blurText.setTextColor(getResources().getColor(R.color.text_color));
        radialText.setTextColor(getResources().getColor(R.color.text_color));
        linearText.setTextColor(getResources().getColor(R.color.text_color));
        pixelateText.setTextColor(getResources().getColor(R.color.text_color));
    }

    // -- Navigation: hide radial view and the brush panels, so only the chosen tab's show ---
    private void hideRadialView() {
        // Hides every tab panel, so the caller can show just the one chosen.
        radialView.setVisibility(View.GONE);
        blurPanel.setVisibility(View.GONE);
        blurControlsLayout.setVisibility(View.GONE);
        pixelatePanel.setVisibility(View.GONE);
        pixelateControlsLayout.setVisibility(View.GONE);
    }
    // -- End Navigation ---

    // --- Applies the box blur filter to the source bitmap ---
    private Bitmap buildBoxBlurBitmap() {
        // Each build uses a fresh GPUImage instance and reads sourceBitmap, so sourceBitmap must be set
        // first. These builds are called from the background tasks.
        GPUImage gpuImage = new GPUImage(this);
        // Runs on the background task's thread and reads sourceBitmap, which initRadialControls
        // must have set first.
        GPUImageBoxBlurFilter boxBlurFilter = new GPUImageBoxBlurFilter();
        gpuImage.setFilter(boxBlurFilter);
        FilterIntensityApplier filterApplier = new FilterIntensityApplier(boxBlurFilter);
        filterApplier.apply(10);
        gpuImage.requestRender();
        // GPUImage renders the filter offscreen and returns a new bitmap, leaving sourceBitmap as
        // it is.
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }
    // --- DSLR Processing: scale source image to screen size ---
    private Bitmap scaleToScreen(Bitmap bmp) {
        // Fits the bitmap inside screenWidth x screenHeight while keeping its aspect ratio, so
        // readScreenSize must have run first.
        float bmpWidth = bmp.getWidth();
        float bmpHeight = bmp.getHeight();
        float widthPerHeight = bmpWidth / bmpHeight;
        float heightPerWidth = bmpHeight / bmpWidth;
        float targetWidth, targetHeight;
        Log.e("Original Width  " + bmpWidth, "Original Height " + bmpHeight);
        Log.e("Original Screen Width  " + screenWidth, "Original Screen Height " + screenHeight);
        Log.e(" Original ratio1  " + widthPerHeight, " Originalratio2" + heightPerWidth);

        // Landscape: fills the screen width. A 4000x3000 photo on a 1080x2340 screen becomes
        // 1080x810.
        if (bmpWidth > bmpHeight) {
            targetWidth = screenWidth;
            targetHeight = screenWidth * heightPerWidth;
            Log.e("ratio1  " + widthPerHeight, "ratio2 " + heightPerWidth);
        } else if (bmpHeight > bmpWidth) {
            targetHeight = screenHeight;
            targetWidth = targetHeight * widthPerHeight;
            if (targetWidth > screenWidth) {
                targetWidth = screenWidth;
                targetHeight = targetWidth * heightPerWidth;
            }
            Log.e("ratio1  " + widthPerHeight, "ratio2 " + heightPerWidth);
        } else {
            targetWidth = screenWidth;
            targetHeight = screenWidth * heightPerWidth;
            Log.e("ratio1  " + widthPerHeight, "ratio2 " + heightPerWidth);
        }

        // The target size is truncated to whole pixels, and the scale factors below are taken from
        // the untruncated values.
        Bitmap finalBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
        float ratioX = targetWidth / bmp.getWidth();
        float ratioY = targetHeight / bmp.getHeight();

        Matrix mat = new Matrix();
        mat.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.setMatrix(mat);
        // Bitmap filtering smooths the resampled pixels when the photo is scaled down.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmp, 0, 0, paint);
        // Stored in the static field as well, which the effect scaling, the layout sizing and the
        // Next capture all rely on.
        screenSizedBitmap = finalBitmap;
        return finalBitmap;
    }
    // --- Initialize Paints for the region outlines ---
    private void initPaints() {
        // Outline paints for renderBlurOverlay: a 10-pixel solid stroke and a 7-pixel stroke with
        // 20-on, 25-off dashes.
        solidPaint = new Paint();
        solidPaint.setStrokeWidth(10);
        solidPaint.setStyle(Paint.Style.STROKE);
        solidPaint.setColor(Color.WHITE);
        dashPaint = new Paint();
        dashPaint.setStrokeWidth(7);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20, 25}, 0.0f));
    }

    /**
     * The whole tab layouts take the clicks; the icon and label views are kept only to switch
     * their selected look.
     */
    private void bindEffectViews() {
        blurTabLayout = findViewById(R.id.lll_Blur);
        blurTabLayout.setOnClickListener(this);

        radialTabLayout = findViewById(R.id.lll_Radial);
        radialTabLayout.setOnClickListener(this);

        linearTabLayout = findViewById(R.id.lll_Linear);
        linearTabLayout.setOnClickListener(this);

        pixelateTabLayout = findViewById(R.id.lll_Pixelate);
        pixelateTabLayout.setOnClickListener(this);

        blurIcon = findViewById(R.id.ll_Blur);
        radialIcon = findViewById(R.id.ds_ll_Radial);
        linearIcon = findViewById(R.id.ll_Linear);
        pixelateIcon = findViewById(R.id.ds_ll_Pixelate);
        blurText = findViewById(R.id.ttv_Blur);
        radialText = findViewById(R.id.ttv_Radial);
        linearText = findViewById(R.id.ttv_Linear);
        pixelateText = findViewById(R.id.ttv_Pixelate);
    }

    // --- Blur and Pixelate tabs: each panel shows the photo, with the effect layer in its
    // MANLHDP_DC_EraseImage_View painted in by the finger ---
    private void bindBrushPanels() {
        // Both brush panels show the unfiltered editor photo under an erase view that holds the
        // effect layer.
        blurPanel = findViewById(R.id.blur_view);
        ((ImageView) findViewById(R.id.blur_iv_Image)).setImageBitmap(EditorState.editorBitmap);
        blurEraseView = findViewById(R.id.blur_EraseView);
        // Pointing effectImageView at the erase view is what makes loadThumbnail's output land in
        // the blur panel. It must be assigned before the loadThumbnail call below.
        effectImageView = blurEraseView;
        blurControlsLayout = findViewById(R.id.blur_fl_Controls);
        blurResetText = findViewById(R.id.blur_tv_Reset);
        blurSizeLayout = findViewById(R.id.blur_ll_Size);
        blurStrengthLayout = findViewById(R.id.blur_ll_Strength);
        blurSizeSeekBar = findViewById(R.id.blur_sb_Size);
        blurSizeSeekBar.setOnSeekBarChangeListener(this);
        blurStrengthSeekBar = findViewById(R.id.blur_sb_Strength);
        blurStrengthSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.blur_iiv_Reset).setOnClickListener(this);
        // Starts the blur panel at the default level of 15, the same level that strength 20 maps
        // to in onProgressChanged.
        loadThumbnail(defaultBlurLevel);

        pixelatePanel = findViewById(R.id.pixelate_view);
        ((ImageView) findViewById(R.id.pixelate_iv_Image)).setImageBitmap(EditorState.editorBitmap);
        pixelateEraseView = findViewById(R.id.pixelate_EraseView);
        pixelatePreview = pixelateEraseView;
        pixelateControlsLayout = findViewById(R.id.pixelate_fl_Controls);
        pixelateTitleText = findViewById(R.id.pixelate_tv_Title);
        pixelateSizeLayout = findViewById(R.id.pixelate_ll_Size);
        pixelateStrengthLayout = findViewById(R.id.pixelate_ll_Strength);
        pixelateSizeSeekBar = findViewById(R.id.pixelate_sb_Size);
        pixelateSizeSeekBar.setOnSeekBarChangeListener(this);
        pixelateStrengthSeekBar = findViewById(R.id.pixelate_sb_Strength);
        pixelateStrengthSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.pixelate_iiv_Reset).setOnClickListener(this);
        // Starts the pixelate preview at 50 blocks across, the same size that strength 20 maps to.
        pixelateThumbSource = EditorState.editorBitmap;
        scalePixelateThumb(defaultPixelSize);
        pixelatePreview.setImageBitmap(scaledPixelateThumb);
    }

    // --- Radial/Linear View Lifecycle ---
    private void initRadialView() {
        // containerLayout is the view that is faded in on tab changes and captured by Next, so it
        // has to be bound before any click can arrive.
        containerLayout = findViewById(R.id.ds_rl_Container);
        initRadialControls();
        radialView.setVisibility(View.VISIBLE);
        // The Radial tab is selected at start, matching shapeType's initial "circle".
        resetEffectButtons();
        radialIcon.setImageResource(R.drawable.manlhdp_radial_select);
        radialText.setTextColor(getResources().getColor(R.color.select));
    }

    // --- Initialises shared controls for Radial & Linear modes (shown by default) ---
    private void initRadialControls() {
        radialView = findViewById(R.id.radial_view);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Used as the band width in linear mode.
        displayWidth = displayMetrics.widthPixels;
        initPaints();

        radialImageView = findViewById(R.id.radial_imageView);
        completeImageLayout = findViewById(R.id.radial_complete_image);
        overlayImageView = findViewById(R.id.radial_overlay_image);
        seekPanel = findViewById(R.id.radial_Seek_Panel);
        radialTypeIcon = findViewById(R.id.radial_img_Radial_Type);
        if (shapeType.equals("linear")) {
            radialTypeIcon.setImageResource(R.drawable.manlhdp_brush_linear);
        } else {
            radialTypeIcon.setImageResource(R.drawable.manlhdp_size_radial);
        }
        radiusSeekBar = findViewById(R.id.radial_seekbar);
        footerLayout = findViewById(R.id.radial_footer);
        thumbnail1 = findViewById(R.id.img1);
        thumbnail2 = findViewById(R.id.img2);
        thumbnail3 = findViewById(R.id.img3);
        thumbnail4 = findViewById(R.id.img4);
        thumbnail5 = findViewById(R.id.img5);
        effectThumbViews[0] = findViewById(R.id.imag_blur_line);
        effectThumbViews[1] = findViewById(R.id.imag_blur_simple);
        effectThumbViews[2] = findViewById(R.id.imag_blur_glassrine);
        effectThumbViews[3] = findViewById(R.id.imag_blur_box);
        effectThumbViews[4] = findViewById(R.id.imag_blur_pixl);
        effectThumbLabels[0] = findViewById(R.id.txtx2);
        effectThumbLabels[1] = findViewById(R.id.txtx1);
        effectThumbLabels[2] = findViewById(R.id.txtx3);
        effectThumbLabels[3] = findViewById(R.id.txtx4);
        effectThumbLabels[4] = findViewById(R.id.txtx5);

        effectThumbViews[0].setOnClickListener(this);
        effectThumbViews[1].setOnClickListener(this);
        effectThumbViews[2].setOnClickListener(this);
        effectThumbViews[3].setOnClickListener(this);
        effectThumbViews[4].setOnClickListener(this);

        // Must run before scaleToScreen, which fits the photo to these sizes.
        readScreenSize();
        overlayTransparencySeekBar = findViewById(R.id.radial_overlay_transparency);
        overlayTransparencySeekBar.setMax(254); // 0-254 range
        overlayTransparencySeekBar.setProgress(170); // Default position

        Bitmap defaultBitmap = EditorState.editorBitmap;
        // With baseProgress 1 this sets divisor to 2.
        divisor = baseProgress + 1;
        // Runs before scaleToScreen in this method, so it sees whatever screenSizedBitmap held at
        // this point.
        blurRadius = computeRadius();
        overlayTransparencySeekBar.setOnSeekBarChangeListener(this);

        // 171 equals the transparency seek bar's default of 170 plus baseProgress, so the bar and
        // the overlay start out in step.
        overlayImageView.setAlpha(171);

        try {
            scaleToScreen(defaultBitmap);
            // Assigned only if scaling succeeded; the background tasks read sourceBitmap. The
            // effects are built from the screen-sized copy and the image area takes its size, so
            // a touch point on the overlay is the same pixel in every effect bitmap, and the
            // first zoom blur is centred like the clear region.
            sourceBitmap = screenSizedBitmap;
            // Sizes the image area to the fitted photo, centred, so the sharp and effect layers
            // line up pixel for pixel.
            completeImageLayout.setLayoutParams(new FrameLayout.LayoutParams(screenSizedBitmap.getWidth(), screenSizedBitmap.getHeight(), Gravity.CENTER));
            // Integer division: a 1080x1440 fit starts the region at (540, 720).
            touchX = screenSizedBitmap.getWidth() / 2;
            touchY = screenSizedBitmap.getHeight() / 2;
        } catch (Exception e) {
        }

        // Every creation resets the stored selection to the plain blur, the effect the first load
        // shows. commit writes synchronously, so the background task started below reads these
        // values.
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        prefsEditor.putString("simple", "yes");
        prefsEditor.putString("line", "no");
        prefsEditor.putString("glass", "no");
        prefsEditor.putString("box", "no");
        prefsEditor.putString("pixl", "no");
        prefsEditor.commit();

        // A reader for the same preferences file. onTouch and both background tasks read the
        // selection through it.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        // Highlights the plain blur's thumbnail to match the stored selection.
        selectEffectThumb(R.id.imag_blur_simple);
        if (canStartLoad) {
            // The first load shows a progress dialog while all five effects are built.
            new BlurLoadWithDialogTask().execute();
            canStartLoad = false;
        }

        // Touches on the overlay move the sharp region; see onTouch.
        overlayImageView.setOnTouchListener(this);
        compareImageView = findViewById(R.id.radial_iv_CompareImage);
        // The comparison view holds the unedited photo and is shown only while the compare button
        // is held.
        compareImageView.setImageBitmap(EditorState.editorBitmap);
        compareTouchView = findViewById(R.id.radial_iv_Compare);
        compareTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the unedited image only while the finger is down. Consuming ACTION_DOWN is
                // what lets ACTION_UP (or ACTION_CANCEL, when the gesture is taken away) reach this
                // listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        compareImageView.setVisibility(View.GONE);
                        return true;
                    case MotionEvent.ACTION_DOWN:
                        compareImageView.setVisibility(View.VISIBLE);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void bindBottomButtons() {
        backButton = findViewById(R.id.ds_dslr_back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.dslr_next);
        nextButton.setOnClickListener(this);
    }

    // --- View wiring ---
    private void initViews() {
        // Order matters: the tab icons and labels must be bound before initRadialView highlights
        // the Radial tab, and the brush panels before any click can call hideRadialView.
        bindBottomButtons();
        bindEffectViews();
        bindBrushPanels();
        initRadialView();
    }

    // --- Pixelate processor ---
    private Bitmap buildPixelateBitmap() {
        // The same pattern as buildBoxBlurBitmap, with a pixelation filter, and the same rule that
        // sourceBitmap must be set first.
        GPUImage gpuImage = new GPUImage(this);
        GPUImagePixelationFilter pixelateFilter = new GPUImagePixelationFilter();
        gpuImage.setFilter(pixelateFilter);
        FilterIntensityApplier filterApplier = new FilterIntensityApplier(pixelateFilter);
        filterApplier.apply(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    // --- Update current bitmap and overlay after effect selected ---
    private void applyBitmap(Bitmap bitmap) {
        try {
            // Shows the effect picked from a thumbnail, using the same steps as the tasks'
            // onPostExecute, and keeps the current radius and centre.
            currentBitmap = bitmap;
            resultBitmap = bitmap;
            lastResultBitmap = currentBitmap;
            // Scaled without filtering to the screen-sized frame, so touch coordinates match the
            // hole drawn next.
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenSizedBitmap.getWidth(), screenSizedBitmap.getHeight(), false);
            overlayImageView.setImageBitmap(currentBitmap);
            renderBlurOverlay(radialRadius, touchX, touchY);
        } catch (Exception e) {
        }
    }

    // --- Applies the glass filter to the source bitmap ---
    private Bitmap buildGlassBitmap() {
        // The same pattern as buildBoxBlurBitmap, with a glass-sphere filter.
        GPUImage gpuImage = new GPUImage(this);
        GPUImageGlassSphereFilter glassFilter = new GPUImageGlassSphereFilter();
        gpuImage.setFilter(glassFilter);
        FilterIntensityApplier filterApplier = new FilterIntensityApplier(glassFilter);
        filterApplier.apply(100);
        gpuImage.requestRender();
        return gpuImage.getBitmapWithFilterApplied(sourceBitmap);
    }

    // --- Renders the editor bitmap into the effect preview with the given strength ---
    private void loadThumbnail(int effectIndex) {
        try {
            // effectIndex is passed as the Blurry radius: a larger value gives a stronger blur of
            // the editor photo, drawn into effectImageView.
            jp.wasabeef.blurry.Blurry.with(this)
                    .radius(effectIndex)
                    .from(EditorState.editorBitmap)
                    .into(effectImageView);
        } catch (Exception e) {
        }
    }

    // --- Scales pixelate thumbnail to given block-size for preview ---
    private void scalePixelateThumb(int size) {
        try {
            // Shrinks the photo to size x size and stretches it back without filtering, which
            // leaves size x size blocks whatever the aspect ratio. With size 50, a 1000x800 photo
            // gets 20x16-pixel blocks.
            Bitmap scaled = Bitmap.createScaledBitmap(pixelateThumbSource, size, size, false);
            scaledPixelateThumb = Bitmap.createScaledBitmap(scaled, pixelateThumbSource.getWidth(), pixelateThumbSource.getHeight(), false);
        } catch (Exception e) {
        }
    }

    // --- Captures a View as a Bitmap ---
    private Bitmap captureView(View view) {
        // Draws the view at its current laid-out size, so the view must have a nonzero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private float computeRadius() {
        // Sets blurRadius to the fitted bitmap's shorter side divided by divisor, using integer
        // division. A 1080x1440 fit with divisor 2 gives 540.
        if (screenSizedBitmap != null) {
            lastBitmapWidth = screenSizedBitmap.getWidth();
            lastBitmapHeight = screenSizedBitmap.getHeight();
            if (lastBitmapWidth <= lastBitmapHeight) {
                if (lastBitmapHeight > lastBitmapWidth || lastBitmapHeight == lastBitmapWidth) {
                    blurRadius = (lastBitmapWidth / divisor);
                }
            } else {
                blurRadius = (lastBitmapHeight / divisor);
            }
        } else {
            // Without a fitted bitmap, the height from the previous call is used, which is 0 if
            // there was none.
            blurRadius = (lastBitmapHeight / divisor);
        }
        return blurRadius;
    }

    // --- Replace back press with ad-gated exit ---
    public void onBackPressed() {
        try {
            // The activity closes only when the exit-ad callback completes. If showing the ad
            // throws, the activity stays open.
            AdManager.showExitAd(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            });
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    // --- Click handler ---
    public void onClick(View v) {
        // fadeIn replays on containerLayout each time a tab is opened.
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, 200, 0);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        switch (v.getId()) {
            // Restores the pixelate panel to its starting state: 50 blocks across, both bars at
            // 20, and the painted strokes cleared.
            case R.id.pixelate_iiv_Reset:
                pixelateControlsLayout.setVisibility(View.VISIBLE);
                pixelateSizeLayout.setVisibility(View.VISIBLE);
                pixelateStrengthLayout.setVisibility(View.VISIBLE);
                scalePixelateThumb(50);
                pixelatePreview.setImageBitmap(scaledPixelateThumb);
                // Moving the bar to 20 fires onProgressChanged, which rebuilds the same 50-block
                // preview when the value changes.
                pixelateSizeSeekBar.setProgress(20);
                pixelateStrengthSeekBar.setProgress(20);
                pixelateEraseView.reset();
                break;
            case R.id.blur_iiv_Reset:
                blurControlsLayout.setVisibility(View.VISIBLE);
                blurSizeLayout.setVisibility(View.VISIBLE);
                blurStrengthLayout.setVisibility(View.VISIBLE);
                // A level of 15 matches what strength 20 gives in onProgressChanged.
                loadThumbnail(15);
                blurSizeSeekBar.setProgress(20);
                blurStrengthSeekBar.setProgress(20);
                blurEraseView.reset();
                break;
            // Each of the five thumbnails highlights itself, stores itself as the only "yes" (read
            // later by onTouch and the background tasks), and shows its prebuilt bitmap.
            case R.id.imag_blur_simple:
                selectEffectThumb(R.id.imag_blur_simple);
                prefsEditor.putString("simple", "yes");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                applyBitmap(simpleBlurBitmap);
                break;
            case R.id.imag_blur_line:
                selectEffectThumb(R.id.imag_blur_line);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "yes");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                applyBitmap(lineBlurBitmap);
                break;
            case R.id.imag_blur_glassrine:
                selectEffectThumb(R.id.imag_blur_glassrine);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "yes");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                applyBitmap(glassBlurBitmap);
                break;
            case R.id.imag_blur_box:
                selectEffectThumb(R.id.imag_blur_box);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "yes");
                prefsEditor.putString("pixl", "no");
                prefsEditor.commit();
                applyBitmap(boxBlurBitmap);
                break;
            case R.id.imag_blur_pixl:
                selectEffectThumb(R.id.imag_blur_pixl);
                prefsEditor.putString("simple", "no");
                prefsEditor.putString("line", "no");
                prefsEditor.putString("glass", "no");
                prefsEditor.putString("box", "no");
                prefsEditor.putString("pixl", "yes");
                prefsEditor.commit();
                applyBitmap(pixelateBlurBitmap);
                break;
            case R.id.ds_dslr_back:
                // Unlike the system back press, this button closes without the exit ad.
                finish();
                return;
            case R.id.lll_Blur:
                resetEffectButtons();
                blurIcon.setImageResource(R.drawable.manlhdp_blur_select);
                blurText.setTextColor(getResources().getColor(R.color.select));
                hideRadialView();
                blurPanel.setVisibility(View.VISIBLE);
                blurControlsLayout.setVisibility(View.VISIBLE);
                blurResetText.setVisibility(View.VISIBLE);
                pixelateTitleText.setVisibility(View.GONE);
                // Switching to a brush tab leaves shapeType and the overlay as they were; only the
                // panels change.
                containerLayout.startAnimation(fadeIn);
                return;
            case R.id.lll_Radial:
                resetEffectButtons();
                radialIcon.setImageResource(R.drawable.manlhdp_radial_select);
                radialText.setTextColor(getResources().getColor(R.color.select));
                hideRadialView();
                radialView.setVisibility(View.VISIBLE);
                // Setting the shape before the redraw makes the current effect show a circular
                // hole at the last point.
                shapeType = "circle";
                renderBlurOverlay(radialRadius, touchX, touchY);
                radialTypeIcon.setImageResource(R.drawable.manlhdp_size_radial);
                containerLayout.startAnimation(fadeIn);
                return;
            case R.id.lll_Linear:
                resetEffectButtons();
                linearIcon.setImageResource(R.drawable.manlhdp_linear_select);
                linearText.setTextColor(getResources().getColor(R.color.select));
                hideRadialView();
                radialView.setVisibility(View.VISIBLE);
                // The band keeps the current radius: a radius of 360 gives a 420-pixel-high band.
                shapeType = "linear";
                renderBlurOverlay(radialRadius, touchX, touchY);
                radialTypeIcon.setImageResource(R.drawable.manlhdp_brush_linear);
                containerLayout.startAnimation(fadeIn);
                return;
            case R.id.lll_Pixelate:
                resetEffectButtons();
                pixelateIcon.setImageResource(R.drawable.manlhdp_pixelate_select);
                pixelateText.setTextColor(getResources().getColor(R.color.select));
                hideRadialView();
                pixelatePanel.setVisibility(View.VISIBLE);
                pixelateControlsLayout.setVisibility(View.VISIBLE);
                blurResetText.setVisibility(View.GONE);
                blurControlsLayout.setVisibility(View.GONE);
                pixelateTitleText.setVisibility(View.VISIBLE);
                containerLayout.startAnimation(fadeIn);
                return;
            case R.id.dslr_next:
                // The outlines are made transparent and the controls hidden before the capture, so
                // they stay out of the picture.
                hideControls();
                // The radial view is resized to the fitted photo and centred, so the capture holds
                // the photo area inside containerLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenSizedBitmap.getWidth(), screenSizedBitmap.getHeight());
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                radialView.setLayoutParams(layoutParams);
                EditorState.compareBitmap = captureView(containerLayout);
                // Trims the fully transparent margin around the content. If every pixel is
                // transparent, compareBitmap becomes null.
                EditorState.compareBitmap = cropToContent(EditorState.compareBitmap);
                // Shown again at once, so they are there when the user comes back from the editor.
                showControls();
                // The editor opens only once the interstitial callback completes.
                AdManager.showInterstitial(this, new AdManager.AdCallback() {
                    @Override
                    public void onComplete() {
                        MANLHDP_DC_Activity_Dslrview.this.startActivity(new Intent(MANLHDP_DC_Activity_Dslrview.this, MANLHDP_DC_Activity_Edit.class));
                    }
                });
                return;
            default:
                return;
        }
    }

    // --- Hide radial view controls before capturing the result ---
    private void hideControls() {
        // Called just before capturing; the redraw at the end draws the overlay again with the now
        // transparent outline paints.
        footerLayout.setVisibility(View.GONE);
        seekPanel.setVisibility(View.GONE);
        compareTouchView.setVisibility(View.GONE);
        solidPaint.setColor(Color.TRANSPARENT);
        dashPaint.setColor(Color.TRANSPARENT);
        renderBlurOverlay(radialRadius, touchX, touchY);
    }

    // --- Show the radial view controls and outlines again after the capture ---
    private void showControls() {
        // Undoes hideControls: the same views return and the outlines are redrawn in white.
        footerLayout.setVisibility(View.VISIBLE);
        seekPanel.setVisibility(View.VISIBLE);
        compareTouchView.setVisibility(View.VISIBLE);
        solidPaint.setColor(Color.WHITE);
        dashPaint.setColor(Color.WHITE);
        renderBlurOverlay(radialRadius, touchX, touchY);
    }

    /**
     * Gives only the view whose id matches a frame background; resource 0 removes the background
     * from the others.
     */
    public void selectEffectThumb(int id) {
        for (int index = 0; index < effectThumbViews.length; index++) {
            if (effectThumbViews[index].getId() == id) {
                effectThumbViews[index].setBackgroundResource(R.drawable.manlhdp_rect_shape);
            } else {
                effectThumbViews[index].setBackgroundResource(0);
            }
        }
    }

    // --- Activity setup ---
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.manlhdp_dc_activity_dslr);
        // The native ad is loaded only when AdAvailability allows it; the editing UI is set up
        // either way.
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }

        // The content view must be set first, since initViews looks up every view by id.
        initViews();
    }

    // --- Trims excess transparent space from the result bitmap edges ---
    Bitmap cropToContent(Bitmap bitmap) {
        // Returns the smallest rectangle holding every pixel with nonzero alpha, reading each
        // pixel once with getPixel.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The bounds start inverted: minimum at the size and maximum at -1, so the first visible
        // pixel sets all four.
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;

        // Find the bounding box of the non-transparent part
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Shifting right by 24 and masking with 0xFF gives the alpha byte of an ARGB
                // colour.
                int alpha = (pixel >> 24) & 0xFF;

                // If alpha != 0, this pixel has color/content
                if (alpha > 0) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // Safety check if image is fully empty
        if (maxX < minX || maxY < minY) {
            return null;
        }

        // Crop the bitmap
        int finalWidth = maxX - minX + 1;
        int finalHeight = maxY - minY + 1;

        return Bitmap.createBitmap(bitmap, minX, minY, finalWidth, finalHeight);
    }

    // --- SeekBar events: radius resize or transparency change ---
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.radial_overlay_transparency:
                // Progress 0 to 254 gives alpha 1 to 255; the default of 170 gives 171.
                overlayAlpha = baseProgress + progress;
                overlayImageView.setAlpha(overlayAlpha);
                Log.e("overlay_transparency", "" + radialRadius);
                return;
            case R.id.radial_seekbar:
                // The progress is used directly as the radius in pixels; its maximum is set on the
                // first load to half the longer side of the result.
                radialRadius = progress;
                renderBlurOverlay(radialRadius, touchX, touchY);
                return;
            // Brush size in dp; strength 20 (the reset value) gives the default blur level 15 and
            // the default 50 pixelate blocks across, more strength a stronger blur and bigger blocks.
            case R.id.blur_sb_Size:
                blurEraseView.setBrushSize(progress);
                return;
            case R.id.blur_sb_Strength:
                // Scales the default level of 15 by strength / 20. Strength 40 gives 30, strength
                // 1 gives 0, which is raised to 1.
                loadThumbnail(Math.max(1, progress * defaultBlurLevel / 20));
                return;
            case R.id.pixelate_sb_Size:
                pixelateEraseView.setBrushSize(progress);
                return;
            case R.id.pixelate_sb_Strength:
                // Divides 1000 by the strength, so more strength means fewer, larger blocks.
                // Strength 100 gives 10 blocks across, and strength 0 is treated as 1, giving
                // 1000.
                scalePixelateThumb(defaultPixelSize * 20 / Math.max(1, progress));
                pixelatePreview.setImageBitmap(scaledPixelateThumb);
                return;
            default:
                return;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // --- DSLR Touch: moves the effect region to the touch point ---
    public boolean onTouch(View v, MotionEvent event) {
        // The coordinates are relative to the overlay view.
        touchX = event.getX();
        touchY = event.getY();
        String simple = prefs.getString("simple", "No name defined");
        String line = prefs.getString("line", "No name defined");
        String glass = prefs.getString("glass", "No name defined");
        String box = prefs.getString("box", "No name defined");
        // The zoom blur depends on its centre, so that effect is rebuilt in the background around
        // the new point, and the redraw comes from onPostExecute. Every other effect is only
        // redrawn with the hole moved.
        if (simple.equals("yes")) {
            renderBlurOverlay(radialRadius, touchX, touchY);
        } else if (line.equals("yes")) {
            // If a load is already running, the touch only updates touchX and touchY; the next
            // rebuild uses the newest point.
            if (canStartLoad) {
                new BlurLoadTask().execute();
                canStartLoad = false;
            }
        } else if (glass.equals("yes")) {
            renderBlurOverlay(radialRadius, touchX, touchY);
        } else if (box.equals("yes")) {
            renderBlurOverlay(radialRadius, touchX, touchY);
        } else {
            renderBlurOverlay(radialRadius, touchX, touchY);
        }
        touched = true;
        // Returning true keeps the rest of the gesture coming here, so move events drag the region
        // with the finger.
        return true;
    }

    // Stores the display size in screenWidth and screenHeight
    public void readScreenSize() {
        // Full display size in pixels, which scaleToScreen fits the photo into.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
    }

    // --- Background: pre-render blur bitmaps off-thread ---
    private class BlurLoadTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap result;

        protected void onPreExecute() {
        }

        protected Bitmap doInBackground(String... strings) {
            // The effect whose preference is "yes" is built and returned. The checks run in the
            // order pixelate, zoom, glass, box, then plain blur as the fallback.
            String simple = prefs.getString("simple", "No name defined");
            String line = prefs.getString("line", "No name defined");
            String glass = prefs.getString("glass", "No name defined");
            String box = prefs.getString("box", "No name defined");
            String pixel = prefs.getString("pixl", "No name defined");

            if (pixel.equals("yes")) {
                pixelateBlurBitmap = buildPixelateBitmap();
                result = pixelateBlurBitmap;
                if (bitmapsPending) {
                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    glassBlurBitmap = buildGlassBitmap();

                    boxBlurBitmap = buildBoxBlurBitmap();
                    bitmapsPending = false;
                }
            } else if (line.equals("yes")) {
                // Centres the zoom on the touch point, or on the image centre if either coordinate
                // is zero.
                lineBlurBitmap = touchX != 0 && touchY != 0
                        ? ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f)
                        : ZoomBlurUtil.zoomBlur(sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, 0.02f);
                result = lineBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);

                    glassBlurBitmap = buildGlassBitmap();

                    boxBlurBitmap = buildBoxBlurBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else if (glass.equals("yes")) {
                glassBlurBitmap = buildGlassBitmap();
                result = glassBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    boxBlurBitmap = buildBoxBlurBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else if (box.equals("yes")) {
                boxBlurBitmap = buildBoxBlurBitmap();
                result = boxBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    glassBlurBitmap = buildGlassBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else {
                simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);
                result = simpleBlurBitmap;
                if (bitmapsPending) {
                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);
                    glassBlurBitmap = buildGlassBitmap();
                    boxBlurBitmap = buildBoxBlurBitmap();
                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            }
            return result;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread once the build is done; it shows the result scaled to the
            // screen-sized frame.
            currentBitmap = bitmap;
            resultBitmap = bitmap;
            lastResultBitmap = currentBitmap;
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenSizedBitmap.getWidth(), screenSizedBitmap.getHeight(), false);
            overlayImageView.setImageBitmap(currentBitmap);

            if (firstLoad) {
                radialImageView.setImageBitmap(screenSizedBitmap);
                // Half of each side, with the larger kept: a 1080x1440 result gives 720.
                float height = currentBitmap.getHeight() / 2;
                float width = currentBitmap.getWidth() / 2;
                if (height > width) {
                    width = height;
                }
                // The radius range is half the longer side: a 1080x1440 result gives 0 to 720 and
                // a starting radius of 360.
                radiusSeekBar.setMax((int) width);
                radialRadius = (int) (width / 2.0f);
                radiusSeekBar.setProgress(radialRadius);
                radiusSeekBar.setOnSeekBarChangeListener(MANLHDP_DC_Activity_Dslrview.this);
                // Recentres the region: integer halves of the result, so 1080x1440 gives (540,
                // 720).
                touchX = currentBitmap.getWidth() / 2;
                touchY = currentBitmap.getHeight() / 2;
                renderBlurOverlay(radialRadius, touchX, touchY);
                // The thumbnails are filled only on the first load, when the pending pass has
                // built all five.
                thumbnail1.setImageBitmap(simpleBlurBitmap);
                thumbnail2.setImageBitmap(lineBlurBitmap);
                thumbnail3.setImageBitmap(glassBlurBitmap);
                thumbnail4.setImageBitmap(boxBlurBitmap);
                thumbnail5.setImageBitmap(pixelateBlurBitmap);
                footerLayout.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                // Later loads keep the user's radius and centre and only redraw the hole over the
                // new effect.
                renderBlurOverlay(radialRadius, touchX, touchY);
            }
            // Re-enabled only at the end, so a new touch can start the next rebuild.
            canStartLoad = true;
        }
    }

    // --- Background: pre-render blur bitmaps off-thread ---
    private class BlurLoadWithDialogTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Started once from initRadialControls and shows a progress dialog while it runs; its
         * build and first-load setup match BlurLoadTask.
         */
        ProgressDialog progressDialog;
        Bitmap result;


        protected void onPreExecute() {

            // Created and shown on the UI thread before the background work begins.
            progressDialog = new ProgressDialog(MANLHDP_DC_Activity_Dslrview.this);
            progressDialog.setMessage(getResources().getString(R.string.plzwait));
            Log.e("22", "22");
            progressDialog.show();
        }

        protected Bitmap doInBackground(String... strings) {
            // At startup initRadialControls has just stored the plain blur as selected, so the
            // final branch runs: the plain blur first, then the other four around the centred
            // touch point.
            String simple = prefs.getString("simple", "No name defined");
            String line = prefs.getString("line", "No name defined");
            String glass = prefs.getString("glass", "No name defined");
            String box = prefs.getString("box", "No name defined");
            String pixel = prefs.getString("pixl", "No name defined");

            if (pixel.equals("yes")) {
                pixelateBlurBitmap = buildPixelateBitmap();
                result = pixelateBlurBitmap;
                if (bitmapsPending) {
                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    glassBlurBitmap = buildGlassBitmap();

                    boxBlurBitmap = buildBoxBlurBitmap();
                    bitmapsPending = false;
                }
            } else if (line.equals("yes")) {
                lineBlurBitmap = touchX != 0 && touchY != 0
                        ? ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f)
                        : ZoomBlurUtil.zoomBlur(sourceBitmap, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2, 0.02f);
                result = lineBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);

                    glassBlurBitmap = buildGlassBitmap();

                    boxBlurBitmap = buildBoxBlurBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else if (glass.equals("yes")) {
                glassBlurBitmap = buildGlassBitmap();
                result = glassBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    boxBlurBitmap = buildBoxBlurBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else if (box.equals("yes")) {
                boxBlurBitmap = buildBoxBlurBitmap();
                result = boxBlurBitmap;
                if (bitmapsPending) {


                    simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);


                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);

                    glassBlurBitmap = buildGlassBitmap();

                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            } else {
                simpleBlurBitmap = BitmapBlurer.blur(sourceBitmap, 1.f, 60);
                result = simpleBlurBitmap;
                if (bitmapsPending) {
                    lineBlurBitmap = ZoomBlurUtil.zoomBlur(sourceBitmap, touchX, touchY, 0.02f);
                    glassBlurBitmap = buildGlassBitmap();
                    boxBlurBitmap = buildBoxBlurBitmap();
                    pixelateBlurBitmap = buildPixelateBitmap();
                    bitmapsPending = false;
                }
            }
            return result;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // The dialog is dismissed before the result is applied.
            progressDialog.dismiss();

            currentBitmap = bitmap;
            resultBitmap = bitmap;
            lastResultBitmap = currentBitmap;
            currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenSizedBitmap.getWidth(), screenSizedBitmap.getHeight(), false);
            overlayImageView.setImageBitmap(currentBitmap);

            if (firstLoad) {
                radialImageView.setImageBitmap(screenSizedBitmap);
                float height = currentBitmap.getHeight() / 2;
                float width = currentBitmap.getWidth() / 2;
                if (height > width) {
                    width = height;
                }
                // Same first-load setup as in BlurLoadTask: radius range is half the result's
                // longer side, and the region starts centred.
                radiusSeekBar.setMax((int) width);
                radialRadius = (int) (width / 2.0f);
                radiusSeekBar.setProgress(radialRadius);
                radiusSeekBar.setOnSeekBarChangeListener(MANLHDP_DC_Activity_Dslrview.this);
                touchX = currentBitmap.getWidth() / 2;
                touchY = currentBitmap.getHeight() / 2;
                renderBlurOverlay(radialRadius, touchX, touchY);
                thumbnail1.setImageBitmap(simpleBlurBitmap);
                thumbnail2.setImageBitmap(lineBlurBitmap);
                thumbnail3.setImageBitmap(glassBlurBitmap);
                thumbnail4.setImageBitmap(boxBlurBitmap);
                thumbnail5.setImageBitmap(pixelateBlurBitmap);
                footerLayout.setVisibility(View.VISIBLE);
                firstLoad = false;
            } else {
                renderBlurOverlay(radialRadius, touchX, touchY);
            }
            // Hands the single-load guard back, so touches can start BlurLoadTask.
            canStartLoad = true;
        }
    }
}
