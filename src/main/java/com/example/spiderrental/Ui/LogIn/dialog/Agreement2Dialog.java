/*
 * Shows the privacy policy text in the shared agreement dialog, adapting its own agree and cancel
 * listeners to the base class's Runnables.
 */
package com.example.spiderrental.Ui.LogIn.dialog;

import android.content.Context;

/** The privacy policy. */
public class Agreement2Dialog extends AgreementBaseDialog {
    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public Agreement2Dialog(Context context, OnAgreeListener agree, String content, OnCancelListener cancel) {
        super(context, "隐私政策", content, agree::onAgree, cancel::onCancel);
    }
}
