/*
 * Runs a drawing screen over a photo read from MANLHDP_DC_Activity_Edit.currentBitmap, using two
 * layers: a pen layer (a MANLHDP_DC_Drawing_View inside penContainer) and a stamp layer (a
 * MANLHDP_DC_Draw_View inside magicBrushContainer). onCreate reads the bitmap and builds the
 * views. Footer taps switch between the stamp list and the pen panel, and the pen panel's four
 * tabs switch among style, colour, size and eraser lists whose item clicks call setters on the
 * current drawView. Picking a stamp set freezes the current stamp layer into magicImage, swaps in
 * a fresh stamp view and rebuilds the shared static stamp bitmaps through the shared static Matrix
 * m. Next captures mainFrame back into currentBitmap and finishes; Back finishes without writing
 * anything back.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_Draw_View;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_Drawing_View;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_HorizontalList_View;

import app.adapter.BrushCardAdapter;
import app.adapter.BrushStyleAdapter;
import app.adapter.BrushThumbAdapter;
import app.adapter.ColorSwatchAdapter;

import java.util.ArrayList;
import java.util.Random;

/**
 * Buttons and tabs all route to the single onClick below by view id, while each horizontal list
 * gets its own anonymous item listener set up in the setup*Picker methods.
 */
public class MANLHDP_DC_Activity_Draw extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout mainFrame;
    private FrameLayout magicBrushContainer;
    MANLHDP_DC_Draw_View magicView;
    /**
     * These bitmaps are static, so they stay set after the activity finishes and are shared by
     * every instance. sourceBitmap is assigned in onCreate together with initialBitmap, and
     * magicSnapshot holds the most recently frozen stamp layer.
     */
    public static Bitmap sourceBitmap, stampLarge, stampMedium, magicSnapshot;
    /**
     * Holds the last position picked in the stamp list. It is assigned before the range check, so
     * a position beyond 7 still ends up here even though that pick changes nothing else.
     */
    public static int magic;
    private ImageView backButton;
    private Bitmap initialBitmap;
    private ImageView clearMagicButton;
    TextView nextButton;
    /**
     * One matrix serves every stamp pick and is never reset, so each pick's rotations are added on
     * top of all earlier ones. Because it is static, this accumulation also carries over between
     * instances of the activity.
     */
    public static Matrix m = new Matrix();
    public static Random ran = new Random();
    private ImageView originalImage;
    private LinearLayout footerLayout, brushPanel, magicPanel;
    private LinearLayout magicTab;
    /**
     * Serves two roles. randInt(0, 12) stores an index into rotTiny here, and the same number is
     * also passed straight to postRotate as a small angle of 0 to 12 degrees.
     */
    public static int rot = 0;
    /**
     * A new value is drawn on every stamp pick and made non-negative before it is pushed onto
     * stack.
     */
    private int randomSeed;
    private ImageView penIcon;
    private ImageView magicIcon;
    private TextView magicLabel;
    private TextView penLabel;
    private FrameLayout penContainer;
    private MANLHDP_DC_Drawing_View drawView;
    private ImageView clearPen;
    private ArrayList<Integer> dotList, colorList;
    private MANLHDP_DC_HorizontalList_View lv_Magic;
    private BrushStyleAdapter eraserAdapter;

    private ColorSwatchAdapter colorAdapter;
    private BrushThumbAdapter sizeAdapter;
    private BrushThumbAdapter magicAdapter;
    private RelativeLayout styleTab, colorTab, sizeTab, eraserTab;
    private MANLHDP_DC_HorizontalList_View stylePanel, colorPanel, sizePanel, eraserPanel;
    private FrameLayout listPanel;
    private LinearLayout brushListPanel;
    private TextView styleLabel, colorLabel, sizeLabel, eraserLabel;
    View divider4;
    View divider1, divider2, divider3;
    public static Bitmap stampTiny, stampSmall;
    /**
     * Angles in degrees. Every lookup in this class uses randInt(0, 12) as the index, so it reads
     * entries 0 to 12.
     */
    public static Integer[] rotTiny = {0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330, 360, 150, 180, 200};
    public static Bitmap stampMediumRot;
    /**
     * Receives randomSeed on every stamp pick except position 2; this class only ever appends to
     * it.
     */
    ArrayList<Integer> stack = new ArrayList<Integer>();
    private ArrayList<Integer> brushstrokeList;
    private ArrayList<Integer> styleList;
    private BrushCardAdapter styleAdapter;

    /**
     * Renders the view's current content into a new ARGB_8888 bitmap of the view's present width
     * and height, by drawing the view onto a Canvas backed by that bitmap. The view must already
     * be laid out, because Bitmap.createBitmap throws IllegalArgumentException when the width or
     * height is 0. It is used to freeze the stamp layer and to export mainFrame on Next.
     */
    private Bitmap captureView(View view) {

        Bitmap capturedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capturedBitmap);
        view.draw(canvas);
        return capturedBitmap;
    }

    /**
     * Hides both the stamp list and the pen panel so that the footer tab handlers can then show
     * exactly one of them.
     */
    private void hideMagicPanels() {
        magicPanel.setVisibility(View.GONE);
        brushPanel.setVisibility(View.GONE);
    }


    /**
     * Returns a value from min to max, with both ends included. nextInt(max - min + 1) gives 0
     * through max - min, and min is then added; for randInt(0, 12) that is nextInt(13), which
     * yields 0 through 12. max must not be below min, otherwise the bound is not positive and
     * nextInt throws IllegalArgumentException. A new Random is created on every call.
     */
    public static int randInt(int min, int max) {
        Random r = new Random();
        return r.nextInt(max - min + 1) + min;
    }

    /**
     * Eight thumbnails. Their order fixes list positions 0 to 7, which the branches in
     * setupMagicPicker match one for one.
     */
    private void initBrushList() {

        brushstrokeList = new ArrayList<>();
        brushstrokeList.add(R.drawable.manlhdp_paintbrush1);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush2);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush3);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush4);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush5);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush6);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush7);
        brushstrokeList.add(R.drawable.manlhdp_paintbrush8);
    }

    /**
     * Builds the colour list and attaches its click handler. The handler passes the clicked
     * position itself (0 to 14 for the fifteen entries) to setPaintColor, not a colour value.
     */
    private void setupColorPicker() {
        initColorList();
        colorAdapter = new ColorSwatchAdapter(this, colorList);
        colorPanel.setAdapter(colorAdapter);
        colorPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the clicked item as selected and then calls notifyDataSetChanged so the
                // list redraws with the new highlight.
                colorAdapter.setSelectedPosition(position);
                colorAdapter.notifyDataSetChanged();
                // drawView is read from the field at click time, so after Clear Pen swaps in a new
                // drawing view, later clicks reach the new one.
                drawView.setPaintColor(position);
            }
        });
    }

    /**
     * Builds the eraser-width list. It uses the same six-width mapping as the size picker and
     * makes the same setBrushSize call on drawView.
     */
    private void setupEraserPicker() {
        // initSizeDots builds a new dotList each time it runs, so this adapter and the size
        // adapter are each handed a separately built list.
        initSizeDots();
        eraserAdapter = new BrushStyleAdapter(this, dotList);
        eraserPanel.setAdapter(eraserAdapter);
        eraserPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                eraserAdapter.setSelectedPosition(position);
                eraserAdapter.notifyDataSetChanged();
                // Maps positions to widths: 0→2, 1→6, 2→10, 3→15, 4→20, 5→25. The six dot entries
                // cover positions 0 to 5; any other position would change only the highlight.
                if (position == 0) {
                    drawView.setBrushSize(2);
                } else if (position == 1) {
                    drawView.setBrushSize(6);
                } else if (position == 2) {
                    drawView.setBrushSize(10);
                } else if (position == 3) {
                    drawView.setBrushSize(15);
                } else if (position == 4) {
                    drawView.setBrushSize(20);
                } else if (position == 5) {
                    drawView.setBrushSize(25);
                }

            }
        });
    }

    /**
     * Builds the pen-width list from the six dots and maps each click to a setBrushSize value on
     * the current drawView.
     */
    private void setupSizePicker() {
        initSizeDots();
        sizeAdapter = new BrushThumbAdapter(this, dotList);
        sizePanel.setAdapter(sizeAdapter);
        sizePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                sizeAdapter.setSelectedPosition(position);
                sizeAdapter.notifyDataSetChanged();
                // dotList starts with dot6 and ends with dot1, so position 0 shows dot6 and sets
                // the smallest width, 2. For example, tapping the third entry (position 2) calls
                // setBrushSize(10).
                if (position == 0) {
                    drawView.setBrushSize(2);
                } else if (position == 1) {
                    drawView.setBrushSize(6);
                } else if (position == 2) {
                    drawView.setBrushSize(10);
                } else if (position == 3) {
                    drawView.setBrushSize(15);
                } else if (position == 4) {
                    drawView.setBrushSize(20);
                } else if (position == 5) {
                    drawView.setBrushSize(25);
                }

            }
        });
    }

    /**
     * Builds the pen-style list from styleList and switches drawView to the matching style on each
     * click.
     */
    private void setupStylePicker() {
        initStyleList();
        styleAdapter = new BrushCardAdapter(this, styleList);
        stylePanel.setAdapter(styleAdapter);
        stylePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                styleAdapter.setSelectedPosition(position);
                styleAdapter.notifyDataSetChanged();
                // Positions 0..5 map to the six pen styles, matching the six entries of
                // styleList.
                if (position == 0) {
                    drawView.setPlainStyle();
                } else if (position == 1) {
                    drawView.setSoftStyle();
                } else if (position == 2) {
                    drawView.setDashedStyle();
                } else if (position == 3) {
                    drawView.setDottedStyle();

                } else if (position == 4) {
                    drawView.setGlowStyle();

                } else if (position == 5) {
                    drawView.setHighlighterStyle();

                }

            }
        });
    }

    /**
     * Builds the stamp-set list. Each click freezes the current stamp layer into magicImage,
     * detaches the live MANLHDP_DC_Draw_View and creates a new one. It then decodes the four stamp
     * sizes of the chosen set into the static fields, scales them to fixed pixel sizes and rotates
     * them through the shared matrix m. The new view joins magicBrushContainer only after all of
     * those bitmaps have been rebuilt. Positions 0 to 7 each select one drawable set; any other
     * position returns before the view swap.
     */
    private void setupMagicPicker() {
        initBrushList();
        magicAdapter = new BrushThumbAdapter(this, brushstrokeList);
        lv_Magic.setAdapter(magicAdapter);
        lv_Magic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                magicAdapter.setSelectedPosition(position);
                magicAdapter.notifyDataSetChanged();
                magic = position;
                // These counters are static on the stamp view class; resetting them here means the
                // newly chosen set starts counting from zero.
                MANLHDP_DC_Draw_View.nextStamp = 0;
                MANLHDP_DC_Draw_View.distanceSinceStamp = 0;
                Random r = new Random();
                randomSeed = r.nextInt();
                // keep the seed non-negative
                if (randomSeed < 0) {
                    randomSeed = -randomSeed;
                }

                // Each of the eight branches assigns this, and the final else returns early, so it
                // always holds a value when it is used after the branches.
                int tinyAngle;
                // Only branch 0 checks magicView for null and switches touch off on the old view
                // before removing it.
                if (magic == 0) {
                    if (magicView != null)
                        magicView.setIs_touch("false");
                    MANLHDP_DC_Draw_View.nextStamp = 0;

                    stack.add(randomSeed);
                    // The capture happens while the old stamp view is still attached. Earlier
                    // stamps are drawn into magicSnapshot and shown in magicImage, so they stay
                    // visible as a flat image once the live view is replaced.
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    // Removes the old stamp view; the replacement created below is added only
                    // after the branches, once the static stamp bitmaps are ready.
                    magicBrushContainer.removeView(magicView);
                    // rot still holds the value left by the previous pick (0 on the first pick of
                    // the process), and it is applied here as degrees.
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);

                    // Decodes the four sizes of the circle stamp set (manlhdp_s_cirlce1 to 4) from
                    // resources.
                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_cirlce1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_cirlce2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_cirlce3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_cirlce4);

                    // Scales to fixed pixel sizes regardless of the source size or screen density:
                    // large 70, small 60, medium 45, tiny 40.
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    // Rotates stampLarge by m as it stands at this point. A rotation that is not a
                    // multiple of 90° enlarges the result to the rotated bounds; a 70 px square at
                    // 30° becomes roughly 96 px across.
                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    // Draws a fresh index, then turns m by a further 180° plus rotTiny[rot]. For
                    // example, rot = 3 adds 180 + 90 = 270°.
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    // stampMedium itself stays unrotated; only stampMediumRot and stampSmall take
                    // the 180° plus rotTiny turn. stampLarge was rotated before those two angles were
                    // posted.
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);
                    // Picked with a separate randInt call, so the tiny stamp's extra angle is
                    // independent of rot.
                    tinyAngle = rotTiny[randInt(0, 12)];

                } else if (magic == 1) {
                    // Same sequence as branch 0 but with the heart set (manlhdp_s_hrt1 to 4), and
                    // without turning touch off on the old view first.
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();
                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);

                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_hrt1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_hrt2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_hrt3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_hrt4);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];

                } else if (magic == 2) {

                    // Differs from the other branches in three ways: it pushes no seed, it does
                    // not turn touch off on the old view, and it redraws rot before the first
                    // postRotate. As a result, stampLarge's pre-rotation uses a fresh 0 to 12
                    // degrees rather than the value left by the last pick.
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);
                    rot = randInt(0, 12);

                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_mpl1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_mpl2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_mpl3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_mpl4);
                    // Only the matrix changes here; the turn is applied to stampLarge when it is
                    // recreated after scaling.
                    m.postRotate(rot);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];

                } else if (magic == 3) {
                    // Same sequence as branch 1, using the ribbon set (manlhdp_s_ribbon1 to 4).
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);

                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_ribbon1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_ribbon2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_ribbon3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_ribbon4);

                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];

                } else if (magic == 4) {
                    // Same sequence as branch 1, using the star set (manlhdp_s_star1 to 4).
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);

                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_star1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_star2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_star3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_star4);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];
                } else if (magic == 5) {
                    // Same sequence as branch 1, using the bday set (manlhdp_s_bday1 to 4).
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);
                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_bday1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_bday2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_bday3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_bday4);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];
                } else if (magic == 6) {
                    // Same sequence as branch 1, using the lol set (manlhdp_s_lol1 to 4).
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);
                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_lol1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_lol2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_lol3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_lol4);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];
                } else if (magic == 7) {
                    // Same sequence as branch 1, using the leaf set (manlhdp_s_leaf1 to 4).
                    MANLHDP_DC_Draw_View.nextStamp = 0;
                    stack.add(randomSeed);
                    magicSnapshot = captureView(magicBrushContainer);
                    magicImage.setImageBitmap(magicSnapshot);
                    magicBrushContainer.invalidate();

                    magicBrushContainer.removeView(magicView);
                    m.postRotate(rot);
                    magicView = new MANLHDP_DC_Draw_View(MANLHDP_DC_Activity_Draw.this);
                    stampLarge = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_leaf1);
                    stampMedium = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_leaf2);
                    stampSmall = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_leaf3);
                    stampTiny = BitmapFactory.decodeResource(getResources(), R.drawable.manlhdp_s_leaf4);
                    stampLarge = Bitmap.createScaledBitmap(stampLarge, 70, 70, true);
                    stampMedium = Bitmap.createScaledBitmap(stampMedium, 45, 45, true);
                    stampSmall = Bitmap.createScaledBitmap(stampSmall, 60, 60, true);
                    stampTiny = Bitmap.createScaledBitmap(stampTiny, 40, 40, true);

                    stampLarge = Bitmap.createBitmap(stampLarge, 0, 0, stampLarge.getWidth(), stampLarge.getHeight(), m, true);
                    rot = randInt(0, 12);
                    m.postRotate(180);
                    m.postRotate(rotTiny[rot]);
                    stampMediumRot = Bitmap.createBitmap(stampMedium, 0, 0, stampMedium.getWidth(), stampMedium.getHeight(), m, true);
                    stampSmall = Bitmap.createBitmap(stampSmall, 0, 0, stampSmall.getWidth(), stampSmall.getHeight(), m, true);

                    tinyAngle = rotTiny[randInt(0, 12)];
                } else {
                    // Positions outside 0 to 7 leave after the counters and seed have been reset
                    // but before any capture or view swap, so the current stamp view stays in
                    // place.
                    return;
                }

                // Worked trace starting from an identity m and rot 0, for a branch other than 2:
                // stampLarge gets 0°. Suppose rot becomes 3: m reaches 270°, which stampMediumRot
                // and stampSmall get. If tinyAngle is 60, m reaches 330° for stampTiny. The
                // postRotate(3) that follows leaves m at 333°, so the next pick's stampLarge
                // starts at 333 + 3 = 336°.
                m.postRotate(tinyAngle);
                stampTiny = Bitmap.createBitmap(stampTiny, 0, 0, stampTiny.getWidth(), stampTiny.getHeight(), m, true);
                // Applies rot as degrees once more, so m ends this pick already turned by that
                // amount.
                m.postRotate(rot);
                // This is the only place a replacement stamp view is attached to the container.
                magicBrushContainer.addView(magicView);
            }
        });
    }

    /**
     * Fifteen entries, all the same drawable. Their count fixes the positions 0 to 14 that the
     * colour click handler passes to setPaintColor.
     */
    private void initColorList() {

        colorList = new ArrayList<>();
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);
        colorList.add(R.drawable.manlhdp_white);

    }

    /**
     * Six dot thumbnails listed from dot6 down to dot1. Each call replaces dotList with a newly
     * built list.
     */
    private void initSizeDots() {
        dotList = new ArrayList<>();
        dotList.add(R.drawable.manlhdp_dot6);
        dotList.add(R.drawable.manlhdp_dot5);
        dotList.add(R.drawable.manlhdp_dot4);
        dotList.add(R.drawable.manlhdp_dot3);
        dotList.add(R.drawable.manlhdp_dot2);
        dotList.add(R.drawable.manlhdp_dot1);

    }

    /**
     * Six entries, one for each style branch in setupStylePicker.
     */
    private void initStyleList() {
        styleList = new ArrayList<>();
        styleList.add(R.drawable.manlhdp_stylebrush1);
        styleList.add(R.drawable.manlhdp_stylebrush2);
        styleList.add(R.drawable.manlhdp_stylebrush3);
        styleList.add(R.drawable.manlhdp_stylebrush4);
        styleList.add(R.drawable.manlhdp_stylebrush5);
        styleList.add(R.drawable.manlhdp_stylebrush6);
    }

    /**
     * Creates drawView but does not attach it; the first tap on the pen footer tab adds it to
     * penContainer. The brush-list panel and all four lists start hidden until a tab is tapped.
     * The pickers are set up last because each one calls setAdapter on a list view that must
     * already have been found.
     */
    private void initPenPanel() {

        penContainer = findViewById(R.id.fl_Pen_Container);
        drawView = new MANLHDP_DC_Drawing_View(this);
        brushPanel = findViewById(R.id.ds_ll_Brush_Panel);
        clearPen = findViewById(R.id.clear_Pen);
        clearPen.setOnClickListener(this);

        brushListPanel = findViewById(R.id.ll_Brush_List_Panel);
        brushListPanel.setVisibility(View.GONE);
        styleTab = findViewById(R.id.tv_B_Style);
        colorTab = findViewById(R.id.tv_B_Color);
        sizeTab = findViewById(R.id.tv_B_Size);
        eraserTab = findViewById(R.id.tv_B_Eraser);
        styleLabel = findViewById(R.id.tv_B_Style1);
        colorLabel = findViewById(R.id.tv_B_Color1);
        sizeLabel = findViewById(R.id.tv_B_Size1);
        eraserLabel = findViewById(R.id.tv_B_Eraser1);
        divider1 = findViewById(R.id.v1);
        divider2 = findViewById(R.id.v2);
        divider3 = findViewById(R.id.v3);
        divider4 = findViewById(R.id.v4);
        styleTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        sizeTab.setOnClickListener(this);
        eraserTab.setOnClickListener(this);
        stylePanel = findViewById(R.id.ll_B_Style_Panel);
        colorPanel = findViewById(R.id.ll_B_Coler_Panel);
        sizePanel = findViewById(R.id.ll_B_Size_Panel);
        eraserPanel = findViewById(R.id.ll_B_Eraser_Panel);
        stylePanel.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        eraserPanel.setVisibility(View.GONE);
        setupStylePicker();
        setupColorPicker();
        setupSizePicker();
        setupEraserPicker();
    }


    /**
     * Wires the two footer tabs (stamp and pen) to onClick, then builds the stamp panel and the
     * pen panel.
     */
    private void initFooter() {
        footerLayout = findViewById(R.id.draw_ll_Footer);
        magicTab = findViewById(R.id.lll_Magic);
        magicTab.setOnClickListener(this);
        penIcon = findViewById(R.id.ds_ll_Pen);
        penLabel = findViewById(R.id.tv_Pen);
        penTab = findViewById(R.id.lll_Pen);
        penTab.setOnClickListener(this);
        magicIcon = findViewById(R.id.ll_Magic);
        magicLabel = findViewById(R.id.tv_Magic);
        setupMagicPanel();
        initPenPanel();
    }

    /**
     * Creates the first stamp view without adding it to magicBrushContainer; a view is attached
     * only after a stamp set is picked. The stamp footer tab can still toggle touch on this
     * detached instance.
     */
    private void setupMagicPanel() {
        magicView = new MANLHDP_DC_Draw_View(this);
        magicPanel = findViewById(R.id.ll_magic_panel);
        lv_Magic = findViewById(R.id.grid_magic);
        clearMagicButton = findViewById(R.id.clear_magic);
        clearMagicButton.setOnClickListener(this);
        setupMagicPicker();
    }


    private LinearLayout penTab;


    /**
     * Back and Next both go to onClick, where Next exports mainFrame and Back simply finishes.
     */
    private void initBackNext() {
        backButton = findViewById(R.id.draw_Back);
        backButton.setOnClickListener(this);
        nextButton = findViewById(R.id.draw_Next);
        nextButton.setOnClickListener(this);
    }

    /**
     * Must run after initialBitmap is set. It shows the photo, then sizes mainFrame to the
     * drawable's intrinsic width and height and centres it, so a later capture of mainFrame on
     * Next has that size.
     */
    private void initViews() {
        initBackNext();
        magicBrushContainer = findViewById(R.id.ds_fl_Magic_Brush_Container);
        magicImage = findViewById(R.id.ds_magic_image);
        mainFrame = findViewById(R.id.draw_fl_Main);


        originalImage = findViewById(R.id.draw_iv_Original_Image);
        originalImage.setImageBitmap(initialBitmap);

        // Original image size w h
        Drawable drawable = originalImage.getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // set main frame w h
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        mainFrame.setLayoutParams(params);
        listPanel = findViewById(R.id.fl_ListPanel);
        // Footer and pen/stamp panels are built last, after the containers they work with have
        // been found.
        initFooter();
    }

    private ImageView magicImage;

    /**
     * One handler for every button and tab, keyed by view id. The animation is built on every
     * click but started only in the two footer tab cases.
     */
    @Override
    public void onClick(View v) {

        // Starts 200 px below its resting place and slides up to it; the footer cases give it a
        // 500 ms duration and keep the final position.
        Animation animation = new TranslateAnimation(0, 0, 200, 0);
        switch (v.getId()) {

            case R.id.clear_Pen:
                // Replaces the pen layer with a fresh drawing view, discarding all strokes. The
                // pickers' highlighted positions are not reset.
                penContainer.removeView(drawView);
                drawView = new MANLHDP_DC_Drawing_View(this);
                penContainer.addView(drawView);
                break;

            case R.id.clear_magic:
                // Turns touch off on the old stamp view and detaches it, and clears the frozen
                // snapshot from magicImage. The new view made below is not added, so no stamp view
                // is attached until the next stamp pick adds one; m, rot and the static stamp
                // bitmaps keep their values.
                magicView.setIs_touch("false");
                magicBrushContainer.removeView(magicView);
                MANLHDP_DC_Draw_View.nextStamp = 0;
                magicImage.setImageBitmap(null);
                magicBrushContainer.invalidate();
                magicBrushContainer.removeView(magicView);
                // Only a request to the runtime; collection is not guaranteed.
                System.gc();
                magicView = new MANLHDP_DC_Draw_View(this);
                break;
            case R.id.draw_Back:

                // Finishes without touching MANLHDP_DC_Activity_Edit.currentBitmap, so it keeps
                // the bitmap it had.
                finish();
                break;

            case R.id.draw_Next:
                // Captures everything currently drawn inside mainFrame at its present size and
                // overwrites the static currentBitmap with it before finishing.
                MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainFrame);
                finish();
                break;

            case R.id.lll_Magic:
                // Highlights the stamp tab, dims the pen tab, enables touch on the current stamp
                // view and shows only the stamp list.
                magicIcon.setImageResource(R.drawable.manlhdp_magicbrush_se);
                penIcon.setImageResource(R.drawable.manlhdp_doodle_un);
                magicLabel.setTextColor(getResources().getColor(R.color.select));
                penLabel.setTextColor(getResources().getColor(R.color.text_color));
                hideMagicPanels();
                magicView.setIs_touch("true");

                magicPanel.setVisibility(View.VISIBLE);
                animation.setDuration(500);
                animation.setFillAfter(true);
                listPanel.startAnimation(animation);
                break;

            case R.id.lll_Pen:
                // Highlights the pen tab, disables touch on the stamp view and shows only the pen
                // panel.
                penIcon.setImageResource(R.drawable.manlhdp_doodle_se);
                magicIcon.setImageResource(R.drawable.manlhdp_magicbrush_un);
                penLabel.setTextColor(getResources().getColor(R.color.white));
                magicLabel.setTextColor(getResources().getColor(R.color.text_color));
                hideMagicPanels();
                magicView.setIs_touch("false");
                brushPanel.setVisibility(View.VISIBLE);
                // addView throws IllegalStateException for a child that already has a parent, so
                // removing first lets repeated taps re-add drawView. It also leaves drawView as
                // the last, topmost child of penContainer.
                penContainer.removeView(drawView);
                penContainer.addView(drawView);
                animation.setDuration(500);
                animation.setFillAfter(true);
                listPanel.startAnimation(animation);
                break;
            case R.id.tv_B_Style:

                // Each of the four pen tabs follows the same pattern: show the brush-list panel,
                // turn its own label white and the others text_color, show only its own divider
                // and show only its own list.
                brushListPanel.setVisibility(View.VISIBLE);
                styleLabel.setTextColor(getResources().getColor(R.color.white));
                colorLabel.setTextColor(getResources().getColor(R.color.text_color));
                sizeLabel.setTextColor(getResources().getColor(R.color.text_color));
                eraserLabel.setTextColor(getResources().getColor(R.color.text_color));
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
                // The style, colour and size tabs switch erase mode off, so choosing any of them
                // returns the pen to normal painting.
                drawView.setErase(false);
                stylePanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Color:


                brushListPanel.setVisibility(View.VISIBLE);
                styleLabel.setTextColor(getResources().getColor(R.color.text_color));
                colorLabel.setTextColor(getResources().getColor(R.color.white));
                sizeLabel.setTextColor(getResources().getColor(R.color.text_color));
                eraserLabel.setTextColor(getResources().getColor(R.color.text_color));
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
                drawView.setErase(false);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Size:
                brushListPanel.setVisibility(View.VISIBLE);
                styleLabel.setTextColor(getResources().getColor(R.color.text_color));
                colorLabel.setTextColor(getResources().getColor(R.color.text_color));
                sizeLabel.setTextColor(getResources().getColor(R.color.white));
                eraserLabel.setTextColor(getResources().getColor(R.color.text_color));
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.GONE);
                drawView.setErase(false);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.VISIBLE);
                eraserPanel.setVisibility(View.GONE);
                break;
            case R.id.tv_B_Eraser:
                brushListPanel.setVisibility(View.VISIBLE);
                styleLabel.setTextColor(getResources().getColor(R.color.text_color));
                colorLabel.setTextColor(getResources().getColor(R.color.text_color));
                sizeLabel.setTextColor(getResources().getColor(R.color.text_color));
                eraserLabel.setTextColor(getResources().getColor(R.color.white));
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.VISIBLE);
                // Only the eraser tab switches erase mode on; widths picked from this list go
                // through the same setBrushSize call as the size list.
                drawView.setErase(true);
                stylePanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                sizePanel.setVisibility(View.GONE);
                eraserPanel.setVisibility(View.VISIBLE);
                break;


        }

    }

    /**
     * Loads the layout and, only when AdAvailability reports that ads are available, a native ad
     * into relAd_smallnativetemp. It then reads the shared bitmap and builds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_draw);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this, R.id.relAd_smallnativetemp, 1);
        }
        try {

            // Both fields refer to the same bitmap object taken from the edit screen's static
            // field.
            sourceBitmap = initialBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            // Any exception thrown while building the views is caught and ignored, leaving the
            // screen partly set up with no message.
            initViews();

        } catch (Exception e) {

        }
    }
}
