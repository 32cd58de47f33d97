/*
 * Inflates view_my_toolbar into this RelativeLayout and keeps its four views. Back, right text and
 * right icon start hidden, and each chained setter fills one view and shows it where needed.
 */
package com.example.spiderrental.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.spiderrental.R;

/**
 * The title bar of most screens: a back arrow that closes the screen, a centred title and an
 * optional right text or icon. The setters can be chained.
 */
public class MyToolBar extends RelativeLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView rightText;
    private final ImageView rightImg;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this RelativeLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_my_toolbar, this, true);
        back = findViewById(R.id.ivBack);
        title = findViewById(R.id.tvTitle);
        rightText = findViewById(R.id.tvRight);
        rightImg = findViewById(R.id.ivRight);
        // Each of these appears only once its setter is called.
        back.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightImg.setVisibility(GONE);
    }

    /** A colour resource id, e.g. R.color.hl_6x3. */
    public MyToolBar setTitleColor(int colorRes) {
        title.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /** In sp. */
    public MyToolBar setTitleSize(int size) {
        // The sp unit scales the title with the user's font size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public MyToolBar setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public MyToolBar setBackFinish() {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(v -> {
            // Finishes only when the view's own context is an Activity; a wrapped context makes
            // the arrow do nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        return this;
    }

    public MyToolBar setRightText(String text) {
        rightText.setText(text);
        // Showing the text does not hide the icon; both can be visible together.
        rightText.setVisibility(VISIBLE);
        return this;
    }

    public MyToolBar setRightDrawable(Drawable drawable) {
        rightImg.setImageDrawable(drawable);
        rightImg.setVisibility(VISIBLE);
        return this;
    }

    /** Click on the right text or icon. */
    public MyToolBar setRightOnClickListener(View.OnClickListener listener) {
        // Both right views share the listener, so whichever is visible handles the tap.
        rightText.setOnClickListener(listener);
        rightImg.setOnClickListener(listener);
        return this;
    }
}
