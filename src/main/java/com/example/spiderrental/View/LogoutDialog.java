/*
 * Inflates dialog_logout with a transparent window and routes its two buttons to optional
 * listeners. Text setters store the value and push it to the views only after onCreate has run, so
 * they can be called before or after show().
 */
package com.example.spiderrental.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.spiderrental.R;

/**
 * A yes/no confirmation with a message. The texts and listeners may be set before show(); a
 * button without a listener just closes the dialog.
 */
public class LogoutDialog extends Dialog {
    private String tltMsg;
    private String yesStr;
    private String noStr;
    private View.OnClickListener yesListener;
    private View.OnClickListener noListener;
    /**
     * findViewById finds nothing before setContentView, so applyTexts waits on this flag and
     * onCreate applies the stored texts.
     */
    private boolean created;

    public LogoutDialog(Context context) {
        super(context, R.style.PriceChangeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // With a listener set, the button does not close the dialog; the listener has to call
        // dismiss itself.
        findViewById(R.id.tvYes).setOnClickListener(v -> {
            if (yesListener != null) {
                yesListener.onClick(v);
            } else {
                dismiss();
            }
        });
        findViewById(R.id.tvNo).setOnClickListener(v -> {
            if (noListener != null) {
                noListener.onClick(v);
            } else {
                dismiss();
            }
        });
        created = true;
        // Called after created is set so that texts given before show() reach the freshly inflated
        // views.
        applyTexts();
    }

    public void setTltMsg(String tltMsg) {
        this.tltMsg = tltMsg;
        applyTexts();
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
        applyTexts();
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
        applyTexts();
    }

    /**
     * Read at click time, so it may be set before or after show().
     */
    public void setYesOnclickListener(View.OnClickListener listener) {
        yesListener = listener;
    }

    public void setNoOnclickListener(View.OnClickListener listener) {
        noListener = listener;
    }

    /**
     * A null text leaves the layout's own default in place.
     */
    private void applyTexts() {
        if (!created) {
            return;
        }
        if (tltMsg != null) {
            ((TextView) findViewById(R.id.tvMsg)).setText(tltMsg);
        }
        if (yesStr != null) {
            ((TextView) findViewById(R.id.tvYes)).setText(yesStr);
        }
        if (noStr != null) {
            ((TextView) findViewById(R.id.tvNo)).setText(noStr);
        }
    }
}
