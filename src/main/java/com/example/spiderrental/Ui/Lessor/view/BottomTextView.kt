/*
 * Builds a LinearLayout that inflates view_bottom_text into itself and styles its icon and title
 * once, in init, from the BottomTextView XML attributes. imageView and textView expose the two
 * inflated children so callers can change them after construction.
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
import kotlinx.android.synthetic.main.view_bottom_text.view.*

class BottomTextView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val imageView: ImageView get() = icon
    val textView: TextView get() = title

    init {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_text, this, true)
        val typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.BottomTextView)
        val mIconId = typedArray.getResourceId(
            R.styleable.BottomTextView_iconSrc,
            R.mipmap.ic_launcher
        )
        // Absent size attributes default to 0, so an icon with no iconWidth or iconHeight gets a 0
        // px width or height.
        val iconMgBot = typedArray.getDimensionPixelSize(
            R.styleable.BottomTextView_iconMgBot,
            0
        )
        val title = typedArray.getString(R.styleable.BottomTextView_titleText)
        // Height uses getDimensionPixelOffset, which truncates, while the other sizes use
        // getDimensionPixelSize, which rounds and keeps non-zero values at least 1 px; 10.6 px
        // gives 10 here and 11 for width.
        val mIconHeight = typedArray.getDimensionPixelOffset(
            R.styleable.BottomTextView_iconHeight,
            0
        )
        val mIconWidth = typedArray.getDimensionPixelSize(
            R.styleable.BottomTextView_iconWidth,
            0
        )
        // Defaults to 16sp in pixels, for example 48 px at a scaled density of 3.
        val mTextSize = typedArray.getDimensionPixelSize(
            R.styleable.BottomTextView_titleSize,
            QMUIDisplayHelper.sp2px(context, 16)
        )
        val mTextColor = typedArray.getColor(
            R.styleable.BottomTextView_titleColor,
            resources.getColor(android.R.color.black)
        )
        // Every attribute is read into a local first, because the TypedArray must not be touched
        // after recycle.
        typedArray.recycle()
        icon.setImageResource(mIconId)
        // This cast throws unless the icon's params are LinearLayout.LayoutParams.
        val layoutParams: LinearLayout.LayoutParams =
            icon.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.width = mIconWidth
        layoutParams.height = mIconHeight
        layoutParams.bottomMargin = iconMgBot
        icon.setLayoutParams(layoutParams)
        // this.title is needed because the local String title shadows the title view.
        this.title.setText(title)
        val textPaint = this.title.getPaint()
        // Setting the paint size uses raw pixels, so there is no second sp scaling as
        // TextView.setTextSize would apply.
        textPaint.setTextSize(mTextSize.toFloat())
        this.title.setTextColor(mTextColor)
    }
}
