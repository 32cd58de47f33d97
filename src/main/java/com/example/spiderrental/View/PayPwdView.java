/*
 * Draws six square boxes and fills them with digits typed through the soft keyboard. The view
 * claims to be a text editor and returns a plain BaseInputConnection, so typed digits arrive in
 * onKeyDown as key events; each change redraws, and the sixth digit hands the code to the
 * callback.
 */
package com.example.spiderrental.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six boxes for a numeric code (SMS or payment code) typed on the number keyboard. When the sixth
 * digit is typed the code is handed to the InputCallBack.
 */
public class PayPwdView extends View {
    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private static final int LENGTH = 6;
    /**
     * Digits typed so far, never more than LENGTH; it is the only state that is drawn and handed
     * on.
     */
    private final StringBuilder code = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private InputCallBack inputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        // Focusable in touch mode so a tap can give it focus, which the input method needs before
        // it attaches.
        setFocusableInTouchMode(true);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text is 20sp through scaledDensity, so it follows the font size setting; the box stroke
        // is one dp wide.
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    /** Opens the number keyboard for this view. */
    void showKeyboard() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height defaults to one box width: a 360-pixel-wide view asks for 60 pixels, and
        // resolveSize limits that by the parent's spec.
        setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller of a sixth of the width and the height keeps the boxes square, drawn along
        // the top if the view is taller.
        float size = Math.min(getWidth() / (float) LENGTH, getHeight());
        // Boxes are inset by half the stroke so each outline lies fully inside its cell: with size
        // 60 and stroke 2 the first box spans 1 to 59.
        float half = boxPaint.getStrokeWidth() / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < LENGTH; i++) {
            box.set(i * size + half, half, (i + 1) * size - half, size - half);
            canvas.drawRect(box, boxPaint);
            if (i < code.length()) {
                // ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
                // middle on the box centre.
                canvas.drawText(String.valueOf(code.charAt(i)), box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap reopens the keyboard after the user has hidden it.
            showKeyboard();
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method show for this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The number class makes the input method offer digits.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // Not a full editor: typed text reaches onKeyDown as key events.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digits past the sixth are swallowed: the callback fires once, on the sixth digit, and
        // the code is kept, so further digits are ignored until a delete.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (code.length() < LENGTH) {
                // KEYCODE_0 to KEYCODE_9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives 7 and
                // appends '7'.
                code.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                if (code.length() == LENGTH && inputCallBack != null) {
                    inputCallBack.onInputFinish(code.toString());
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete on an empty code is still consumed.
            if (code.length() > 0) {
                code.deleteCharAt(code.length() - 1);
                invalidate();
            }
            return true;
        }
        // Other keys, such as back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
