// Stand-in for com.willy.ratingbar BaseRatingBar: a row of stars drawn in code; a tap or drag sets the
// rating to whole stars. Reads android:numStars, android:rating and android:isIndicator from the layout.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch sets the rating to the ceiling of x divided by the star width, so the left edge gives 0,
 * and setRating clamps it to 0..numStars. onDraw colours a star gold when any part of the rating
 * reaches it, so 2.3 shows three gold stars.
 */
public class BaseRatingBar extends View {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final int numStars;
    private final boolean indicator;
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        numStars = attrs == null ? 5 : Math.max(1, attrs.getAttributeIntValue(ANDROID, "numStars", 5));
        indicator = attrs != null && attrs.getAttributeBooleanValue(ANDROID, "isIndicator", false);
        rating = attrs == null ? 0 : attrs.getAttributeFloatValue(ANDROID, "rating", 0);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(numStars, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * numStars, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        setRating((float) Math.ceil(event.getX() / (getWidth() / (float) numStars)));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) numStars;
        float r = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < numStars; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                double a = Math.PI / 5 * p - Math.PI / 2;
                float len = p % 2 == 0 ? r : r * 0.4f;
                float x = cell * (i + 0.5f) + (float) Math.cos(a) * len;
                float y = getHeight() / 2f + (float) Math.sin(a) * len;
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            float fill = Math.max(0, Math.min(1, rating - i));
            paint.setColor(fill > 0 ? Color.rgb(0xFF, 0xBB, 0x13) : Color.LTGRAY);
            canvas.drawPath(star, paint);
        }
    }
}
