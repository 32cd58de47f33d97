/*
 * Builds a LinearLayout that inflates view_left_text into itself and styles its icon and title
 * once, in init, from the LeftTextView attributes, all of which carry an L prefix. imageView and
 * textView expose the inflated children for later changes by callers.
 */
package com.example.spiderrental.Ui.Lessor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.spiderrental.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.view_left_text.view.*

class LeftTextView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val imageView: ImageView get() = icon
    val textView: TextView get() = title

    init {
        // attachToRoot true puts the inflated children directly into this view, so icon and title
        // can be resolved right after this call.
        LayoutInflater.from(context).inflate(R.layout.view_left_text, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LeftTextView)
        val mIconId = typedArray.getResourceId(
            R.styleable.LeftTextView_LiconSrc,
            R.mipmap.ic_launcher
        )
        // Despite its name, this value is read from LiconWidth and becomes the icon's width below,
        // and it is 0 px when the attribute is absent.
        val iconMgLeft = typedArray.getDimensionPixelOffset(
            R.styleable.LeftTextView_LiconWidth,
            0
        )
        val iconHeight = typedArray.getDimensionPixelOffset(
            R.styleable.LeftTextView_LiconHeight,
            0
        )
        val iconMgRight = typedArray.getDimensionPixelOffset(
            R.styleable.LeftTextView_LiconMgRight,
            0
        )
        val title = typedArray.getString(R.styleable.LeftTextView_LtitleText)
        // Defaults to 15sp in pixels, and getDimensionPixelOffset truncates the fraction, so 44.9
        // px gives 44.
        val mTextSize = typedArray.getDimensionPixelOffset(
            R.styleable.LeftTextView_LtitleSize,
            QMUIDisplayHelper.sp2px(context, 15)
        )
        val mTextColor = typedArray.getColor(
            R.styleable.LeftTextView_LtitleColor,
            resources.getColor(android.R.color.black)
        )
        // Every attribute is read into a local before recycle, because the array must not be used
        // afterwards.
        typedArray.recycle()
        icon.setImageResource(mIconId)
        // This cast throws unless the icon's params are LinearLayout.LayoutParams.
        val layoutParams: LinearLayout.LayoutParams =
            icon.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.width = iconMgLeft
        layoutParams.height = iconHeight
        layoutParams.rightMargin = iconMgRight
        icon.setLayoutParams(layoutParams)
        // this.title refers to the view, because the local String named title shadows it.
        this.title.setText(title)
        this.title.setTextColor(mTextColor)
        val textPaint = this.title.getPaint()
        // Setting the paint size uses raw pixels, so there is no second sp scaling.
        textPaint.setTextSize(mTextSize.toFloat())
    }
}
