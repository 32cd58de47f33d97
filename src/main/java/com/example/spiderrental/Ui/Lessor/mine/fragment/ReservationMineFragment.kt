/*
 * Shows the lessor's reservation requests for houses in a paged, pull-to-refresh list, and lets
 * the lessor agree to, reject or sign a contract for each one. ReservationVM does the loading.
 * getHomeRecommend is called with the stored user id, the fragment's tag filter and a page number,
 * and its HomeRecommend LiveData feeds the adapter. Page 1 is requested on resume, on
 * pull-to-refresh and after an agree or reject succeeds, while load-more raises the page by one.
 * Agree and reject clicks record which action ran in ratag, and the dataNull observer reads it to
 * show a toast and reload from page 1.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.ReservationBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.InitiateAContractActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.ReservationVM

import kotlinx.android.synthetic.main.fragment_reservation_mine.*
import org.jetbrains.anko.textColor

class ReservationMineFragment : BaseFragment<ReservationVM>() {

    override fun GetClass(): Class<ReservationVM> = ReservationVM::class.java

    /**
     * Last action started from a row: 1 after agree, 2 after reject, and 0 until either is tapped.
     * The dataNull observer acts only on 1 or 2.
     */
    var ratag = 0
    /**
     * Filter sent with every list request and also read by the adapter: -1 shows the rejected
     * label and hides the action container, while 1 shows the container.
     */
    var tag = 0
    var adapter = Adapter()
    /**
     * Last page requested. It is reset to 1 before each fresh load and pre-incremented by
     * load-more, so the observer can tell whether a result replaces the list or extends it.
     */
    var page = 1
    override fun initEventAndData() {
        // A tag from the arguments, as set by tag(), wins over the field. Without one the field
        // keeps its value.
        arguments?.let { tag = it.getInt("tag", tag) }
        initSwipeRefresh()
        recycler.layoutManager = LinearLayoutManager(mContext)
        recycler.adapter = adapter
            // The load-more callback asks for the next page, and the result arrives through the
            // HomeRecommend observer below.
            adapter.setOnLoadMoreListener({
            model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,++page)
        },recycler)

        // Every result, empty or not, stops the refresh spinner and ends the pending load-more, so
        // scrolling can trigger the next page again.
        model.HomeRecommend.observe(this, Observer<List<ReservationBean>> {
            this@ReservationMineFragment.finishRefresh()
            adapter.loadMoreComplete()
            if (!it.isEmpty()){
                // Page 1 replaces the data and later pages append. An empty result ends load-more;
                // an empty page 1 also clears the current rows.
                if (page==1)
                adapter.setNewData(it)
                else
                    adapter.addData(it)
            }else{
                if (page==1)
                    adapter.setNewData(null)
                this@ReservationMineFragment.adapter.loadMoreEnd()
            }
        })
        // Fires when an agree or reject request answers. The rows are cleared and page 1 is
        // reloaded so the changed reservation shows its new state.
        model.dataNull.observe(this, Observer<List<NullBean>> {
            when(ratag){
                1->{
                    adapter.setNewData(null)
                    ToastUtil.show("同意预约成功")
                    page = 1
                    model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
                }
                2->{
                    adapter.setNewData(null)
                    ToastUtil.show("拒绝预约成功")
                    page = 1
                    model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
                }
                else->{

                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the fragment resumes, for example after returning from the
        // contract or details screen, so the first load happens here rather than in
        // initEventAndData.
        page = 1
        model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_reservation_mine
    }


    /**
     * Builds a new fragment rather than changing this one. The tag goes both into the field and
     * into the arguments so it survives recreation, where initEventAndData reads it back.
     */
    fun tag(tag: Int): ReservationMineFragment {
        val fragment = ReservationMineFragment()
        fragment.tag = tag
        fragment.arguments = Bundle().apply { putInt("tag", tag) }
        return fragment
    }

    /***********刷新加载控件相关代码  */
    private fun initSwipeRefresh() {
        // Pull-to-refresh resets page to 1 and repeats the first request. This is skipped when the
        // layout has no refresh view.
        if (SwipeRefreshLayout != null)
            SwipeRefreshHelper.init(SwipeRefreshLayout, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
                page = 1
                model.getHomeRecommend(mContext, SPCommon.getInt("id", -1), tag, page)
            })
    }

    /**
     * Called on every list result to stop the refresh spinner.
     */
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) {
            SwipeRefreshLayout.isRefreshing = false
        }

    }
    /**
     * Binds one reservation per row. Rows whose house is null are left as recycled, with no text,
     * images or listeners set.
     */
    inner class Adapter :BaseQuickAdapter<ReservationBean,BaseViewHolder>(R.layout.item_fragment_reservation_mine) {
        override fun convert(helper: BaseViewHolder, item: ReservationBean) {
            if (item.house!=null) {
                // Relative image paths get a fixed host prefixed, so "/img/a.jpg" becomes that
                // host followed by "/img/a.jpg". Paths starting with "http" are used as given.
                GlideHelper.setPsth(if (item.house?.litpic!!.startsWith("http"))item.house?.litpic else "http://rental-images.example${item.house?.litpic}", helper.getView(R.id.info_pic))
                helper.setText(R.id.time,"预约时间：${item.time}")
                helper.setText(R.id.info,"${item.house!!.area}/${item.house!!.apartment}/${item.house!!.dir}向/总${item.house!!.title_floor}")
                helper.setText(R.id.money,"${item.house!!.money}元/月")
                helper.setText(R.id.title,item.house?.title)
                helper.setText(R.id.status,item.is_see)
                if (item.member !=null)
                    // The member avatar is drawn rounded. Without a member, an empty path is
                    // passed instead.
                    GlideHelper.setRoundPsth(if (item.member?.litpic!!.startsWith("http"))item.member?.litpic else "http://rental-images.example${item.member?.litpic}", helper.getView(R.id.pic))
                else
                    GlideHelper.setRoundPsth("", helper.getView(R.id.pic))
                // Status 1 shows agree and reject. Status 2 hides both, shows sign and adds the
                // mobile number. Status -1 hides all three and sets the name.
                when(item.status){
                    -1->{
                        helper.setGone(R.id.agree,false)
                        helper.setGone(R.id.reject,false)
                        helper.setGone(R.id.sign,false)
                        if (item.member!=null){
                            helper.setText(R.id.phone,item.member!!.name)
                        }else{
                            helper.setText(R.id.phone,"")
                        }
                    }
                    1->{
                        helper.setVisible(R.id.agree,true)
                        helper.setVisible(R.id.reject,true)
                        helper.setGone(R.id.sign,false)
                        if (item.member!=null){
                            helper.setText(R.id.phone,item.member!!.name)
                        }else{
                            helper.setText(R.id.phone,"")
                        }
                    }
                    2->{
                        helper.setGone(R.id.agree,false)
                        helper.setGone(R.id.reject,false)
                        helper.setVisible(R.id.sign,true)
                        helper.setText(R.id.reject,"已看房")
                        if (item.member!=null){
                            helper.setText(R.id.phone,"${item.member!!.name}\t\t${item.mobile}")
                        }else{
                            helper.setText(R.id.phone,"")
                        }
                        helper.getView<TextView>(R.id.phone)?.setOnClickListener {

                        }

                    }
                }
                // Shows is_personal as the badge text. The personal value picks the personal icon
                // and a yellowish text color; any other value picks the company icon and a green
                // one.
                helper.getView<LeftTextView>(R.id.type).findViewById<TextView>(R.id.title).text = item.house!!.is_personal
                if (item.house!!.is_personal.equals("个人")){
                    helper.getView<LeftTextView>(R.id.type)?.imageView?.setImageResource(R.mipmap.personal)
                    helper.getView<LeftTextView>(R.id.type)?.textView?.textColor = Color.parseColor("#EAE4A7")
                }else{
                    helper.getView<LeftTextView>(R.id.type)?.imageView?.setImageResource(R.mipmap.company)
                    helper.getView<LeftTextView>(R.id.type)?.textView?.textColor = Color.parseColor("#5B9E34")
                }

                // drop empty entries from the comma-separated highlights
                var list = item.house?.bright_spot?.split(",")!!
                // Walking backwards, each empty entry found removes one empty string. For example,
                // "a,,b," splits into [a, "", b, ""], loses both blanks and leaves [a, b], so
                // payType and houseType show and insurance is hidden.
                for (i in list.size-1 downTo 0){
                    if ( list[i].length ==0){
                        list = list.minus("")
                    }
                }
                // At most the first three highlights are shown, filling payType, houseType and
                // insurance in order. Unused slots are hidden.
                if (list.size>=3){
                    helper.setText(R.id.payType,list[0])
                    helper.setText(R.id.houseType,list[1])
                    helper.setText(R.id.insurance,list[2])
                    helper.setVisible(R.id.payType,true)
                    helper.setVisible(R.id.houseType,true)
                    helper.setVisible(R.id.insurance,true)
                }else if (list.size==2){
                    helper.setText(R.id.payType,list[0])
                    helper.setText(R.id.houseType,list[1])
                    helper.setVisible(R.id.payType,true)
                    helper.setVisible(R.id.houseType,true)
                    helper.setVisible(R.id.insurance,false)
                }else if (list.size==1){
                    helper.setText(R.id.payType,list[0])
                    helper.setVisible(R.id.payType,true)
                    helper.setVisible(R.id.houseType,false)
                    helper.setVisible(R.id.insurance,false)
                }else{
                    helper.setVisible(R.id.payType,false)
                    helper.setVisible(R.id.houseType,false)
                    helper.setVisible(R.id.insurance,false)
                }
                // Listeners are set again on every bind, so a recycled row's buttons always act on
                // the item bound last.
                helper.getView<TextView>(R.id.agree).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // ratag is set before the call so the dataNull observer knows which toast
                        // to show when the answer arrives.
                        ratag = 1
                        model.getAgreeToAppointment(mContext,SPCommon.getInt("id",-1),item.id)
                    }
                })
                helper.getView<TextView>(R.id.reject).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        ratag = 2
                        model.getRejectAnAppointment(mContext,SPCommon.getInt("id",-1),item.id)
                    }
                })
                // Tag values other than -1 and 1 leave both views as the layout or a recycled row
                // had them.
                when(tag){
                    -1->{
                        helper.getView<TextView>(R.id.rejected).visibility = View.VISIBLE
                        helper.getView<LinearLayout>(R.id.container).visibility = View.GONE
                    }
                    1->{
                        helper.getView<TextView>(R.id.rejected).visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    }
                }
                // Sign opens the contract screen with the house id, the reservation id and
                // reserve_type 1. house_id is force-unwrapped here, so it must not be null.
                helper.getView<TextView>(R.id.sign).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var bundle = Bundle()
                        bundle.putInt("house_id",item.house_id!!)
                        bundle.putInt("reserve_type",1)
                        bundle.putInt("id",item.id)
                        startActivity(Intent(mContext,InitiateAContractActivity::class.java).putExtras(bundle))
                    }
                })
                // Tapping the row opens the house details, passing house_id under the key "id".
                helper.itemView?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        var bundle = Bundle()
                        bundle.putInt("id",item.house_id!!)
                        startActivity(Intent(mContext,MineHoseDetailsActivity::class.java).putExtras(bundle))
                    }
                })
            }
        }

    }
}
