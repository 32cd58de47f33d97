/*
 * Shows the signed-in lessee's house-listing updates in a pull-to-refresh list and opens a house's
 * detail screen when a row is tapped. initEventAndView sets up the refresher, styles the toolbar,
 * attaches the adapter and asks LesseeMsgVM for the list for the member id stored under "id".
 * initData observes listingDynamicsBean; each result stops the refresh spinner and replaces the
 * adapter's rows. Pull-to-refresh repeats the same request, so first loads and refreshes both
 * arrive through that one observer.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMsg.Activity

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import androidx.lifecycle.Observer
import com.example.spiderrental.Bean.LesseeListingDynamicsBean1
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LesseeMsgVM
import kotlinx.android.synthetic.main.activity_system_msg.*

class LesseeDynamicMsgActivity : BaseActivity<LesseeMsgVM>() {
    override fun GetClass(): Class<*> {
        return LesseeMsgVM::class.java
    }

    override fun getLayoutId(): Int  =R.layout.activity_system_msg

    override fun initClick() {
    }

    var adapter = HeaderAdapter()
    override fun initEventAndView() {
        initSwipeRefresh()
        toolBar.setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("房源动态")
                .setBackFinish()
        recycler.adapter=adapter
        // The member id falls back to -1 when nothing is stored under "id", and that value is sent
        // unchanged.
        model.getListingsdynamic(mContext, member_id = SPCommon.getInt("id", -1))
    }

    override fun initData() {
        model.listingDynamicsBean.observe(this, Observer {
            finishRefresh()
            // setNewData swaps in the whole list, so a refresh replaces the rows instead of adding
            // to them.
            adapter.setNewData(it.list)
        })
    }

    private fun initSwipeRefresh() {
        if (refresher != null) SwipeRefreshHelper.init(refresher
        ) { model.getListingsdynamic(mContext,member_id= SPCommon.getInt("id", -1)) }
    }

    fun finishRefresh() {
        if (refresher != null) refresher.isRefreshing=false
    }

    // Binds one listing update per row: image, title, the is_personal label, a slash-joined
    // summary line, rent and up to three highlight tags.
    class HeaderAdapter : BaseQuickAdapter<LesseeListingDynamicsBean1.ListBean, BaseViewHolder>(R.layout.item_lessee_dynamic_msg) {
        override fun convert(helper: BaseViewHolder?, item: LesseeListingDynamicsBean1.ListBean?) {

            // Relative image paths are resolved against the server host
            val tpic= if (item?.house?.litpic!!.startsWith("http")){
                item?.house?.litpic
            }else{
                "http://house-server.example${item?.house?.litpic}"
            }
            // An absolute litpic is used as is, while a path such as "/a.jpg" is loaded from the
            // server host followed by "/a.jpg".
            GlideHelper.setPsth(tpic, helper?.getView(R.id.iv_img))
            helper?.setText(R.id.tv_title, item?.house?.title)
            helper?.getView<LeftTextView>(R.id.tv_juli)?.textView?.text=item?.house?.is_personal
            // The summary reads area/apartment/dir/总title_floor, for example "80/2室/南/总12".
            helper?.setText(R.id.tv_content, item?.area+"/"+item?.house?.apartment+"/"+item?.house?.dir + "/总"+item?.house?.title_floor)
            helper?.setText(R.id.tv_money, item?.house?.money + "元/月")
            // Empty tags are dropped by walking backward and removing one "" per empty slot, so
            // "a,,b," becomes ["a","","b",""] and then ["a","b"].
            var list = item?.house?.bright_spot?.split(",")!!
            for (i in (list.size - 1) downTo 0) {    // 从后面往前遍历并删除，不然删除后会有问题
                if (list[i].isEmpty()) {
                    list = list.minus("")
                }
            }
            // Every branch sets all three tag views because rows are recycled, and a view left
            // alone would keep the previous row's tag. Tags after the third are not shown.
            if (list.size >= 3) {
                helper?.setText(R.id.tv_onetag, list[0])
                helper?.setText(R.id.tv_twotag, list[1])
                helper?.setText(R.id.tv_threetag, list[2])
                helper?.setVisible(R.id.tv_onetag, true)
                helper?.setVisible(R.id.tv_twotag, true)
                helper?.setVisible(R.id.tv_threetag, true)
            } else if (list.size == 2) {
                helper?.setText(R.id.tv_onetag, list[0])
                helper?.setText(R.id.tv_twotag, list[1])
                helper?.setVisible(R.id.tv_onetag, true)
                helper?.setVisible(R.id.tv_twotag, true)
                helper?.setVisible(R.id.tv_threetag, false)
            } else if (list.size == 1) {
                helper?.setText(R.id.tv_onetag, list[0])
                helper?.setVisible(R.id.tv_onetag, true)
                helper?.setVisible(R.id.tv_twotag, false)
                helper?.setVisible(R.id.tv_threetag, false)
            } else {
                helper?.setVisible(R.id.tv_onetag, false)
                helper?.setVisible(R.id.tv_twotag, false)
                helper?.setVisible(R.id.tv_threetag, false)
            }
            // The tapped row's house id is passed to HouseDetailsActivity under the extra "id".
            helper?.itemView?.setOnClickListener {
                mContext.startActivity(Intent(mContext, HouseDetailsActivity::class.java).putExtra("id", item?.house?.id))
            }
        }
    }
    }
