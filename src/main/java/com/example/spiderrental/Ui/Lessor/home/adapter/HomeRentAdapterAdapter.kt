/*
 * Binds each string to a text view and colors it by row position, cycling through five pairs of
 * background drawable and text color.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.R

import org.jetbrains.anko.textColor

class HomeRentAdapterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_item_home_list) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val Tv = helper?.getView<TextView>(R.id.TvItemItemHomeList)
        Tv?.text = item
        // Adding one before the modulo shifts the cycle: position 0 gives 1 and green, positions 1
        // to 3 give yellow, purple and orange, and position 4 gives 0 and blue, then the cycle
        // repeats. The !! throws if helper is null.
        when ((helper?.layoutPosition!!+1) % 5) {
            0 -> {
                Tv?.background =
                    mContext?.resources?.getDrawable(R.drawable.bg_tag_text_blue)
                Tv?.textColor = Color.parseColor("#17A9F5")
            }
            1 -> {
                Tv?.background =
                    mContext?.resources?.getDrawable(R.drawable.bg_tag_text_green)
                Tv?.textColor = Color.parseColor("#15D98D")
            }
            2 -> {
                Tv?.background =
                    mContext?.resources?.getDrawable(R.drawable.bg_tag_text_yellow)
                Tv?.textColor = Color.parseColor("#FFBB13")
            }
            3 -> {
                Tv?.background =
                    mContext?.resources?.getDrawable(R.drawable.bg_tag_text_purple)
                Tv?.textColor = Color.parseColor("#1324FF")
            }
            4 -> {
                Tv?.background =
                    mContext?.resources?.getDrawable(R.drawable.bg_tag_text_orange)
                Tv?.textColor = Color.parseColor("#EC6412")
            }
        }
    }
}
