/*
 * Builds a LinearLayout that inflates view_right_text into itself and styles its icon and title
 * once, in init, from the RightTextView attributes. attrs is non-null here, so the view needs an
 * AttributeSet at construction. imageView and textView expose the inflated children.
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
import kotlinx.android.synthetic.main.view_right_text.view.*

class RightTextView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    val imageView: ImageView get() = icon
    val textView: TextView get() = title

    init {
        LayoutInflater.from(context).inflate(R.layout.view_right_text, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RightTextView)
        val mIconId = typedArray.getResourceId(
            R.styleable.RightTextView_iconSrc,
            R.mipmap.ic_launcher
        )
        // Width and height truncate through getDimensionPixelOffset and default to 0 px, so the
        // icon stays zero-sized unless both attributes are set.
        val iconWidth = typedArray.getDimensionPixelOffset(
            R.styleable.RightTextView_iconWidth,
            0
        )
        val iconHeight = typedArray.getDimensionPixelOffset(
            R.styleable.RightTextView_iconHeight,
            0
        )
        // getDimensionPixelSize rounds this margin, so 2.5 px becomes 3.
        val iconMgLeft = typedArray.getDimensionPixelSize(
            R.styleable.RightTextView_iconMgLeft,
            0
        )
        // Defaults to 14sp in pixels, for example 42 px at a scaled density of 3.
        val mTitlezie = typedArray.getDimensionPixelSize(
            R.styleable.RightTextView_titleSize,
            QMUIDisplayHelper.sp2px(context, 14)
        )
        val mTextColor = typedArray.getColor(
            R.styleable.RightTextView_titleColor,
            resources.getColor(android.R.color.black)
        )
        val mTitle = typedArray.getString(R.styleable.RightTextView_titleText)
        // All values are taken out before recycle, because the array must not be read afterwards.
        typedArray.recycle()
        icon.setImageResource(mIconId)
        // This cast throws unless the icon's params are LinearLayout.LayoutParams.
        val layoutParams: LinearLayout.LayoutParams =
            icon.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.width = iconWidth
        layoutParams.height = iconHeight
        layoutParams.leftMargin = iconMgLeft
        icon.setLayoutParams(layoutParams)
        // title here is the view, because the local string is named mTitle and does not shadow it.
        title.setText(mTitle)
        val textPaint = title.getPaint()
        // Setting the paint size uses raw pixels, so there is no second sp scaling.
        textPaint.setTextSize(mTitlezie.toFloat())
        title.setTextColor(mTextColor)
    }
}
