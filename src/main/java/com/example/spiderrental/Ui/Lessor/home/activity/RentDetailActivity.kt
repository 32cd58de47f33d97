/*
 * Shows the detail screen for one renter record, named by the "ID" intent extra. The view model
 * fetches the record, and the HomeRecommend observer fills in the avatar, name, up to five
 * coloured tag chips, description and location. The same observer stores the record id and
 * collection flag that the collection toggle uses. When the toggle is clicked, RAG records which
 * request was sent. The dataNull observer then reads RAG to flip IsCollection and redraw the icon.
 */
package com.example.spiderrental.Ui.Lessor.home.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.RentDetailVM
import com.google.android.flexbox.FlexboxLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_rent_detail.*

class RentDetailActivity : BaseActivity<RentDetailVM>() {
    // Returns the view-model type; the model used throughout this screen is of this type.
    override fun GetClass(): Class<*> {
        return RentDetailVM::class.java
    }

    // Id of the loaded record, copied from the response, and the target of the add and cancel
    // collection requests; it is -1 until the record arrives.
    private var id = -1
    // 0 means not collected; any other value, including the initial -1, shows the collected icon.
    private var IsCollection = -1
    // Pending collection request: 0 = add, 1 = cancel
    var RAG=-1
    var homeRentAdapterAdapter = HomeRentAdapterAdapter()
    override fun initEventAndView() {
        // Without an ID extra the method returns early: no title, back button, adapter or request
        // is set up.
        if (intent.getIntExtra("ID", -1) == -1) return
        topBar.setTitle("租客详情")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }


        HomeRentRecyclerView.adapter = homeRentAdapterAdapter
        // Passes the saved user id, or -1 if none is stored, and the record id from the intent.
        model.getHomeRecommend(mContext, SPCommon.getInt("id", -1), intent.getIntExtra("ID", -1))

    }

    // Tag texts gathered from the record; a tag's position in this list picks its colour.
    var Types = ArrayList<String>()

    override fun initData() {

        model.HomeRecommend.observe(this) {
            GlideHelper.setPsth(
                "http://rental-server.example${it.member?.litpic}",
                head
            )
            Name.text = it.username
            // Only non-null, non-empty fields become tags, so positions shift: if type is empty
            // and apartment is set, apartment takes index 0 and is drawn blue.
            if (it.type != null && it.type!!.isNotEmpty()) Types.add(it.type!!)
            if (it.apartment != null && it.apartment!!.isNotEmpty()) Types.add(it.apartment!!)
            if (it.region != null && it.region!!.isNotEmpty()) Types.add(it.region!!)
            if (it.house_area != null && it.house_area!!.isNotEmpty()) Types.add(it.house_area!!)
            // houes_ren is tested through its toString form, so any non-null value with a
            // non-empty string form is added.
            if (it.houes_ren != null && it.houes_ren.toString()!!.isNotEmpty())
                Types.add(it.houes_ren.toString())
            // Indexes 0 to 4 map to blue, green, yellow, purple and orange; an index above 4 adds
            // no view.
            for (i in Types.indices) {
                when (i) {
                    0 -> FlexboxLayout.addView(
                        createNewFlexItemTextView(
                            Types[i],
                            "#17A9F5",
                            mContext.resources.getDrawable(R.drawable.bg_tag_text_blue)
                        )
                    )
                    1 -> FlexboxLayout.addView(
                        createNewFlexItemTextView(
                            Types[i],
                            "#15D98D",
                            mContext.resources.getDrawable(R.drawable.bg_tag_text_green)
                        )
                    )
                    2 -> FlexboxLayout.addView(
                        createNewFlexItemTextView(
                            Types[i],
                            "#FFBB13",
                            mContext.resources.getDrawable(R.drawable.bg_tag_text_yellow)
                        )
                    )
                    3 -> FlexboxLayout.addView(
                        createNewFlexItemTextView(
                            Types[i],
                            "#1324FF",
                            mContext.resources.getDrawable(R.drawable.bg_tag_text_purple)
                        )
                    )
                    4 -> FlexboxLayout.addView(
                        createNewFlexItemTextView(
                            Types[i],
                            "#EC6412",
                            mContext.resources.getDrawable(R.drawable.bg_tag_text_orange)
                        )
                    )
                }
            }


            desc.text = it.describe

            // Joins region and house area with no separator, turning a null part into empty text.
            location.findViewById<TextView>(R.id.title).text = "${it.region.orEmpty()}${it.house_area.orEmpty()}"
            id=it.id
            IsCollection=it.shoucang
            // Only 0 shows the not-collected icon.
            Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (IsCollection == 0) R.mipmap.collection_no else R.mipmap.collection_ok)
        }
        // Handles the reply to an add or cancel collection request; RAG says which one was sent,
        // and if RAG is still -1 the icon is just redrawn from the current flag.
        model.dataNull.observe(this){
            when(RAG){
                0->{
                    IsCollection=1
                    ToastUtil.show("收藏成功")
                }
                1->{
                    IsCollection=0
                    ToastUtil.show("取消收藏成功")
                }
            }
            Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (IsCollection == 0) R.mipmap.collection_no else R.mipmap.collection_ok)
        }

    }

    override fun initClick() {
        makeAnAppointment.setOnClickListener(AppointmentClickListener(this))
        // A flag of 0 sends an add request and anything else sends a cancel; IsCollection changes
        // only when dataNull reports back.
        Collection.setOnClickListener {
            if (IsCollection==0){
                RAG=0
                model.getAddLessorCollection(mContext,SPCommon.getInt("id",-1),id)
            }else{
                RAG=1
                model.getCancelLessorCollection(mContext,SPCommon.getInt("id",-1),id)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rent_detail
    }

    // Builds one tag chip: centred 13sp text in the given colour on the given background, with 6dp
    // side padding and no vertical padding.
    private fun createNewFlexItemTextView(
        book: String,
        color: String,
        drawable: Drawable
    ): TextView {
        val textView = TextView(mContext)
        textView.gravity = Gravity.CENTER

        textView.text = book
        textView.textSize = 13f
        textView.setTextColor(Color.parseColor(color))
        textView.background = drawable

        val paddingVer = QMUIDisplayHelper.dp2px(mContext, 0)
        val paddingHor = QMUIDisplayHelper.dp2px(mContext, 6)
        ViewCompat.setPaddingRelative(textView, paddingHor, paddingVer, paddingHor, paddingVer)

        // The chip is 20dp high and as wide as its text, with 6dp margins on the left, top and
        // right and none at the bottom.
        val flexboxLp =
            com.google.android.flexbox.FlexboxLayout.LayoutParams(
                com.google.android.flexbox.FlexboxLayout.LayoutParams.WRAP_CONTENT,
                QMUIDisplayHelper.dp2px(mContext, 20)
            )
        val margin = QMUIDisplayHelper.dp2px(mContext, 6)
        flexboxLp.setMargins(margin, QMUIDisplayHelper.dp2px(mContext, 6), margin, 0)
        textView.layoutParams = flexboxLp
        return textView
    }

}
