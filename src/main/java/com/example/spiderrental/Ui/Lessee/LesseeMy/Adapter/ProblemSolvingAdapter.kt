/*
 * Shows each question's title in a list row, and tapping the row opens the answer details screen
 * with the item's id passed as the id extra.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ProblemSolvingBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.AnswerDetailsActivity

class ProblemSolvingAdapter: BaseQuickAdapter<ProblemSolvingBean, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {
    override fun convert(helper: BaseViewHolder?, item: ProblemSolvingBean?) {
        helper?.setText(R.id.tv3,item?.title)
        helper?.itemView?.setOnClickListener {
            mContext.startActivity(Intent(mContext,AnswerDetailsActivity::class.java).putExtra("id",item?.id))
        }
    }
}
