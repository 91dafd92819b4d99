/*
 * Overlays a decorative frame drawable on the bitmap from MANLHDP_DC_Activity_Edit.currentBitmap
 * and saves the combined image back into that static field. onCreate reads the bitmap and calls
 * initViews, which fixes the container size from EditorState, shows the image, sets up a
 * hold-to-compare overlay and fills the frame list. onCreate then sizes the frame overlay to the
 * image drawable's intrinsic size. A list tap puts that item's frame resource on the overlay, and
 * position 0 clears it. Next captures the container and finishes; the on-screen Back button
 * finishes directly, while system back goes through an interstitial callback.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.FrameAdapter;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views.MANLHDP_DC_HorizontalList_View;

import java.util.ArrayList;

import model.FrameItem;

import editor.EditorState;

public class MANLHDP_DC_Activity_Frame extends AppCompatActivity implements View.OnClickListener {
    private ImageView originalImage, backButton,
            frameImage, compareButton, compareImage;
    private Bitmap sourceBitmap;
    private MANLHDP_DC_HorizontalList_View frameGrid;
    private FrameAdapter frameAdapter;
    TextView nextText;
    /**
     * Index 0 is the "none" entry. From index 1 on, index n holds the pair for frame n.
     */
    private ArrayList<FrameItem> frameList;
    Activity activity = this;
    private FrameLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manlhdp_dc_activity_frame);
        if (AdAvailability.isAvailable(this)) {
            AdManager.loadNativeAd(this,
                    R.id.relAd_smallnativetemp, 1);
        }
        // The sizing after initViews relies on originalImage, which initViews assigns, so it
        // cannot move above that call. Any exception here is caught silently and setup stops at
        // that step.
        try {
            sourceBitmap = MANLHDP_DC_Activity_Edit.currentBitmap;
            initViews();
            // Example: an image drawable whose intrinsic size is 800x600 gives frameImage an
            // 800x600 box centred in its parent. The overlay then covers the same area as the
            // image at its natural size.
            Drawable drawable = originalImage.getDrawable();
            int imgWidth = drawable.getIntrinsicWidth();
            int imgHeight = drawable.getIntrinsicHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgWidth, imgHeight);
            params.gravity = Gravity.CENTER;
            frameImage.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    private void bindButtons() {
        backButton = findViewById(R.id.frame_Back);
        backButton.setOnClickListener(this);
        nextText = findViewById(R.id.ds_frame_Next);
        nextText.setOnClickListener(this);
    }

    private void initViews() {
        bindButtons();
        mainLayout = findViewById(R.id.ds_frame_fl_Main);
        // The container is fixed at EditorState.bitmapWidth x bitmapHeight, centered. captureView on
        // Next therefore returns a bitmap of exactly those dimensions.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(EditorState.bitmapWidth, EditorState.bitmapHeight, Gravity.CENTER));
        frameImage = findViewById(R.id.iv_Frame);
        originalImage = findViewById(R.id.frame_iv_Original_Image);
        originalImage.setImageBitmap(sourceBitmap);
        originalImage.setOnClickListener(this);
        // compareImage gets the same bitmap as originalImage, so holding the compare button hides
        // the frame overlay under the plain picture.
        compareImage = findViewById(R.id.frame_iv_CompareImage);
        compareImage.setImageBitmap(MANLHDP_DC_Activity_Edit.currentBitmap);
        compareButton = findViewById(R.id.frame_iv_Compare);
        // Shows the unedited image only while the compare button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN makes the view receive the UP or CANCEL that hides the
                // overlay again. CANCEL handles a gesture taken over by a parent.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        compareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });
        setupFrameGrid();
    }

    /**
     * System back does not call super.onBackPressed; the activity closes only from the
     * interstitial's onComplete. If showInterstitial throws, including OutOfMemoryError, the error
     * is swallowed and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        try {
            AdManager.showInterstitial(this, new AdManager.AdCallback() {
                @Override
                public void onComplete() {
                    MANLHDP_DC_Activity_Frame.this.finish();
                }
            });
        } catch (Exception | OutOfMemoryError ex) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The on-screen Back button skips the interstitial that system back shows.
        if (id == R.id.frame_Back) {
            finish();
        } else if (id == R.id.ds_frame_Next) {
            // The stored bitmap is the container's drawing, which includes the frame overlay and
            // the image under it at the fixed container size.
            MANLHDP_DC_Activity_Edit.currentBitmap = captureView(mainLayout);
            finish();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at 4 bytes per pixel. The view must be laid out
     * with non-zero size, or Bitmap.createBitmap throws. For a 720x960 container this is 720*960*4
     * = 2,764,800 bytes.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * buildFrameList must run before the adapter is created, because FrameAdapter receives
     * frameList in its constructor.
     */
    private void setupFrameGrid() {
        frameGrid = findViewById(R.id.ds_grid_Frame);
        buildFrameList();
        frameAdapter = new FrameAdapter(this, frameList);
        frameGrid.setAdapter(frameAdapter);
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }

            private void selectItem(int position) {
                frameAdapter.setSelectedPosition(position);
                frameAdapter.notifyDataSetChanged();
                // setImageResource(0) removes the overlay drawable, so choosing "none" shows the
                // bare image. Other positions index frameList directly; for example, position 3
                // loads the frame resource of the tb_frame3/bgframe3 item.
                if (position == 0) {
                    frameImage.setImageResource(0);
                } else {
                    frameImage.setImageResource(frameList.get(position).getFrameResource());
                }
            }
        });
    }

    /**
     * Seventeen entries: the "none" pair followed by frames 1 to 16, each given as a pair of
     * drawable ids. A new frame added at the end needs no other change, because selectItem reads
     * the resource by position.
     */
    private void buildFrameList() {
        frameList = new ArrayList<>();
        frameList.add(new FrameItem(
                R.drawable.manlhdp_ic_panel_none,
                R.drawable.manlhdp_ic_panel_none
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame1,
                R.drawable.manlhdp_bgframe1
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame2,
                R.drawable.manlhdp_bgframe2

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame3,
                R.drawable.manlhdp_bgframe3
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame4,
                R.drawable.manlhdp_bgframe4

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame5,
                R.drawable.manlhdp_bgframe5
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame6,
                R.drawable.manlhdp_bgframe6

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame7,
                R.drawable.manlhdp_bgframe7
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame8,
                R.drawable.manlhdp_bgframe8

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame9,
                R.drawable.manlhdp_bgframe9
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame10,
                R.drawable.manlhdp_bgframe10

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame11,
                R.drawable.manlhdp_bgframe11
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame12,
                R.drawable.manlhdp_bgframe12

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame13,
                R.drawable.manlhdp_bgframe13
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame14,
                R.drawable.manlhdp_bgframe14

        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame15,
                R.drawable.manlhdp_bgframe15
        ));
        frameList.add(new FrameItem(
                R.drawable.manlhdp_tb_frame16,
                R.drawable.manlhdp_bgframe16

        ));
    }
}
