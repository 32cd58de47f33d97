/*
 * Binds each LessorReviewBean into an item_review row, and the field type picks one of two display
 * modes. Each bind sets the time, hides the subscript icon and shows the review text. It then uses
 * huifuData to decide whether a reply block with its own avatar appears. Last, it fills the author
 * name and avatar from memberData, or uses a fixed name and the niming mipmap when niming is 0.
 */
package com.example.spiderrental.Ui.Lessor.mine.adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReplyReviewActivity
import com.example.spiderrental.Util.GlideHelper

class LessorMyReviewAdapter : BaseQuickAdapter<LessorReviewBean?, BaseViewHolder>(R.layout.item_review) {
    /**
     * The caller sets this display mode before rows bind. Mode 1 never offers a reply button, and
     * mode 2 offers one only when no reply exists. Any other value, including the default 0,
     * matches no branch, so only the time and subscript are set.
     */
    var type: Int = 0
    override fun convert(helper: BaseViewHolder?, item: LessorReviewBean?) {
        helper?.setText(R.id.mTvTime, item?.time)
        helper?.setGone(R.id.mIvSubscript, false)
        when (type) {
            1 -> {
                helper?.setText(R.id.mTvUserMsg, item?.comment)
                helper?.setGone(R.id.mTvReply, false)
                // A reply counts only if huifuData exists and its user_id is non-zero, so
                // huifuData with user_id 0 is treated as no reply and the reply views are hidden.
                if (item?.huifuData != null && item?.huifuData?.user_id != 0) {
                    helper?.setVisible(R.id.mTvReviewerMsg, true)
                    helper?.setVisible(R.id.mIvReviewer, true)
                    helper?.setText(R.id.mTvReviewerMsg, item?.huifuData?.comment)
                    if (item?.niming == 0) {
                        helper?.setText(R.id.mTvUserName, "匿名")
                        val view = helper?.getView<ImageView>(R.id.mIvReviewer)
                        GlideHelper.setPsth(R.mipmap.niming, view!!)
                    } else {
                        helper?.setText(R.id.mTvUserName, item?.memberData?.name)
                        // An avatar path that already starts with http is used as given, and any
                        // other path, such as a relative upload path, gets the fixed host prefix
                        // in front. The !! throws if litpic is null, so a non-anonymous row with a
                        // reply needs userData.litpic.
                        var psth =
                            if (item?.userData?.litpic!!.startsWith("http"))
                                item?.userData?.litpic
                            else "http://img.example" + item?.userData?.litpic
                        val view = helper?.getView<ImageView>(R.id.mIvReviewer)
                        GlideHelper.setPsth(psth, view!!)
                    }
                } else {
                    // Rows are recycled, so both branches set the reply views' visibility. setGone
                    // with false makes them GONE, so a previous row's reply does not stay visible.
                    helper?.setGone(R.id.mTvReviewerMsg, false)
                    helper?.setGone(R.id.mIvReviewer, false)
                }
                // In the author block, niming 0 gives the fixed name and the niming mipmap in
                // mIvMyPs. Any other value takes the name and avatar from memberData with the same
                // http rule, and memberData.litpic must then be non-null.
                if (item?.niming == 0) {
                    helper?.setText(R.id.mTvUserName, "匿名")
                    val view = helper?.getView<ImageView>(R.id.mIvMyPs)
                    GlideHelper.setPsth(R.mipmap.niming, view!!)
                } else {
                    helper?.setText(R.id.mTvUserName, item?.memberData?.name)
                    var psth =
                        if (item?.memberData?.litpic!!.startsWith("http"))
                            item?.memberData?.litpic
                        else "http://img.example" + item?.memberData?.litpic
                    val view = helper?.getView<ImageView>(R.id.mIvMyPs)
                    GlideHelper.setPsth(psth, view!!)
                }
            }
            // This mode uses the same layout as mode 1, except that the reply button is hidden
            // only when a reply exists and is shown otherwise, and its click handler is set.
            2 -> {
                helper?.setText(R.id.mTvUserMsg, item?.comment)
                if (item?.huifuData != null && item?.huifuData?.user_id != 0) {
                    helper?.setGone(R.id.mTvReply, false)
                    helper?.setVisible(R.id.mTvReviewerMsg, true)
                    helper?.setVisible(R.id.mIvReviewer, true)
                    helper?.setText(R.id.mTvReviewerMsg, item?.huifuData?.comment)
                    if (item?.niming == 0) {
                        helper?.setText(R.id.mTvUserName, "匿名")
                        val view = helper?.getView<ImageView>(R.id.mIvReviewer)
                        GlideHelper.setPsth(R.mipmap.niming, view!!)
                    } else {
                        helper?.setText(R.id.mTvUserName, item?.memberData?.name)
                        var psth =
                            if (item?.userData?.litpic!!.startsWith("http"))
                                item?.userData?.litpic
                            else "http://img.example" + item?.userData?.litpic
                        val view = helper?.getView<ImageView>(R.id.mIvReviewer)
                        GlideHelper.setPsth(psth, view!!)
                    }
                } else {
                    helper?.setVisible(R.id.mTvReply, true)
                    helper?.setGone(R.id.mTvReviewerMsg, false)
                    helper?.setGone(R.id.mIvReviewer, false)
                }
                if (item?.niming == 0) {
                    helper?.setText(R.id.mTvUserName, "匿名")
                    val view = helper?.getView<ImageView>(R.id.mIvMyPs)
                    GlideHelper.setPsth(R.mipmap.niming, view!!)
                } else {
                    helper?.setText(R.id.mTvUserName, item?.memberData?.name)
                    var psth =
                        if (item?.memberData?.litpic!!.startsWith("http"))
                            item?.memberData?.litpic
                        else "http://img.example" + item?.memberData?.litpic
                    val view = helper?.getView<ImageView>(R.id.mIvMyPs)
                    GlideHelper.setPsth(psth, view!!)
                }

                //回复
                helper?.getView<TextView>(R.id.mTvReply)?.setOnClickListener {
                    // The listener is set again on every bind, so a recycled row opens
                    // ReplyReviewActivity with the current item's id and its member_id as user_id.
                    // A null in either value throws on click through !!.
                    mContext.startActivity(
                        Intent(mContext, ReplyReviewActivity::class.java)
                            .putExtra("id", item?.id!!)
                            .putExtra("user_id", item?.member_id!!)
                    )
                }
            }

        }

    }

}
