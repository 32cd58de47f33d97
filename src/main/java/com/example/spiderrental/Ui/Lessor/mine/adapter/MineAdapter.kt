/*
 * Shows the mine menu as a list of ImgText labels and sends each row's tap by layout position.
 * Rows 1 to 3 start the review, problem-solving and feedback screens directly. Rows 4 and 5 go to
 * listener with codes 2 and 3.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyFeedbackActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ProblemSolvingActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReviewActivity
import com.example.spiderrental.Util.ItemOnClickListenter

class MineAdapter :
    BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {
    /**
     * This callback serves only rows 4 and 5, and while it is null, taps on those rows do nothing.
     */
    var listener: ItemOnClickListenter<ImgText>? = null
    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
        helper?.setText(R.id.mTvText, item?.text)
        helper!!.itemView.setOnClickListener {
            // The position is read when the tap happens, not when the row binds. Position 0 and
            // any position above 5 have no branch, so those taps are ignored.
            when (helper.layoutPosition) {
                1 -> {
                    mContext.startActivity(
                        Intent(mContext, MineReviewActivity::class.java)
                    )
                }
                2 -> {
                    mContext.startActivity(
                        Intent(mContext, ProblemSolvingActivity::class.java)
                    )
                }
                3 -> {
                    mContext.startActivity(
                        Intent(mContext, MyFeedbackActivity::class.java)
                    )
                }
                4 -> {
                    listener?.ItemOnClick(helper.itemView, item, 2)
                }
                5 -> {
                    listener?.ItemOnClick(helper.itemView, item, 3)
                }
            }

        }

    }
}
