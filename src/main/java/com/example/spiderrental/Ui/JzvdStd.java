/*
 * Extends the library's standard player with two optional hooks. onClick and onStateAutoComplete
 * first run the library's own handling, then call the host's click or completion listener. Either
 * listener may stay unset; a null one is skipped.
 */
package com.example.spiderrental.Ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The standard video player that also tells its host about taps and about the end of playback. */
public class JzvdStd extends cn.jzvd.JzvdStd {
    public interface OnClickListener {
        void onClick();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    private OnClickListener onClickListener;
    private OnCompleteListener onCompleteListener;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Calling super first lets the player react to the tap before the host is told.
        super.onClick(v);
        if (onClickListener != null) {
            onClickListener.onClick();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }
}
