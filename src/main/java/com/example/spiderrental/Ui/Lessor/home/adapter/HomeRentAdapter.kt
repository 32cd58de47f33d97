/*
 * Binds each rental listing to a row by setting the description, a title joined from region and
 * house_area, the member avatar and the username, then building colored tag views into a
 * FlexboxLayout. The tags come from up to five optional text fields, collected into a list in a
 * fixed order, and each list index picks a text color and a background drawable.
 * createNewFlexItemTextView builds every tag view. Tapping the row opens RentDetailActivity with
 * the listing id.
 */
package com.example.spiderrental.Ui.Lessor.home.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.HomeRecommendBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.activity.RentDetailActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.util.ArrayList

class HomeRentAdapter : BaseQuickAdapter<HomeRecommendBean.ListBean, BaseViewHolder>(R.layout.item_rent_data) {
    override fun convert(helper: BaseViewHolder?, item: HomeRecommendBean.ListBean?) {
        helper?.setText(R.id.TvItemRentDatadescrie, item?.describe)
        val arrayListOf = ArrayList<String>()
        helper?.getView<LeftTextView>(R.id.homeRentTitle)?.findViewById<TextView>(R.id.title)?.text =
            "${item?.region.orEmpty()}${item?.house_area.orEmpty()}"
        if (item?.memberData != null) {
            GlideHelper.setRoundPsth(
                if (item?.memberData?.litpic?.startsWith("http") ?: true) {
                    item?.memberData?.litpic
                } else {
                    "http://media.example" + item?.memberData?.litpic
                },
                helper?.getView<ImageView>(R.id.IvMemberData)
            )
        } else {
            GlideHelper.setRoundPsth(
                "",
                helper?.getView<ImageView>(R.id.IvMemberData)
            )
        }
        helper?.setText(R.id.TvItemRentDatadatausername, item?.username)
        val mRecyclerView = helper?.getView<FlexboxLayout>(R.id.TvItemRentDatadataroom)
        // Rows are recycled, so tags left from the previously bound listing are cleared before new
        // ones are added; without this they would pile up.
        mRecyclerView?.removeAllViews()
        //房源类型
        if (item?.type != null && item?.type?.length!! > 0) {
            arrayListOf?.add(item?.type.toString())
        }
        //户型
        if (item?.apartment != null && item?.apartment?.length!! > 0) {
            arrayListOf?.add(item?.apartment.toString())
        }
        //城市
        if (item?.region != null && item?.region?.length!! > 0) {
            arrayListOf?.add(item?.region.toString())
        }
        //区域
        if (item?.house_area != null && item?.house_area?.length!! > 0) {
            arrayListOf?.add(item?.house_area.toString())
        }
        //至少居住人数
        if (item?.houes_ren != null && item?.houes_ren.toString().length > 0) {
            arrayListOf?.add((item?.houes_ren ?: "").toString())
        }


        // Style follows list position, not the field: if type and apartment are empty, region
        // lands at index 0 and is drawn blue, and house_area is drawn green. The list holds at
        // most five entries, so indices 0 to 4 cover every tag.
        arrayListOf?.forEachIndexed { index, it ->
            when (index) {
                0 -> {
                    createNewFlexItemTextView(
                        it,
                        "#17A9F5",
                        mContext?.resources?.getDrawable(R.drawable.bg_tag_text_blue)!!
                    )?.let { mRecyclerView?.addView(it) }
                }
                1 -> {
                    createNewFlexItemTextView(
                        it,
                        "#15D98D",
                        mContext?.resources?.getDrawable(R.drawable.bg_tag_text_green)!!
                    )?.let { mRecyclerView?.addView(it) }
                }
                (2) -> {
                    createNewFlexItemTextView(
                        it,
                        "#FFBB13",
                        mContext?.resources?.getDrawable(R.drawable.bg_tag_text_yellow)!!
                    )?.let { mRecyclerView?.addView(it) }
                }
                3 -> {
                    createNewFlexItemTextView(
                        it,
                        "#1324FF",
                        mContext?.resources?.getDrawable(R.drawable.bg_tag_text_purple)!!
                    )?.let { mRecyclerView?.addView(it) }
                }
                4 -> {
                    createNewFlexItemTextView(
                        it,
                        "#EC6412",
                        mContext?.resources?.getDrawable(R.drawable.bg_tag_text_orange)!!
                    )?.let { mRecyclerView?.addView(it) }
                }
            }
        }
        helper?.itemView?.setOnClickListener {
            // The listing id is passed under the key ID; the listener captures this bind's item,
            // so rebinding a recycled row replaces it.
            mContext!!.startActivity( Intent(mContext, RentDetailActivity::class.java) .putExtra("ID",item?.id))
        }
    }
    /**
     * Builds one tag, where book is the label, text is a hex color string for Color.parseColor
     * (which throws on a malformed value) and drawable is the background. The height is fixed at
     * 20dp with wrapping width, 6dp left, right and top margins, and 6dp horizontal padding.
     */
    private fun createNewFlexItemTextView(
        book: String?,
        text: String,
        drawable: Drawable
    ): TextView? {
        val bookTv = TextView(mContext)

        val layoutParams = FlexboxLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            QMUIDisplayHelper.dp2px(mContext, 20)
        )
        val leftMargin = QMUIDisplayHelper.dp2px(mContext, 6)
        val hor = QMUIDisplayHelper.dp2px(mContext, 6)
        val ver = QMUIDisplayHelper.dp2px(mContext, 0)
        layoutParams.setMargins(leftMargin, QMUIDisplayHelper.dp2px(mContext, 6), leftMargin, 0)
        bookTv.layoutParams = layoutParams;
        bookTv.gravity = Gravity.CENTER
        bookTv.text = book
        bookTv.textSize = 13f
        bookTv.setTextColor(Color.parseColor(text))
        bookTv.background = drawable
        ViewCompat.setPaddingRelative(bookTv, hor, ver, hor, ver)

        return bookTv
    }


}
