/*
 * Builds a modal dialog from dialog_agreement with a title and a text and runs one of two actions.
 * Subclasses supply the title and wrap their listener interfaces as Runnables, and onCreate wires
 * each button to close the dialog first and then run its action.
 */
package com.example.spiderrental.Ui.LogIn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.spiderrental.R;

/**
 * Shows an agreement text with "同意" and "不同意". It can only be closed by these buttons, so
 * exactly one of the two actions runs.
 */
public class AgreementBaseDialog extends Dialog {
    private final String title;
    private final String content;
    private final Runnable onAgree;
    private final Runnable onCancel;

    /**
     * Package-private, so the title comes from the subclasses here; both Runnables must be
     * non-null because the clicks call them unchecked.
     */
    AgreementBaseDialog(Context context, String title, String content, Runnable onAgree, Runnable onCancel) {
        super(context, R.style.PriceChangeDialog);
        this.title = title;
        this.content = content;
        this.onAgree = onAgree;
        this.onCancel = onCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own shape show.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvContent)).setText(content);
        findViewById(R.id.tvAgree).setOnClickListener(v -> {
            dismiss();
            onAgree.run();
        });
        findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dismiss();
            onCancel.run();
        });
    }
}
