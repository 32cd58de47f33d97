/*
 * Inflates dialog_updata with a message, a progress bar and a percentage text. The setters store
 * their value and post update to the main looper, which fills the views once onCreate has run.
 */
package com.example.spiderrental.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.spiderrental.R;

/** Upload progress: a message, a bar and the percentage. setProgress may be called from any thread. */
public class UpDataDialog extends Dialog {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String msg;
    /**
     * Volatile because setProgress may write it on a worker thread while update reads it on the
     * main thread.
     */
    private volatile int progress;
    private boolean created;

    public UpDataDialog(Context context) {
        super(context, R.style.PriceChangeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata);
        // Set before update so values given before show() fill the new views at once.
        created = true;
        update();
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Posted because views may only be touched on the main thread; before onCreate the posted
        // update does nothing, and onCreate applies the value.
        mainHandler.post(this::update);
    }

    /** 0..100. */
    public void setProgress(int percent) {
        progress = percent;
        mainHandler.post(this::update);
    }

    private void update() {
        if (!created) {
            return;
        }
        if (msg != null) {
            ((TextView) findViewById(R.id.tvMsg)).setText(msg);
        }
        ((ProgressBar) findViewById(R.id.progress)).setProgress(progress);
        ((TextView) findViewById(R.id.tvProgress)).setText(progress + "%");
    }
}
