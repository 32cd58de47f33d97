/*
 * Binds each review item into an item_review row, with the type field picking one of two display
 * modes. Mode 1 shows the item's comment and any reply, with the reply button hidden. Mode 2 shows
 * the reply button only when no reply exists, and its click opens ReplyReviewActivity for that
 * item. In both modes, relative avatar paths get a fixed host prefix, and niming == 0 swaps in a
 * placeholder image and a fixed name.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorReviewBean
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReplyReviewActivity
import com.example.spiderrental.Util.GlideHelper

class MyReviewAdapter :
    BaseQuickAdapter<LessorReviewBean, BaseViewHolder>(R.layout.item_review) {
    /**
     * Must be set before rows bind. Any value other than 1 or 2 runs neither branch, so only the
     * time and the hidden subscript are set.
     */
    var type: Int = 0

    /**
     * Recycled rows keep earlier state, so each branch sets every view's visibility explicitly.
     */
    override fun convert(helper: BaseViewHolder?, item: LessorReviewBean?) {
        helper?.setText(R.id.mTvTime,item?.time)
        helper?.setGone(R.id.mIvSubscript,false)
        when(type){
            1->{
                val mMyComment = item?.comment
                var mComment = item?.huifuData?.comment
                helper?.setText(R.id.mTvUserMsg,mMyComment)
                helper?.setGone(R.id.mTvReply,false)
                // A reply whose user_id is 0 counts the same as no reply, and both reply views are
                // hidden.
                if(item?.huifuData==null|| item.huifuData?.user_id==0){
                    helper?.setGone(R.id.mTvReviewerMsg,false)
                    helper?.setGone(R.id.mIvReviewer,false)
                }else{
                    helper?.setVisible(R.id.mTvReviewerMsg,true)
                    helper?.setVisible(R.id.mIvReviewer,true)
                    helper?.setText(R.id.mTvReviewerMsg,mComment)

                    if (item.niming == 0) {
                        helper?.setText(R.id.mTvUserName, "匿名")
                        GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.mIvReviewer)!!)
                    } else {
                        helper?.setText(R.id.mTvUserName, item.memberData?.name)
                        var mReviewerPst = item.userData?.litpic
                        // Paths starting with "http" (which covers https) are kept as they are. A
                        // path such as "/a.jpg" becomes the fixed host plus "/a.jpg". A null
                        // litpic throws at the !! here.
                        if (mReviewerPst!!.startsWith("http")) {
                        } else {
                            mReviewerPst = "http://imghost.example$mReviewerPst"
                        }
                        GlideHelper.setPsth(mReviewerPst, helper?.getView<ImageView>(R.id.mIvReviewer)!!)
                    }}
                // This block writes mTvUserName after the reply block above, so its value is the
                // name that shows.
                if (item?.niming == 0) {
                    helper?.setText(R.id.mTvUserName, "匿名")
                    GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.mIvMyPs)!!)
                } else {
                    helper?.setText(R.id.mTvUserName, item?.memberData?.name)
                    var mMyPststh = item?.memberData?.litpic
                    if (mMyPststh!!.startsWith("http")) {
                    } else {
                        mMyPststh = "http://imghost.example$mMyPststh"
                    }
                    GlideHelper.setPsth(mMyPststh, helper?.getView<ImageView>(R.id.mIvMyPs)!!)
                }
            }
            2->{
                // The absence of a reply decides the layout: the reply button shows and both reply
                // views are hidden.
                if(item?.huifuData==null|| item.huifuData?.user_id==0){
                    helper?.setVisible(R.id.mTvReply,true)
                    helper?.setGone(R.id.mTvReviewerMsg, false)
                    helper?.setGone(R.id.mIvReviewer,false)

                }else{
                    helper?.setGone(R.id.mTvReply, false)
                    helper?.setVisible(R.id.mTvReviewerMsg, true)
                    helper?.setVisible(R.id.mIvReviewer, true)
                    helper?.setText(R.id.mTvReviewerMsg, item?.huifuData?.comment)
                }

                helper?.setText(R.id.mTvUserMsg, item?.comment)
                // When niming == 0, the placeholder goes on both avatars, even though the reviewer
                // view may be hidden.
                if (item?.niming == 0) {
                    GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.mIvMyPs)!!)
                    helper?.setText(R.id.mTvUserName, "匿名")
                    GlideHelper.setPsth(R.mipmap.niming, helper?.getView<ImageView>(R.id.mIvReviewer)!!)
                } else {

                    // With no memberData, name and own avatar are cleared in this branch.
                    if (item?.memberData != null) {
                        var mMyPststh = item.memberData?.litpic
                        if (mMyPststh!!.startsWith("http")) {
                        } else {
                            mMyPststh = "http://imghost.example$mMyPststh"
                        }
                        GlideHelper.setPsth(mMyPststh, helper?.getView<ImageView>(R.id.mIvMyPs)!!)
                        helper?.setText(R.id.mTvUserName, item.memberData?.name)
                    } else {
                        helper?.setText(R.id.mTvUserName, "")
                        helper?.setImageDrawable(R.id.mIvMyPs, null)
                    }

                    // The reviewer avatar loads from userData whether or not a reply exists, and a
                    // null litpic throws here.
                    var mReviewerPst = item?.userData?.litpic
                    if (mReviewerPst!!.startsWith("http")) {
                    } else {
                        mReviewerPst = "http://imghost.example$mReviewerPst"
                    }
                    GlideHelper.setPsth(mReviewerPst, helper?.getView<ImageView>(R.id.mIvReviewer)!!)

                }
                // The listener is set again on every bind, so it always carries the current item.
                // It passes item.id as "id" and member_id as "user_id".
                helper?.getView<TextView>(R.id.mTvReply)?.setOnClickListener {
                    mContext.startActivity(Intent(mContext, ReplyReviewActivity::class.java)
                        .putExtra("id", item!!.id)
                        .putExtra("user_id", item.member_id)
                    )

                }
            }
        }

    }
}
