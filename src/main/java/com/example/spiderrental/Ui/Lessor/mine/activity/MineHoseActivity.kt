/*
 * Shows the lessor's own houses in two stacked lists: a nested RecyclerView inside a header view
 * renders the `obj` entries through HeaderAdapter, and the outer recycler renders the `list`
 * entries through LessorHouseRentAdapter. Loads come from onResume, pull-to-refresh and a
 * successful delete, and each result arrives through the view model's LiveData, which replaces
 * both lists at once. Edit and delete are allowed only for entries whose status is 1. Tapping an
 * entry either opens its details or returns its id and title to the caller, depending on the
 * "data" extra.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.adapter.LessorHouseRentAdapter
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMineHoseVM
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.android.synthetic.main.activity_mine_hose.*

/**
 * 我的房源
 */
class MineHoseActivity : BaseActivity<LessorMineHoseVM>() {
    // Feeds the recycler inside the header view, so its rows scroll together with the outer list.
    var adapter1 = HeaderAdapter()
    var adapter2 = LessorHouseRentAdapter()
    var array2 = ArrayList<String>()
    // Passed to every getMyListing call; no shown code changes it from 1.
    var page = 1
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_hose
    }

    override fun GetClass(): Class<*> {
        return LessorMineHoseVM::class.java
    }

    override fun initEventAndView() {
        // With no extras the top bar, swipe and recyclers are never set up, so no item can be
        // tapped; the item click handler relies on this by reading extras with !!.
        if (intent.extras == null) {
            return
        }
        topBar.setTitle("我的房源")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.add_house, R.id.add_house).setOnClickListener {
            startActivity(ReleaseHouseActivity::class.java)

        }
        initSwipeRefresh()
        // Inflated with no parent, then given its own layout manager, divider and adapter1 before
        // it becomes adapter2's header.
        val headView = View.inflate(mContext, R.layout.head_activity_mine_hose, null)
        headView.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(mContext)
        headView.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        headView.findViewById<RecyclerView>(R.id.recycler).adapter = adapter1
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        recycler.adapter = adapter2
        adapter2.addHeaderView(headView)
    }

    override fun initClick() {

    }

    override fun initData() {
        // One emission refreshes both lists, with obj going to the header and list to the outer
        // rows, and also stops the spinner.
        model.LessorNearbyBean.observe(this, Observer {
            finishRefresh()
            adapter1.setNewData(it.obj)
            adapter2.setNewData(it.list)
        })
        // An emission here is taken as a successful delete, so the same page is reloaded to drop
        // the removed house.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("删除成功")
            model.getMyListing(mContext, SPCommon.getInt("id", -1), page)
        })

        // Only stops the spinner; both lists keep their previous data.
        model.error.observe(this, Observer {
            finishRefresh()
        })
    }


    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows changes made in ReleaseHouseActivity or the details
        // screen; the user id falls back to -1 when not stored.
        model.getMyListing(mContext, SPCommon.getInt("id", -1), page)
    }

    private fun initSwipeRefresh() {
        if (swipe != null) {
            SwipeRefreshHelper.init(swipe) { model.getMyListing(mContext, SPCommon.getInt("id", -1), page) }
        }
    }

    fun finishRefresh() {
        if (swipe != null) {
            swipe.isRefreshing = false
        }
    }

    inner class HeaderAdapter :
        BaseQuickAdapter<LessorMineHoseBean.ObjBean, BaseViewHolder>(R.layout.item_activity_mine_house) {
        override fun convert(helper: BaseViewHolder?, item: LessorMineHoseBean.ObjBean?) {
            GlideHelper.setPsth(
                if (item?.litpic!!.startsWith("http")) item?.litpic else "http://api.example${item?.litpic}",
                helper?.getView(R.id.iv)
            )
            helper?.setText(R.id.title, item?.title)
            // E.g. area "80", apartment "2室", dir "南", title_floor "6层" gives "80/2室/南/总6层".
            helper?.setText(R.id.info, "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")
            val fabu = helper?.getView<LeftTextView>(R.id.fabu)
            fabu?.textView?.text = item?.is_personal
            // Only the exact value "个人" gets the personal icon and colour; any other value, null
            // included, gets the company style.
            if (item?.is_personal == "个人") {
                fabu?.imageView?.setImageResource(R.mipmap.personal)
                fabu?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            } else {
                fabu?.imageView?.setImageResource(R.mipmap.company)
                fabu?.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }
            // Splits the tags and then drops the empty pieces. Each minus call removes one "", and
            // the loop makes one call per empty piece, so all of them go. E.g. "押一付一,,近地铁," splits
            // into four pieces and ends as ["押一付一","近地铁"].
            var list = item?.bright_spot!!.split(",")
            for (i in list.size-1 downTo 0){
                if (list[i].length==0) {
                    list = list.minus("")
                }
            }
            // Up to three tags fill payType, xuanchuan1 and insurance in that order, and any
            // beyond the third are ignored. Unused slots are hidden explicitly because row views
            // are recycled.
            if (list.size>=3){
                helper?.setText(R.id.payType, list[0])
                helper?.setText(R.id.xuanchuan1, list[1])
                helper?.setText(R.id.insurance, list[2])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.xuanchuan1, true)
                helper?.setVisible(R.id.insurance, true)
            }else if (list.size==2){
                helper?.setText(R.id.payType, list[0])
                helper?.setText(R.id.xuanchuan1, list[1])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.xuanchuan1, true)
                helper?.setVisible(R.id.insurance, false)
            }else if (list.size==1){
                helper?.setText(R.id.payType, list[0])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.xuanchuan1, false)
                helper?.setVisible(R.id.insurance, false)
            }else{
                helper?.setVisible(R.id.payType, false)
                helper?.setVisible(R.id.xuanchuan1, false)
                helper?.setVisible(R.id.insurance, false)
            }
            helper?.setText(R.id.price, "${item?.money}元/月")
            // After the user confirms, DeleteMyListings runs; its result comes back through
            // dataNull, which reloads the list.
            helper?.getView<TextView>(R.id.delete)?.setOnClickListener {
                if (item?.status == 1) {
                    val dialog = LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener { dialog.dismiss() }
                    dialog.setTltMsg("是否删除我的房源")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener {
                        dialog.dismiss()
                        model.DeleteMyListings(mContext, SPCommon.getInt("id", -1), item?.id!!)
                    }
                    dialog.show()
                } else {
                    ToastUtil.show("该房源已出租，不可操作")
                }
            }
            helper?.getView<TextView>(R.id.edit)?.setOnClickListener {
                if (item?.status == 1) {
                    val b = Bundle()
                    // The id lets ReleaseHouseActivity open this house for editing instead of
                    // creating a new one.
                    b.putInt("id", item?.id!!)
                    startActivity(ReleaseHouseActivity::class.java, b)
                } else {
                    ToastUtil.show("该房源已出租，不可操作")
                }
            }
            helper?.itemView?.setOnClickListener {
                // getInt returns 0 when "data" is absent, which opens details. Any other value
                // puts the house's title as "name" and its id into this activity's own intent,
                // returns RESULT_OK and closes.
                if (intent.extras!!.getInt("data") == 0) {
                    val b = Bundle()
                    b.putInt("id", item?.id!!)
                    startActivity(MineHoseDetailsActivity::class.java, b)
                } else {
                    val intent1 = intent
                    val b = Bundle()
                    b.putString("name", item?.title)
                    b.putInt("id", item?.id!!)
                    intent1.putExtras(b)
                    setResult(Activity.RESULT_OK, intent1)
                    finish()
                }
            }
        }
    }
}
