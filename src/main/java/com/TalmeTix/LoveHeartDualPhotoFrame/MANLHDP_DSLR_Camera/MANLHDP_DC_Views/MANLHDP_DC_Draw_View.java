package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_DSLR_Camera.MANLHDP_DC_Activity.MANLHDP_DC_Activity_Draw;

/**
 * Magic brush layer of the draw screen. Dragging a finger leaves a trail of stamps: the stamp
 * bitmaps of the chosen brush, which the draw screen keeps in its static fields, placed in turn
 * along the path with a little random scatter.
 */
public class MANLHDP_DC_Draw_View extends View {

    /**
     * Which stamp of the brush comes next. The draw screen zeroes it when a brush is picked, so
     * every brush starts with its large stamp.
     */
    public static int nextStamp;
    /**
     * Distance in pixels the finger has moved since the last stamp.
     */
    public static int distanceSinceStamp;

    /**
     * Stamps are placed this many pixels apart along the path.
     */
    private static final int STAMP_SPACING = 40;

    /**
     * "true" while this view takes touches; the pen tab sets "false" so the pen gets them.
     */
    private String is_touch = "true";
    private Bitmap stamps;
    private Canvas stampCanvas;
    private float lastX, lastY;

    public MANLHDP_DC_Draw_View(Context context) {
        super(context);
    }

    public void setIs_touch(String is_touch) {
        this.is_touch = is_touch;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        if (width > 0 && height > 0) {
            Bitmap old = stamps;
            stamps = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            stampCanvas = new Canvas(stamps);
            if (old != null) {
                stampCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stamps != null) {
            canvas.drawBitmap(stamps, 0, 0, null);
        }
    }

    /**
     * Draws the next stamp of the brush centred near (x, y) and moves on to the one after it.
     */
    private void placeStamp(float x, float y) {
        Bitmap[] brush = {MANLHDP_DC_Activity_Draw.stampLarge, MANLHDP_DC_Activity_Draw.stampSmall,
                MANLHDP_DC_Activity_Draw.stampMediumRot, MANLHDP_DC_Activity_Draw.stampTiny,
                MANLHDP_DC_Activity_Draw.stampMedium};
        Bitmap stamp = brush[nextStamp % brush.length];
        nextStamp++;
        distanceSinceStamp = 0;
        float dx = MANLHDP_DC_Activity_Draw.ran.nextInt(21) - 10;
        float dy = MANLHDP_DC_Activity_Draw.ran.nextInt(21) - 10;
        stampCanvas.drawBitmap(stamp, x + dx - stamp.getWidth() / 2f, y + dy - stamp.getHeight() / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!"true".equals(is_touch) || stampCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                placeStamp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                distanceSinceStamp += (int) Math.hypot(x - lastX, y - lastY);
                if (distanceSinceStamp >= STAMP_SPACING) {
                    placeStamp(x, y);
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
