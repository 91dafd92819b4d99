/*
 * Runs a screen for adding styled text over a base image and returning the combined picture.
 * onCreate picks the base bitmap from one of three static fields according to
 * EditorState.sourceScreen, shows it, sizes the sticker view to match, and fills the font, size,
 * colour, shadow and background lists. The tab buttons restyle one EditText. Done on the keyboard
 * panel captures that EditText's drawing, crops it to its non-zero pixels and adds it to the
 * sticker view as a bitmap sticker. Next captures the whole frame the same way into the static
 * resultBitmap (and into MANLHDP_DC_Activity_Edit.currentBitmap unless sourceScreen is 101), sets
 * RESULT_OK and finishes. initViews must run before setClickListeners and resetTabIcons, since
 * both use the fields it assigns.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.TalmeTix.LoveHeartDualPhotoFrame.R;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdAvailability;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_ADMODULE_Controller.AdManager;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_CatStickerActivity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Edit_Activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_LAND_ImageEdit_act;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_Sticker_text_activity;
import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_CreateSticker.MANLHDP_FM_Custom_StickerView;

import java.util.ArrayList;

import app.adapter.ColorAdapter;
import app.adapter.SizeAdapter;
import app.frame.adapters.ResourceAdapter;

import editor.EditorState;

import sticker.BitmapSticker;
import sticker.StickerItem;

/**
 * The view fields are assigned in initViews; until onCreate has called it, every handler and
 * helper here would hit null fields.
 */
public class MANLHDP_DC_Text_activity extends AppCompatActivity {
    RecyclerView fontRecycler;
    TextView nextButton;
    MANLHDP_FM_Custom_StickerView stickerView;
    /**
     * Asset file names under "fonts/"; a font-list row at position p loads fontFiles[p], and
     * getItemCount returns this length, so the list has 24 rows.
     */
    String[] fontFiles = {"font1.ttf","font3.ttf","font4.ttf", "font5.ttf","font6.ttf","font8.ttf",
            "font10.ttf","font11.ttf","font12.ttf","font13.ttf","font15.ttf","font17.ttf","font18.ttf",
            "font19.ttf","font20.ttf","font22.ttf","font23.ttf","font24.ttf","font25.ttf","font26.ttf",
            "font27.ttf","font28.ttf","font29.ttf","font31.ttf"};

    ImageView originalImageView;
    /**
     * Set once in onCreate from a static field of another screen, chosen by
     * EditorState.sourceScreen.
     */
    private Bitmap originalBitmap;
    /**
     * Filled in onCreate with 24 sizes from 5 to 50; a tap on row p of the size list passes
     * fontSizes.get(p) to setTextSize.
     */
    private ArrayList<Integer> fontSizes;
    /**
     * Written only when a background tap is accepted; a tap turned down for empty text leaves the
     * earlier index.
     */
    private int selectedBgIndex = 0;
    FrameLayout mainFrame;
    RelativeLayout keyboardPanel, alignPanel, stylePanel, opacityPanel;
    /**
     * Static, so these bitmaps outlive the activity instance. trimmedTextBitmap is replaced on
     * each Done, and resultBitmap on each Next.
     */
    public static Bitmap trimmedTextBitmap,resultBitmap;
    ImageView boldView, italicView, underlineView, centerAlignView,  leftAlignView,resetAlignView,  rightAlignView;
    SeekBar opacitySeek;
    LinearLayout keyboardButton,fontButton,sizeButton,colorButton,strokeButton,
            bgButton,alignButton,styleButton,opacityButton,shadowButton;
    ImageView keyboardIcon, fontIcon, sizeIcon, colorIcon, strokeIcon, bgIcon, alignIcon, styleIcon,
            opacityIcon, shadowIcon;
    TextView keyboardLabel, fontLabel, sizeLabel, colorLabel, strokeLabel, bgLabel, alignLabel,
            styleLabel, opacityLabel, shadowLabel;
    RecyclerView sizeRecycler, colorRecycler, shadowRecycler, bgRecycler;
    EditText textInput;

    /**
     * Looks up every view this screen uses, sets the sticker view's flags and listener, and wires
     * the Close and Done buttons of the keyboard panel.
     */
    private void initViews() {
        stickerView = findViewById(R.id.stickerview_tetx);
        nextButton=findViewById(R.id.text_Next);
        mainFrame = findViewById(R.id.ds_frame_fl_Main);
        keyboardPanel = findViewById(R.id.keyboard_linear);
        alignPanel = findViewById(R.id.align_linear);
        stylePanel = findViewById(R.id.style_linear);
        opacityPanel = findViewById(R.id.line_opacity);
        fontRecycler = findViewById(R.id.textstyle_recycler);
        sizeRecycler = findViewById(R.id.textsize_recycler);
        colorRecycler = findViewById(R.id.textcolor_recycler);
        shadowRecycler = findViewById(R.id.textshadow_recycler);
        bgRecycler = findViewById(R.id.textbg_recycler);
        textInput = findViewById(R.id.add_editetx);
        opacitySeek = findViewById(R.id.opacity_seek);
        centerAlignView = findViewById(R.id.center_align);
        leftAlignView = findViewById(R.id.left_align);
        resetAlignView= findViewById(R.id.reset_align);
        rightAlignView = findViewById(R.id.right_align);
        boldView = findViewById(R.id.bold_l);
        italicView = findViewById(R.id.italic_l);
        underlineView = findViewById(R.id.underline_l);
        keyboardButton = findViewById(R.id.lll_keyboard);
        fontButton = findViewById(R.id.lll_font);
        sizeButton = findViewById(R.id.lll_size);
        colorButton = findViewById(R.id.lll_color);
        strokeButton = findViewById(R.id.lll_stroke);
        bgButton = findViewById(R.id.lll_bg);
        alignButton = findViewById(R.id.lll_align);
        styleButton = findViewById(R.id.lll_style);
        opacityButton = findViewById(R.id.lll_opacity);
        shadowButton = findViewById(R.id.lll_shadow);
        keyboardIcon = findViewById(R.id.ll_keyboard);
        fontIcon = findViewById(R.id.ll_font);
        sizeIcon = findViewById(R.id.ll_size);
        colorIcon = findViewById(R.id.ll_color);
        strokeIcon = findViewById(R.id.ll_stroke);
        bgIcon = findViewById(R.id.ll_bg);
        alignIcon = findViewById(R.id.ll_align);
        styleIcon = findViewById(R.id.ll_style);
        opacityIcon = findViewById(R.id.ll_opacity);
        shadowIcon = findViewById(R.id.ll_shadow);
        keyboardLabel = findViewById(R.id.tv_keyboard);
        fontLabel = findViewById(R.id.tv_font);
        sizeLabel = findViewById(R.id.tv_size);
        colorLabel = findViewById(R.id.tv_color);
        strokeLabel = findViewById(R.id.tv_stroke);
        bgLabel = findViewById(R.id.tv_bg);
        alignLabel = findViewById(R.id.tv_align);
        styleLabel = findViewById(R.id.tv_style);
        opacityLabel = findViewById(R.id.tv_opacity);
        shadowLabel = findViewById(R.id.tv_shadow);

        // onResume sets the same unlocked state again, and Next locks it just before capturing the
        // frame.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Every callback is empty, so touching, dragging, zooming, flipping or deleting a sticker
        // triggers nothing on this screen.
        stickerView.setStickerListener(new MANLHDP_FM_Custom_StickerView.StickerListener() {
            @Override
            public void onStickerDeleted(StickerItem sticker) {

            }

            @Override
            public void onStickerAdded(StickerItem sticker) {

            }

            @Override
            public void onStickerClicked(StickerItem sticker) {

            }

            @Override
            public void onStickerDragFinished(StickerItem sticker) {

            }

            @Override
            public void onStickerTouchedDown(StickerItem sticker) {

            }

            @Override
            public void onStickerZoomFinished(StickerItem sticker) {

            }

            @Override
            public void onStickerFlipped(StickerItem sticker) {

            }

            @Override
            public void onStickerDoubleTapped(StickerItem sticker) {

            }
        });


        findViewById(R.id.keyboard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only hides the panel; no sticker is made, and the typed text stays in the
                // EditText until the keyboard tab clears it.
                keyboardPanel.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.keyboard_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is hidden first because trimTextBitmap captures the EditText's
                // drawing, and a visible caret would end up in the sticker.
                textInput.setCursorVisible(false);
                // Mode 101 is set when the first background entry, the "none" option, is chosen.
                // Here it clears the sticker view's background, not the EditText's.
                if(EditorState.textBackgroundMode==101)
                {
                    stickerView.setBackground(null);
                }
                // Each Done adds one more sticker; stickers from earlier Done taps stay on the
                // sticker view.
                trimmedTextBitmap = trimTextBitmap();
                Drawable drawable = new BitmapDrawable(getResources(), trimmedTextBitmap);
                stickerView.addSticker(new BitmapSticker(drawable));
                keyboardPanel.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Every tab handler follows the same order: resetTabIcons greys all ten tabs, its own icon and
     * label are then highlighted, hidePanels closes the sub-panels, and the keyboard panel plus
     * the tab's own panel are shown.
     */
    private void setClickListeners() {


        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                keyboardIcon.setImageResource(R.drawable.manlhdp_keyborad_se);
                keyboardLabel.setTextColor(getResources().getColor(R.color.select));
                // Unlike the other tabs, this one does not call hidePanels, so a sub-panel left
                // open by another tab stays visible.
                keyboardPanel.setVisibility(View.VISIBLE);

                // Each new text starts from plain settings: empty text, no background, default
                // colour and typeface, no underline and no shadow. Opacity, alignment and size
                // are not reset and carry over.
                textInput.getText().clear();
                textInput.setBackground(null);
                textInput.setTextColor(getResources().getColor(R.color.text_color));
                textInput.setTypeface(null);
                textInput.setPaintFlags(textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                textInput.setShadowLayer(0, 0, 0, 0);
            }
        });


        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                fontIcon.setImageResource(R.drawable.manlhdp_font_se);
                fontLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                // A new slide-up animation is loaded on each tap and started on the panel that has
                // just been made visible.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                // The keyboard panel is made visible on every tab, because Close and Done hide it.
                keyboardPanel.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.VISIBLE);
                fontRecycler.startAnimation(animation);
            }
        });


        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                sizeIcon.setImageResource(R.drawable.manlhdp_size_se);
                sizeLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                sizeRecycler.setVisibility(View.VISIBLE);
                sizeRecycler.startAnimation(animation);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                colorIcon.setImageResource(R.drawable.manlhdp_colour_set);
                colorLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.VISIBLE);
                colorRecycler.startAnimation(animation);
            }
        });

        // This tab shows the keyboard panel with no list of its own and no animation.
        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                strokeIcon.setImageResource(R.drawable.manlhdp_stroke_se);
                strokeLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                keyboardPanel.setVisibility(View.VISIBLE);

            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                bgIcon.setImageResource(R.drawable.manlhdp_bg_se);
                bgLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                bgRecycler.setVisibility(View.VISIBLE);
                bgRecycler.startAnimation(animation);
            }
        });

        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                alignIcon.setImageResource(R.drawable.manlhdp_align_se);
                alignLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                alignPanel.setVisibility(View.VISIBLE);
                alignPanel.startAnimation(animation);
            }
        });

        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                styleIcon.setImageResource(R.drawable.manlhdp_style_se);
                styleLabel.setTextColor(getResources().getColor(R.color.select));

                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                stylePanel.setVisibility(View.VISIBLE);
                stylePanel.startAnimation(animation);
            }
        });

        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                opacityIcon.setImageResource(R.drawable.manlhdp_opacity_se);
                opacityLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                opacityPanel.setVisibility(View.VISIBLE);
                opacityPanel.startAnimation(animation);
            }
        });

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabIcons();
                shadowIcon.setImageResource(R.drawable.manlhdp_shadow_se);
                shadowLabel.setTextColor(getResources().getColor(R.color.select));
                hidePanels();
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.manlhdp_slide_up);

                keyboardPanel.setVisibility(View.VISIBLE);
                shadowRecycler.setVisibility(View.VISIBLE);
                shadowRecycler.startAnimation(animation);
            }
        });

        // The opacity seek bar changes only the EditText's alpha; Done then captures the text at
        // that alpha.
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives 1.1, 50 gives 0.6 and 100 gives 0.1, so higher progress means
                // fainter text. For progress from 0 to 100 the value stays below 5 and the check
                // passes.
                float alpha = (float) (((100 - progress) / 100f) + 0.1);
                if (alpha < 5) {
                    Log.e("progress", "" + alpha);
                    textInput.setAlpha(alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each alignment button changes all four icons so that only its own shows as selected,
        // then sets the EditText's gravity.
        centerAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerAlignView.setImageResource(R.drawable.manlhdp_center_se1);
                leftAlignView.setImageResource(R.drawable.manlhdp_left_un1);
                resetAlignView.setImageResource(R.drawable.manlhdp_reset_un1);
                rightAlignView.setImageResource(R.drawable.manlhdp_right_un1);
                textInput.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });
        leftAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerAlignView.setImageResource(R.drawable.manlhdp_center_un1);
                leftAlignView.setImageResource(R.drawable.manlhdp_left_se1);
                resetAlignView.setImageResource(R.drawable.manlhdp_reset_un1);
                rightAlignView.setImageResource(R.drawable.manlhdp_right_un1);
                textInput.setGravity(Gravity.LEFT);
            }
        });

        resetAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerAlignView.setImageResource(R.drawable.manlhdp_center_un1);
                leftAlignView.setImageResource(R.drawable.manlhdp_left_un1);
                resetAlignView.setImageResource(R.drawable.manlhdp_reset_se1);
                rightAlignView.setImageResource(R.drawable.manlhdp_right_un1);
                textInput.setGravity(Gravity.RIGHT);
            }
        });

        rightAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerAlignView.setImageResource(R.drawable.manlhdp_center_un1);
                leftAlignView.setImageResource(R.drawable.manlhdp_left_un1);
                resetAlignView.setImageResource(R.drawable.manlhdp_reset_un1);
                rightAlignView.setImageResource(R.drawable.manlhdp_right_se1);
                textInput.setGravity(Gravity.RIGHT);
            }
        });

        // Bold, italic and underline icons work as a group: each tap marks one icon as selected
        // and the other two as unselected.
        boldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boldView.setImageResource(R.drawable.manlhdp_bold_se);
                italicView.setImageResource(R.drawable.manlhdp_italic_un);
                underlineView.setImageResource(R.drawable.manlhdp_underline_un);
                // The current typeface is kept, so a font picked from the font list stays; bold,
                // italic and underline are one choice, so the underline goes.
                textInput.setTypeface(textInput.getTypeface(), Typeface.BOLD);
                textInput.setPaintFlags(textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

            }
        });

        italicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boldView.setImageResource(R.drawable.manlhdp_bold_un);
                italicView.setImageResource(R.drawable.manlhdp_italic_se);
                underlineView.setImageResource(R.drawable.manlhdp_underline_un);
                // As with bold, the current typeface is passed in so that a font picked from the
                // font list is kept, and the underline flag is removed.
                textInput.setTypeface(textInput.getTypeface(), Typeface.ITALIC);
                textInput.setPaintFlags(textInput.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

            }
        });

        underlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boldView.setImageResource(R.drawable.manlhdp_bold_un);
                italicView.setImageResource(R.drawable.manlhdp_italic_un);
                underlineView.setImageResource(R.drawable.manlhdp_underline_se);
                // Bold, italic and the keyboard tab clear the underline flag again.
                textInput.setPaintFlags(textInput.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
            }
        });

        // Next captures the frame with all stickers placed so far and returns to the screen that
        // opened this one.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker view is locked before the capture; onResume unlocks it if this
                // screen is shown again.
                stickerView.setLocked(true);
                // When the source is 101 the result goes only to the static resultBitmap; for any
                // other source it is also written into MANLHDP_DC_Activity_Edit.currentBitmap, the
                // field onCreate reads for those sources.
                if(EditorState.sourceScreen==101) {
                    resultBitmap= trimFrameBitmap();
                } else {
                    MANLHDP_DC_Activity_Edit.currentBitmap = resultBitmap= trimFrameBitmap();
                }
                setResult(RESULT_OK);
                finish();

            }
        });

        findViewById(R.id.frame_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes this screen without calling setResult, so the screen that opened
                // it (editor, portrait or landscape sticker screen) is shown again and receives
                // RESULT_CANCELED.
                finish();
            }
        });

    }


    /**
     * Fifty colour resource ids, twenty colorN and then thirty catN. A tap on position p of the
     * colour list resolves textColors[p] through ContextCompat.getColor.
     */
    public static int[] textColors = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6,R.color.color7, R.color.color8, R.color.color9,R.color.color10, R.color.color11,
            R.color.color12, R.color.color13, R.color.color14, R.color.color15,R.color.color16, R.color.color17,
            R.color.color18, R.color.color19,R.color.color20, R.color.cat1,R.color.cat2, R.color.cat3, R.color.cat4,
            R.color.cat5,R.color.cat6, R.color.cat7,R.color.cat8, R.color.cat9, R.color.cat10,R.color.cat11,
            R.color.cat12,R.color.cat13,R.color.cat14, R.color.cat15, R.color.cat16, R.color.cat17,R.color.cat18,
            R.color.cat19,R.color.cat20, R.color.cat21,R.color.cat22, R.color.cat23,R.color.cat24, R.color.cat25,
            R.color.cat26,R.color.cat27, R.color.cat28, R.color.cat29, R.color.cat30};

    /**
     * The same fifty ids as textColors, kept as a separate array for the shadow list.
     */
    public static int[] shadowColors = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6,R.color.color7, R.color.color8, R.color.color9,R.color.color10, R.color.color11,
            R.color.color12, R.color.color13, R.color.color14, R.color.color15,R.color.color16, R.color.color17,
            R.color.color18, R.color.color19,R.color.color20, R.color.cat1,R.color.cat2, R.color.cat3, R.color.cat4,
            R.color.cat5,R.color.cat6, R.color.cat7,R.color.cat8, R.color.cat9, R.color.cat10,R.color.cat11,
            R.color.cat12,R.color.cat13,R.color.cat14, R.color.cat15, R.color.cat16, R.color.cat17,R.color.cat18,
            R.color.cat19,R.color.cat20, R.color.cat21,R.color.cat22, R.color.cat23,R.color.cat24, R.color.cat25,
            R.color.cat26,R.color.cat27, R.color.cat28, R.color.cat29, R.color.cat30};
    /**
     * Twenty-six drawables. Index 0 is treated as "no background" by the background list handler,
     * which does not apply it to the EditText; indexes 1 to 25 are set as the EditText background.
     */
    public static int[] bgDrawables = {R.drawable.manlhdp_kite_none, R.drawable.manlhdp_btxt0,R.drawable.manlhdp_btxt1,
            R.drawable.manlhdp_btxt2,R.drawable.manlhdp_btxt3, R.drawable.manlhdp_btxt4,R.drawable.manlhdp_btxt5,
            R.drawable.manlhdp_btxt6,R.drawable.manlhdp_btxt7, R.drawable.manlhdp_btxt8,R.drawable.manlhdp_btxt9,
            R.drawable.manlhdp_btxt10,R.drawable.manlhdp_btxt11, R.drawable.manlhdp_btxt12,R.drawable.manlhdp_btxt13,
            R.drawable.manlhdp_btxt14,R.drawable.manlhdp_btxt15, R.drawable.manlhdp_btxt16,R.drawable.manlhdp_btxt17,
            R.drawable.manlhdp_btxt18,R.drawable.manlhdp_btxt19, R.drawable.manlhdp_btxt20,R.drawable.manlhdp_btxt21,
            R.drawable.manlhdp_btxt22,R.drawable.manlhdp_btxt23, R.drawable.manlhdp_btxt24};

    /**
     * Captures the EditText as currently drawn, with its background, colour, shadow and alpha, and
     * crops it to the box around its non-zero pixels.
     */
    private Bitmap trimTextBitmap() {
        textInput.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(textInput.getDrawingCache());
        bitmap.setConfig(Bitmap.Config.ARGB_8888);
        textInput.setDrawingCacheEnabled(false);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // All four margins start at the full size, and each non-zero pixel can only lower them. If
        // every pixel is 0 they stay at width and height, and null is returned (no sticker).
        int top = height;
        int bottom = height;
        int left = width;
        int right = width;
        // Find the margins around the non-transparent pixels
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (bitmap.getPixel(x, y) != 0) {
                    // A pixel counts as content when its ARGB value is non-zero, so any pixel with
                    // partial alpha or colour widens the box.
                    if (x < left)
                        left = x;
                    // right holds the number of columns right of the right-most non-zero column
                    // (width minus x minus 1), not a column index; bottom does the same for rows.
                    // For width 100 with the last non-zero pixel at x 89, right becomes 10.
                    if (width - x - 1 < right)
                        right = width - x - 1;
                    if (y < top)
                        top = y;
                    if (height - y - 1 < bottom)
                        bottom = height - y - 1;
                }


        Log.d("Trimed bitmap", "left:" + left
                + " right:" + right
                + " top:" + top
                + " bottom:" + bottom);
        // Any non-zero pixel sets left to a value below width, so left equal to width means none
        // was found.
        if (left == width)
            return null;
        // Create new bitmap and crop out the transparent part
        return Bitmap.createBitmap(bitmap, left, top, width - left - right
                , height - top - bottom);
    }
    /**
     * Captures all of mainFrame, base image and stickers together, and crops it to its non-zero
     * pixels the same way trimTextBitmap crops the text. The same rules apply, except that when no
     * pixel is non-zero Bitmap.createBitmap throws here.
     */
    private Bitmap trimFrameBitmap() {
        // mainFrame holds the base image view and the sticker view, so the capture flattens the
        // stickers onto the image.
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        bitmap.setConfig(Bitmap.Config.ARGB_8888);
        mainFrame.setDrawingCacheEnabled(false);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // The margins start at full size and shrink just as in trimTextBitmap, with right and
        // bottom again counted from the far edges.
        int top = height;
        int bottom = height;
        int left = width;
        int right = width;
        // Find the margins around the non-transparent pixels
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                if (bitmap.getPixel(x, y) != 0) {
                    if (x < left)
                        left = x;
                    if (width - x - 1 < right)
                        right = width - x - 1;
                    if (y < top)
                        top = y;
                    if (height - y - 1 < bottom)
                        bottom = height - y - 1;
                }


        Log.d("Trimed bitmap", "left:" + left
                + " right:" + right
                + " top:" + top
                + " bottom:" + bottom);
        // Create new bitmap and crop out the transparent part
        return Bitmap.createBitmap(bitmap, left, top, width - left - right
                , height - top - bottom);
    }

    /**
     * Hides all eight sub-panels but leaves the keyboard panel alone; every tab handler that calls
     * this then shows the keyboard panel and at most one sub-panel.
     */
    private void hidePanels() {
        fontRecycler.setVisibility(View.GONE);
        sizeRecycler.setVisibility(View.GONE);
        bgRecycler.setVisibility(View.GONE);
        colorRecycler.setVisibility(View.GONE);
        shadowRecycler.setVisibility(View.GONE);
        alignPanel.setVisibility(View.GONE);
        stylePanel.setVisibility(View.GONE);
        opacityPanel.setVisibility(View.GONE);

    }

    /**
     * Sets all ten tab icons to their unselected drawables and all ten labels to grey. onCreate
     * calls it once, so no tab is highlighted at start, and each tab handler calls it before
     * highlighting its own tab.
     */
    public void resetTabIcons() {
        keyboardIcon.setImageResource(R.drawable.manlhdp_keyborad_un);
        fontIcon.setImageResource(R.drawable.manlhdp_font_un);
        sizeIcon.setImageResource(R.drawable.manlhdp_size_un);
        colorIcon.setImageResource(R.drawable.manlhdp_colour_un);
        strokeIcon.setImageResource(R.drawable.manlhdp_stroke_un);
        bgIcon.setImageResource(R.drawable.manlhdp_bg_un);
        alignIcon.setImageResource(R.drawable.manlhdp_align_un);
        styleIcon.setImageResource(R.drawable.manlhdp_style_un);
        opacityIcon.setImageResource(R.drawable.manlhdp_opacity_un);
        shadowIcon.setImageResource(R.drawable.manlhdp_shadow_un);
        keyboardLabel.setTextColor(getResources().getColor(R.color.grey));
        fontLabel.setTextColor(getResources().getColor(R.color.grey));
        sizeLabel.setTextColor(getResources().getColor(R.color.grey));
        colorLabel.setTextColor(getResources().getColor(R.color.grey));
        strokeLabel.setTextColor(getResources().getColor(R.color.grey));
        bgLabel.setTextColor(getResources().getColor(R.color.grey));
        alignLabel.setTextColor(getResources().getColor(R.color.grey));
        styleLabel.setTextColor(getResources().getColor(R.color.grey));
        opacityLabel.setTextColor(getResources().getColor(R.color.grey));
        shadowLabel.setTextColor(getResources().getColor(R.color.grey));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below and in initViews.
        setContentView(R.layout.manlhdp_fm_activity_text);

        // The native ad is requested only when AdAvailability reports an ad can be shown;
        // otherwise its slot is left as the layout defines it.
        if (AdAvailability.isAvailable(this))
            AdManager.loadNativeAd(MANLHDP_DC_Text_activity.this,R.id.relAd_smallnativetemp,1);

        // Any exception in the setup below is caught and dropped, so every step after the one that
        // threw is skipped and the screen stays partly wired.
        try {
            originalImageView = findViewById(R.id.frame_iv_Original_Image);
            // sourceScreen 101 takes MANLHDP_FM_Edit_Activity.capturedFrame, 102 takes
            // MANLHDP_FM_LAND_ImageEdit_act.editedBitmap, and any other value takes
            // MANLHDP_DC_Activity_Edit.currentBitmap.
            originalBitmap = EditorState.sourceScreen==101?MANLHDP_FM_Edit_Activity.capturedFrame:EditorState.sourceScreen==102?MANLHDP_FM_LAND_ImageEdit_act.editedBitmap:MANLHDP_DC_Activity_Edit.currentBitmap ;
            originalImageView.setImageBitmap(originalBitmap);

            // Views are looked up before listeners are attached and before resetTabIcons, since
            // both use the fields initViews assigns.
            initViews();
            setClickListeners();
            resetTabIcons();


            // With a null base bitmap the image view has no drawable and this call throws; the
            // catch below then skips all remaining setup.
            Drawable d=originalImageView.getDrawable();
            int w=d.getIntrinsicWidth();
            int h=d.getIntrinsicHeight();

            // The sticker view gets the drawable's intrinsic size and is centred in the frame, so
            // stickers are placed over the image's area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,h);
            params.gravity= Gravity.CENTER;
            stickerView.setLayoutParams(params);



            // Twenty-four sizes: 5 and 6, then every even number from 8 to 50, each parsed from a
            // string.
            fontSizes = new ArrayList<>();
            fontSizes.add(Integer.valueOf("5"));
            fontSizes.add(Integer.valueOf("6"));
            fontSizes.add(Integer.valueOf("8"));
            fontSizes.add(Integer.valueOf("10"));
            fontSizes.add(Integer.valueOf("12"));
            fontSizes.add(Integer.valueOf("14"));
            fontSizes.add(Integer.valueOf("16"));
            fontSizes.add(Integer.valueOf("18"));
            fontSizes.add(Integer.valueOf("20"));
            fontSizes.add(Integer.valueOf("22"));
            fontSizes.add(Integer.valueOf("24"));
            fontSizes.add(Integer.valueOf("26"));
            fontSizes.add(Integer.valueOf("28"));
            fontSizes.add(Integer.valueOf("30"));
            fontSizes.add(Integer.valueOf("32"));
            fontSizes.add(Integer.valueOf("34"));
            fontSizes.add(Integer.valueOf("36"));
            fontSizes.add(Integer.valueOf("38"));
            fontSizes.add(Integer.valueOf("40"));
            fontSizes.add(Integer.valueOf("42"));
            fontSizes.add(Integer.valueOf("44"));
            fontSizes.add(Integer.valueOf("46"));
            fontSizes.add(Integer.valueOf("48"));
            fontSizes.add(Integer.valueOf("50"));

            shadowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ColorAdapter shadowAdapter = new ColorAdapter(shadowColors, MANLHDP_DC_Text_activity.this);
            shadowRecycler.setAdapter(shadowAdapter);
            // Taps are detected by a touch listener on the list, not by the adapter, and the
            // tapped position indexes shadowColors.
            shadowRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(MANLHDP_DC_Text_activity.this, shadowRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    int color = ContextCompat.getColor(getApplicationContext(), shadowColors[position]);
                    // A radius of 16 with zero offsets spreads the shadow evenly around the glyphs
                    // as a coloured glow; each tap replaces the previous shadow.
                    textInput.setShadowLayer(16, 0, 0, color);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ResourceAdapter bgAdapter = new ResourceAdapter(MANLHDP_DC_Text_activity.this, bgDrawables);
            bgRecycler.setAdapter(bgAdapter);
            bgRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(MANLHDP_DC_Text_activity.this, bgRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 sets mode 101 before checking the text, so the mode changes even
                    // when the tap is turned down for empty text. None of the code here sets it
                    // back to another value.
                    if (position == 0) {
                        EditorState.textBackgroundMode = 101;
                        // A background is applied only when the EditText has text; an empty field
                        // shows a toast and leaves the background and selectedBgIndex as they
                        // were.
                        if (textInput.getText().toString().equals("")) {
                            Toast.makeText(MANLHDP_DC_Text_activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        textInput.setBackground(null);
                    } else if (textInput.getText().toString().equals("")) {
                        Toast.makeText(MANLHDP_DC_Text_activity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The position indexes bgDrawables directly, matching the order the
                        // ResourceAdapter shows.
                        textInput.setBackgroundResource(bgDrawables[position]);
                    }
                    selectedBgIndex = position;
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ColorAdapter colorAdapter = new ColorAdapter(textColors, MANLHDP_DC_Text_activity.this);
            colorRecycler.setAdapter(colorAdapter);
            colorRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(MANLHDP_DC_Text_activity.this, colorRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The colour is resolved at tap time and applies to all text in the EditText,
                    // not to a selection.
                    int color = ContextCompat.getColor(getApplicationContext(), textColors[position]);
                    textInput.setTextColor(color);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));

            fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter starts with position 0 highlighted, although the EditText keeps its
            // current typeface until a font row is tapped.
            fontRecycler.setAdapter(new FontAdapter(0, MANLHDP_DC_Text_activity.this, "ABC"));

            sizeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            sizeRecycler.setAdapter(new SizeAdapter(fontSizes,MANLHDP_DC_Text_activity.this));
            // Size taps are handled by a touch listener on the list, just as colour and shadow
            // taps are.
            sizeRecycler.addOnItemTouchListener(new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener(MANLHDP_DC_Text_activity.this, sizeRecycler, new MANLHDP_FM_CatStickerActivity.RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The Integer is unboxed and passed to TextView.setTextSize(float), which
                    // treats the value as scaled pixels.
                    textInput.setTextSize(fontSizes.get(position));
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
        } catch (Exception e) {
        }
    }


    /**
     * Unlocks the sticker view each time the screen comes to the front, undoing the lock Next sets
     * before its capture.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stickerView.setLocked(false);

    }


    /**
     * An inner class, so it uses the activity's fontFiles and textInput directly; it tracks the
     * highlighted row in selectedPosition.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        private Context context;
        private int selectedPosition;
        private LayoutInflater inflater;
        String label;

        public FontAdapter(int selectedPosition, Context context, String label) {
            this.selectedPosition = selectedPosition;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.label = label;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with no parent, so the layout_ attributes on the row's root are
            // not applied.
            return new FontViewHolder(inflater.inflate(R.layout.manlhdp_fm_recycle_layout_text, null));
        }

        @Override
        public void onBindViewHolder(final FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // A typeface is created from the asset on every bind, so each row previews its own
            // font.
            holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFiles[position]));
            Log.e("#font", holder.text.getText().toString());

            // The click listener closes over this bind's position; the font list never changes, so
            // that position stays valid for the row.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped row and rebinds every row, so the highlight moves to it,
                    // then applies the same font file to the EditText.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    AssetManager am = context.getAssets();
                    textInput.setTypeface(Typeface.createFromAsset(am, "fonts/" + fontFiles[position]));
                }
            });
            // Exactly one row, the one matching selectedPosition, gets the selected background;
            // all others get the unselected one.
            holder.container.setBackgroundResource(selectedPosition == position ? R.drawable.manlhdp_styler_select_bg : R.drawable.manlhdp_styel_unselct_bg);

        }

        @Override
        public int getItemCount() {
            // One row per font file name.
            return fontFiles.length;
        }

        /**
         * Holds the preview text and its container, whose background shows whether the row is
         * selected.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {
            private TextView text;
            private RelativeLayout container;

            FontViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.effect_text);
                container = itemView.findViewById(R.id.relas);
            }
        }
    }

}
