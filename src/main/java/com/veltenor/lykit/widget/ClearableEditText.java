/*
 * An EditText with a clear button drawn as its right compound drawable. The icon is shown only
 * while the field has text, and focus changes hide it when focus is lost. Releasing a touch on it
 * empties the field. The field installs its own touch, focus and text listeners. The public
 * listener setters are overridden to store outside listeners, which the internal handlers then
 * call for events they do not consume. The drawable's presence in the right slot is the shared
 * state: hiding the icon also switches off its hit area.
 */
package com.veltenor.lykit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.veltenor.lykit.R;

public class ClearableEditText extends EditText {

    /**
     * Drawables come from getDrawable without bounds, so each one is given bounds from its
     * intrinsic size before it can be drawn as a compound drawable.
     */
    private Drawable normalIcon;
    private Drawable pressedIcon;

    /**
     * These hold outside listeners; the internal handlers call them after their own work.
     */
    private OnFocusChangeListener focusListener;
    private OnTouchListener touchListener;
    private boolean smallIcon = false;

    public ClearableEditText(Context context) {
        super(context);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * set up the clear button and its listeners
     */
    private void initView() {
        // In the layout editor no icons or listeners are set up.
        if (isInEditMode()) {
            return;
        }

        if (normalIcon == null) {
            normalIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_normal);
        }
        if (pressedIcon == null) {
            pressedIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_press);
        }

        // Keeps the left drawable, drops top and bottom, and puts the icon on the right;
        // setCompoundDrawables uses existing bounds, hence the setBounds that follows.
        setCompoundDrawables(getCompoundDrawables()[0], null, normalIcon, null);
        if (getCompoundDrawables()[2] != null) {
            getCompoundDrawables()[2].setBounds(0, 0,
                    normalIcon.getIntrinsicWidth(),
                    normalIcon.getIntrinsicHeight());
        }

        // Hidden at first, since the field starts empty.
        setClearIconVisibility(false);

        // Goes through super because the overrides below only store the listener, which would
        // leave the internal handlers uninstalled.
        super.setOnTouchListener(new ClearIconTouchListener());
        super.setOnFocusChangeListener(new FocusChangeHandler());
        addTextChangedListener(new ClearTextWatcher());
    }

    /**
     * set whether the clear button is shown
     *
     * @param visible
     */
    private void setClearIconVisibility(boolean visible) {
        // Hiding removes the drawable instead of making it transparent, and ClearIconTouchListener
        // checks for that slot being non-null before taking touches.
        Drawable dr = visible ? normalIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], null, dr, null);
    }

    /**
     * set Focus change listener
     *
     * @see android.widget.TextView#setOnFocusChangeListener(android.view.View.OnFocusChangeListener)
     */

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Only stores the listener; FocusChangeHandler stays installed and forwards to it.
        this.focusListener = l;
    }


    /**
     * The listener is called for touches that do not hit the clear button
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Only stores the listener; ClearIconTouchListener calls it for touches outside the clear
        // button.
        this.touchListener = l;
    }

    /**
     * Swaps both icons and shows the new one at once, even if the field is empty or unfocused; the
     * next text or focus change sets visibility again.
     */
    public void setSmallIcon(boolean smallIcon) {
        this.smallIcon = smallIcon;
        if (this.smallIcon) {
            this.normalIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_small_normal);
            this.pressedIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_small_press);
            Drawable left = getCompoundDrawables()[0];
            setCompoundDrawables(left, null, normalIcon, null);
            setCompoundDrawables(left, null, normalIcon, null);
            // The freshly loaded drawable has no bounds yet, and without them it would not be
            // drawn.
            getCompoundDrawables()[2].setBounds(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight());
        } else {
            this.normalIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_normal);
            this.pressedIcon = getResources().getDrawable(
                    R.drawable.clearable_edittext_clear_btn_press);
            Drawable left = getCompoundDrawables()[0];
            setCompoundDrawables(left, null, normalIcon, null);
            setCompoundDrawables(left, null, normalIcon, null);
            getCompoundDrawables()[2].setBounds(0, 0, normalIcon.getIntrinsicWidth(), normalIcon.getIntrinsicHeight());
        }
    }


    /**
     * Click a listening
     */
    private class ClearIconTouchListener implements View.OnTouchListener {
        /**
         * The hit area is the strip right of width minus right padding minus icon width: with
         * width 600, padding 20 and a 48-pixel icon, touches at x above 532 count.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // only when the clear button is shown
            if (getCompoundDrawables()[2] != null) {

                // touches on the clear button are consumed, releasing clears the text
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - normalIcon.getIntrinsicWidth());

                if (touchable) {
                    // Every event in the area is consumed, so the cursor does not move there; only
                    // the release clears.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            Drawable left = getCompoundDrawables()[0];
                            setCompoundDrawables(left, null, normalIcon, null);
                            // Emptying the text makes ClearTextWatcher hide the icon.
                            setText("");
                            return true;
                        default:
                            return true;
                    }
                }
            }

            // Returning false lets the EditText handle the touch itself.
            if (touchListener != null) {
                return touchListener.onTouch(v, event);
            } else {
                return false;
            }
        }
    }

    /**
     * Listen for changes in the contents of the text box
     */
    private class ClearTextWatcher extends TextWatcherAdapter {

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs for every change, focused or not, so setting text in code shows the icon on an
            // unfocused field.
            boolean hasText = !TextUtils.isEmpty(getText());
            setClearIconVisibility(hasText);
        }
    }


    /**
     * listen to the focus change
     */
    private class FocusChangeHandler implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // in focus , show the cancel button , the focus is not shown
            if (hasFocus) {
                // On focus the icon shows only if there is text; losing focus always hides it.
                boolean hasText = !TextUtils.isEmpty(getText());
                setClearIconVisibility(hasText);
            } else {
                setClearIconVisibility(false);
            }

            // The outside listener runs after the icon is updated.
            if (focusListener != null) {
                focusListener.onFocusChange(v, hasFocus);
            }
        }
    }
}
