/*
 * Shows the user agreement text in the shared agreement dialog, adapting its own agree and cancel
 * listeners to the base class's Runnables.
 */
package com.example.spiderrental.Ui.LogIn.dialog;

import android.content.Context;

/** The user agreement. */
public class AgreementDialog extends AgreementBaseDialog {
    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public AgreementDialog(Context context, OnAgreeListener agree, String content, OnCancelListener cancel) {
        super(context, "用户协议", content, agree::onAgree, cancel::onCancel);
    }
}
