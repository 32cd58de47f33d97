/*
 * Fills a profile menu list with text rows and routes each row tap by its layout position at click
 * time. Rows 1 to 4 open their own screens from the adapter's context. Rows 5 and 6 go to the
 * external listener. Any other position, including 0, does nothing on tap.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.BankCardActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyFeedbackActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyReviewActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ProblemSolvingActivity
import com.example.spiderrental.Util.ItemOnClickListenter

class LesseeMyHomeAdapter: BaseQuickAdapter<ImgText, BaseViewHolder>(R.layout.item_my_fragment_imgtext) {
    /**
     * Receives only the taps on rows 5 and 6. When it is null, those taps are ignored.
     */
    var listener: ItemOnClickListenter<ImgText>? = null


    override fun convert(helper: BaseViewHolder?, item: ImgText?) {
         helper?.setText(R.id.item_myFragment_Text,item?.text)
        helper!!.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                when(helper.layoutPosition){
                    1->{
                        var bundle=Bundle()
                        // Only this entry passes an extra, so the bank card screen gets
                        // blank_form_type = blank_management here.
                        bundle.putString("blank_form_type","blank_management")
                        mContext.startActivity(Intent(mContext,BankCardActivity::class.java).putExtras(bundle))
                    }
                    2->{
                        mContext.startActivity(Intent(mContext,MyReviewActivity::class.java))
                    }
                    3->{
                        mContext.startActivity(Intent(mContext,ProblemSolvingActivity::class.java))
                    }
                    4->{
                        mContext.startActivity(Intent(mContext,MyFeedbackActivity::class.java))
                    }
                    5->{
                        // The listener gets a fixed code, 3 for this row and 4 for the next, not
                        // the row position. Its handler must match on these codes.
                        listener?.ItemOnClick(helper.itemView, item, 3)
                    }
                    6->{
                        listener?.ItemOnClick(helper.itemView, item, 4)

                    }


                }

            }
        })
    }


}
