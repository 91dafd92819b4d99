package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Photos under the dual frame. One finger drags the touched photo; two fingers zoom and rotate it.
 * The touched photo is the selected one; the border layout of its slot (first photo border1,
 * second border2, third border3) is shown while it is selected and the others are hidden.
 */
public class MANLHDP_FM_PhotoSortrView extends View {

    /** The photos of the editor on screen, in drawing order (last on top). */
    public static ArrayList<Img> imageList = new ArrayList<>();

    private final RelativeLayout[] borders;
    private Img selected;
    private boolean pinching;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    public MANLHDP_FM_PhotoSortrView(Context context, AttributeSet attrs, RelativeLayout border1, RelativeLayout border2, RelativeLayout border3, int defStyle) {
        super(context, attrs, defStyle);
        borders = new RelativeLayout[]{border1, border2, border3};
        // A new editor starts without photos; the list is static and would still hold the last one's.
        imageList.clear();
    }

    /**
     * Adds the photo fitted into the next free half of the view (left and right when the view is
     * wider than tall, top and bottom otherwise) and selects it. Before layout the screen size
     * stands in for the view size.
     */
    public void addImage(Context context, Drawable drawable) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float viewWidth = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        float viewHeight = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        int slot = imageList.size() % 2;
        Img img = new Img(drawable);
        float slotWidth, slotHeight;
        if (viewWidth >= viewHeight) {
            slotWidth = viewWidth / 2;
            slotHeight = viewHeight;
            img.centerX = slotWidth / 2 + slot * slotWidth;
            img.centerY = viewHeight / 2;
        } else {
            slotWidth = viewWidth;
            slotHeight = viewHeight / 2;
            img.centerX = viewWidth / 2;
            img.centerY = slotHeight / 2 + slot * slotHeight;
        }
        img.scale = Math.min(slotWidth / img.width, slotHeight / img.height);
        imageList.add(img);
        select(img);
        invalidate();
    }

    /** Removes the selected photo. Nothing is selected afterwards. */
    public void removeSelected() {
        if (selected != null) {
            imageList.remove(selected);
            select(null);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Img img : imageList) {
            img.draw(canvas);
        }
    }

    /**
     * A touch that starts on no photo clears the selection and is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(findImageAt(event.getX(), event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                pinching = false;
                return selected != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected != null && event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = selected.scale;
                    startRotation = selected.angle;
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                    pinching = startDistance > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (pinching && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    selected.scale = startScale * distance(event) / startDistance;
                    selected.angle = startRotation + angle(event) - startAngle;
                    selected.centerX += midX - lastX;
                    selected.centerY += midY - lastY;
                    lastX = midX;
                    lastY = midY;
                } else if (!pinching) {
                    selected.centerX += event.getX() - lastX;
                    selected.centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                pinching = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;
        }
        return true;
    }

    private void select(Img img) {
        selected = img;
        int index = imageList.indexOf(img);
        for (int i = 0; i < borders.length; i++) {
            borders[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /** The topmost photo under the point, or null. */
    private Img findImageAt(float x, float y) {
        for (int i = imageList.size() - 1; i >= 0; i--) {
            if (imageList.get(i).contains(x, y)) {
                return imageList.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * One photo: its drawable at its intrinsic size, placed by its centre, scale and angle (degrees).
     */
    public static class Img {
        private final Drawable drawable;
        private final int width, height;
        private float centerX, centerY;
        private float scale = 1f;
        private float angle;

        Img(Drawable drawable) {
            this.drawable = drawable;
            this.width = drawable.getIntrinsicWidth();
            this.height = drawable.getIntrinsicHeight();
        }

        void draw(Canvas canvas) {
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(angle);
            canvas.scale(scale, scale);
            drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
            drawable.draw(canvas);
            canvas.restore();
        }

        boolean contains(float x, float y) {
            // The point in the photo's own unrotated, unscaled coordinates around its centre.
            double radians = Math.toRadians(-angle);
            float dx = x - centerX;
            float dy = y - centerY;
            float localX = (float) (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale;
            float localY = (float) (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale;
            return Math.abs(localX) <= width / 2f && Math.abs(localY) <= height / 2f;
        }
    }
}
