/*
 * Edit text that passes each key event to an optional listener before the input method sees it. It
 * never consumes the event, so normal key handling always continues after the listener runs.
 */
package com.TalmeTix.LoveHeartDualPhotoFrame.MANLHDP_FRAME.MANLHDP_FM_Activity.MANLHDP_FM_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MANLHDP_FM_CustomEditText extends AppCompatEditText {

    private KeyImeChangeListener keyImeListener;

    public MANLHDP_FM_CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets the framework keep dispatching the event, whatever the listener did.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeListener != null) {
            keyImeListener.onPreImeKey(keyCode, event);
        }
        return false;
    }

    /**
     * Passing null removes the listener; only one listener is kept at a time.
     */
    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeListener = listener;
    }

    public interface KeyImeChangeListener {
        void onPreImeKey(int keyCode, KeyEvent event);
    }

}
