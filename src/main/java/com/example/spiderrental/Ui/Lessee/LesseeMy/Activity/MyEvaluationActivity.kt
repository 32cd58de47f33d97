/*
 * Lets a lessee rate a broker and leave a written evaluation for a listing. initEventAndView reads
 * the launching intent's extras to show the broker's avatar, name and score, and asks the view
 * model for the listing's details. initData observes the view model, so the listing card is filled
 * when those details arrive and a dialog appears when dataNull emits. initClick sends the typed
 * text, star rating and anonymity choice through getEvaluate, using the user id kept in SPCommon
 * and the user_id and id extras from the same intent.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.CommentDialog
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.ViewModel.MyEvaluationVM
import com.willy.ratingbar.BaseRatingBar

class MyEvaluationActivity : BaseActivity<MyEvaluationVM>() {
    /**
     * Built anew on each dataNull emission; its click listener closes the activity.
     */
    var dialog: CommentDialog? = null
    var IsAnonymous: Boolean = true
    override fun GetClass(): Class<*> {
        return MyEvaluationVM::class.java
    }

    /**
     * Without extras only the toolbar is set, and the listing, avatar, name and score stay as the
     * layout defines them.
     */
    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar).setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("评价")
            .setBackFinish()
        if (intent.extras != null) {
            // SPCommon "id" falls back to -1 when no user id is stored, and that value is sent as
            // it is.
            model.getListingDetails(mContext, SPCommon.getInt("id", -1), intent.extras!!.getInt("house_id"))
            // Relative image paths are served from the app's own host
            GlideHelper.setRoundPsth(
                if (intent.extras!!.getString("litpic")!!.startsWith("http")) {
                    intent.extras!!.getString("litpic")
                } else {
                    "http://rental.example" + intent.extras!!.getString("litpic")
                },
                findViewById(R.id.ItemCollectionBroker)
            )
            findViewById<TextView>(R.id.ItemCollectionHouseBorkerName).text = intent.extras!!.getString("username")
            // score arrives as an Int extra and is widened to Float for the rating bar, so a score
            // of 4 shows four stars.
            findViewById<BaseRatingBar>(R.id.SimpleRatingBarBroker).rating =
                intent.extras!!.getInt("score").toFloat()
        }
    }

    override fun initData() {
        // Runs each time listingDetailsBean changes and fills the house card from it.obj.
        model.listingDetailsBean.observe(this, object : Observer<ListingDetailsBean> {
            override fun onChanged(it: ListingDetailsBean) {
                // Uses the same absolute-or-prefixed rule as the avatar, but loads through setPsth
                // instead of the rounded setRoundPsth.
                GlideHelper.setPsth(
                    if (it.obj.litpic.startsWith("http")) {
                        it.obj.litpic
                    } else {
                        "http://rental.example" + it.obj.litpic
                    },
                    findViewById(R.id.ItemCollectionHousePs)
                )
                findViewById<TextView>(R.id.ItemCollectionHouseAddress).text = it.obj.title
                // Area, apartment, dir and title_floor are joined with slashes, with the literal
                // label before the floor count, so A, B, C and 6 give A/B/C/总6.
                findViewById<TextView>(R.id.ItemCollectionHouseMsg).text =
                    it.obj.area + "/" + it.obj.apartment + "/" + it.obj.dir + "/总" + it.obj.title_floor
                findViewById<TextView>(R.id.ItemCollectionHouseMoney).text = it.obj.money.toString() + "元/月"
                // Concatenating with an empty string turns any is_personal value, null included,
                // into text.
                findViewById<LeftTextView>(R.id.ItemCollectionHouseType).textView.text = "" + it.obj.is_personal
                // Only an exact match with the literal label picks the personal icon and colour.
                // Every other value, null included, falls to the company branch.
                if (it.obj?.is_personal == "个人") {
                    findViewById<LeftTextView>(R.id.ItemCollectionHouseType).imageView.setImageResource(
                        R.mipmap.personal
                    )
                    findViewById<LeftTextView>(R.id.ItemCollectionHouseType).textView.setTextColor(Color.parseColor("#EAE4A7"))
                } else {
                    findViewById<LeftTextView>(R.id.ItemCollectionHouseType).imageView.setImageResource(
                        R.mipmap.company
                    )
                    findViewById<LeftTextView>(R.id.ItemCollectionHouseType).textView.setTextColor(Color.parseColor("#5B9E34"))
                }
                // bright_spot is split on commas, and at most the first three entries are shown.
                var tag: List<String> = it.obj.bright_spot.split(",")
                // Drop empty entries left over by the split
                var i = tag.size - 1
                while (i >= 0) {
                    if (tag[i].isEmpty()) {
                        tag = tag - ""
                    }
                    i--
                }
                var one: String = ""
                var tow: String = ""
                var three: String = ""
                // Tags fill the yellow, blue and green views in that order. A slot without a tag
                // is set GONE, so a tag from an earlier emission does not linger.
                if (tag.size >= 3) {
                    one = tag[0]
                    tow = tag[1]
                    three = tag[2]

                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = one
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text = tow
                    findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).text = three
                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.VISIBLE
                } else if (tag.size == 2) {
                    one = tag[0]
                    tow = tag[1]

                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = one
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).text = tow
                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
                } else if (tag.size == 1) {
                    one = tag[0]

                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).text = one
                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.ItemCollectionHouseTagYellow).visibility = View.GONE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagBlue).visibility = View.GONE
                    findViewById<TextView>(R.id.ItemCollectionHouseTagGreen).visibility = View.GONE
                }
            }
        })
        // Whatever dataNull delivers, null included, a new CommentDialog is created and shown.
        model.dataNull.observe(this, object : Observer<MutableList<NullBean>> {
            override fun onChanged(it: MutableList<NullBean>?) {
                dialog = CommentDialog(mContext)
                dialog?.setViewListener(object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        finish()
                    }
                })
                dialog?.show()
            }
        })
    }

    override fun initClick() {
        findViewById<TextView>(R.id.ReleaseRelease).setOnClickListener {
            // Empty text stops the submission with a toast, but text made only of whitespace still
            // passes.
            if (findViewById<EditText>(R.id.mEtScoreMsg).text.length == 0) {
                ToastUtil.show("请输入评价")
                return@setOnClickListener
            }
            // Sends the stored user id, the user_id and id extras, the text, and the star rating
            // as a string such as "3.5".
            model.getEvaluate(mContext,
                SPCommon.getInt("id", -1),
                intent.extras!!.getInt("user_id"),
                intent.extras!!.getInt("id"),
                findViewById<EditText>(R.id.mEtScoreMsg).text.toString(),
                findViewById<BaseRatingBar>(R.id.SimpleRatingBarScore).rating.toString(),
                if (findViewById<LeftTextView>(R.id.TvIsAnonymous).findViewById<ImageView>(R.id.icon).isSelected) "0"
                else "1"
            )
        }
        // Each tap flips the icon's selected state, and that state is read only when the
        // evaluation is submitted.
        findViewById<LeftTextView>(R.id.TvIsAnonymous).setOnClickListener {
            findViewById<LeftTextView>(R.id.TvIsAnonymous).findViewById<ImageView>(R.id.icon).isSelected =
                !findViewById<LeftTextView>(R.id.TvIsAnonymous).findViewById<ImageView>(R.id.icon).isSelected
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation
    }

}
