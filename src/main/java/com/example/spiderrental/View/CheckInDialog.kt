/*
 * Shows a modal dialog with the points value set beforehand. Tapping outside and the back key do
 * not close it, so its close icon and its acknowledge button are the only ways to dismiss it.
 */
package com.example.spiderrental.View

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.spiderrental.R

class CheckInDialog(mContext: Context) : Dialog(mContext, R.style.PriceChangeDialog) {
    /**
     * onCreate reads this only once, so setIntegral must be called before the dialog is first
     * shown. If it is still null, the text reads "+null" followed by the suffix.
     */
    private var integral: String? = null


    fun setIntegral(integral: String) {
        this.integral = integral
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_check_in)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val view = findViewById<TextView>(R.id.TvIntegral)
        // The shown text is a plus sign, then the value, then a fixed suffix.
        view.text = "+$integral"+"积分"
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.IKnow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        val window = window
        // A transparent window background lets the layout's own drawing show instead of the
        // dialog's default background.
        window?.setBackgroundDrawableResource(R.color.transparent)
    }
}
