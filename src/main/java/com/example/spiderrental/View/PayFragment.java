/*
 * Shows fragment_pay as a full-width dialog at the bottom with the keyboard open. The PayPwdView
 * inside reports six digits, the dialog closes and the stored callback gets the code; each show
 * inflates a fresh PayPwdView, so digits from a previous order are gone.
 */
package com.example.spiderrental.View;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.spiderrental.R;

/**
 * Bottom dialog asking for the six-digit code. It closes itself, then hands the code to the
 * callback set last; the same instance can be shown again for the next order.
 */
public class PayFragment extends DialogFragment {
    private PayPwdView.InputCallBack paySuccessCallBack;

    public PayFragment() {
        // No title bar, with the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        paySuccessCallBack = callBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        PayPwdView pwdView = view.findViewById(R.id.payPwdView);
        pwdView.setInputCallBack(result -> {
            // Closing first means the dialog is gone before the caller acts on the code; the
            // callback is read at that moment, so the one set last wins.
            dismiss();
            if (paySuccessCallBack != null) {
                paySuccessCallBack.onInputFinish(result);
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        // Posted so focus and the keyboard are requested once the view is attached.
        pwdView.post(pwdView::showKeyboard);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing waits until onStart, after the dialog window exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
