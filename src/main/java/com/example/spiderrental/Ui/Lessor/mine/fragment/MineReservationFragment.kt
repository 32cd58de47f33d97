/*
 * Shows a paged list of reservations for the user id stored in SPCommon, filtered by the tag
 * value, and lets the user cancel, start a contract or dial the member from each row. Requests go
 * through MineReservationVM, and its HomeRecommend LiveData feeds the adapter. The shared page
 * field decides whether a result replaces the list (page 1) or is appended. Resume,
 * swipe-to-refresh and any dataNull emission all reset page to 1 and reload. Scrolling to the end
 * raises page by one before requesting.
 */
package com.example.spiderrental.Ui.Lessor.mine.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.MineReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.mine.activity.InitiateAContractActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.ReservationDialog
import com.example.spiderrental.ViewModel.MineReservationVM
import kotlinx.android.synthetic.main.fragment_mine_reservation.*

class MineReservationFragment : BaseFragment<MineReservationVM>() {
    // Inner adapter instance, bound once to the RecyclerView and reused across every reload.
    var adapter = Adapter()
    var array = ArrayList<String>()
    // Filter passed with every request; defaults to 1 unless set by tag() or the fragment
    // arguments.
    var tag=1
    // Page last requested; the HomeRecommend observer reads it to choose between replace and
    // append, so it must be set before each request.
    var page:Int=1
    override fun GetClass(): Class<MineReservationVM> {
        return MineReservationVM::class.java
    }

    override fun initEventAndData() {
        // Arguments win over the field, so a tag given through tag() survives when Android
        // recreates the fragment, since only arguments are restored.
        arguments?.let { tag = it.getInt("tag", tag) }
        initSwipeRefresh()
        recycler.layoutManager= LinearLayoutManager(mContext)
        recycler.adapter=adapter
        // Raising page before the request makes the observer append; after two load-more triggers
        // page is 3.
        adapter.setOnLoadMoreListener({
            page++
            model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
        },recycler)


        // Observers are registered here, while every request is issued elsewhere.
        InitData()
    }
    override fun onResume() {
        super.onResume()
        // Each return to the screen reloads from the first page and discards appended pages.
        page=1
        model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_reservation
    }
    // Builds a new fragment rather than changing this one; both the field and the arguments carry
    // the tag.
    fun tag(ints:Int):MineReservationFragment{
        val fragment=MineReservationFragment()
        fragment.tag=ints
        fragment.arguments = Bundle().apply { putInt("tag", ints) }
        return fragment
    }
    fun InitData(){
        // Handles every result, from first load, refresh or load-more alike.
        model.HomeRecommend.observe(this,object : Observer<List<MineReservationBean>> {
            override fun onChanged(t: List<MineReservationBean>?) {
               finishRefresh()
                adapter.loadMoreComplete()
                // The spinner and load-more state are cleared first, so both end whatever the
                // result holds.
                if (!t!!.isNullOrEmpty()){
                    when(page){
                        1->{
                            adapter.setNewData(t)
                        }
                        else->{
                            adapter.addData(t)
                        }
                    }
                }else{
                    // An empty result ends paging; on page 1 the list is cleared too, while later
                    // pages keep the rows already shown.
                    adapter.loadMoreEnd()
                    when(page){
                        1->{
                            adapter.setNewData(null)
                        }
                    }
                }
            }
        })
        // Whenever this LiveData emits, the list is reloaded from page 1 with the current tag.
        model.dataNull.observe(this,object :Observer<List<NullBean>>{
            override fun onChanged(t: List<NullBean>?) {
                page=1
                model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
            }
        })
    }

    private fun initSwipeRefresh() {
        if (SwipeRefreshLayout!=null){
            // Pull-to-refresh uses the same reset-and-reload path as onResume.
            SwipeRefreshHelper.init(SwipeRefreshLayout, object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    page=1
                    model.getHomeRecommend(mContext,SPCommon.getInt("id",-1),tag,page)
                }
            })
        }

    }
    // Called from the result observer to stop the refresh indicator.
    fun finishRefresh() {
        if (SwipeRefreshLayout!=null){
            SwipeRefreshLayout.isRefreshing = false
        }
    }
    // Inner so rows can reach model, mContext, resources and startActivity of the fragment.
    inner class Adapter : BaseQuickAdapter<MineReservationBean, BaseViewHolder>(R.layout.item_fragment_mine_reservation) {
        override fun convert(helper: BaseViewHolder?, item: MineReservationBean?) {
          helper?.setText(R.id.TIme,"预约时间:"+item?.time)
            helper?.setText(R.id.tv_type,item?.RentSeeking?.describe)
            helper?.getView<LeftTextView>(R.id.addressTv)?.findViewById<TextView>(R.id.title)?.setText(item?.RentSeeking?.region+item?.House_area?.name)
            GlideHelper.setRoundPsth("http://rental.example"+item?.member?.litpic, helper?.getView(R.id.item_img))
            helper?.setText(R.id.status,item?.is_see)
            //填充标签
            val adapter1 = HomeRentAdapterAdapter()
            // Each row gets a fresh label adapter, so labels from a recycled row are replaced and
            // never merged.
            val recyclerViewz = helper?.getView<RecyclerView>(R.id.labelRecyclerView)
            recyclerViewz?.adapter = adapter1
            val list= ArrayList<String>()
            helper?.getView<LeftTextView>(R.id.addressTv)?.findViewById<TextView>(R.id.title)?.setText(item?.RentSeeking?.region+item?.RentSeeking?.house_area+"")

            val type = item?.RentSeeking?.type
            // Each RentSeeking field becomes a label only when it is non-null and non-empty, in
            // this order; with an empty apartment and the rest set, four labels appear.
            type?.let {if (it.isNotEmpty())list.add(type)  }

            val apartment = item?.RentSeeking?.apartment
            apartment?.let {if (it.isNotEmpty())list.add(apartment)  }

            val region = item?.RentSeeking?.region
            region?.let {if (it.isNotEmpty())list.add(region)  }

            val house_area = item?.RentSeeking?.house_area
            house_area?.let {if (it.isNotEmpty())list.add(house_area)  }

            val houes_ren = item?.RentSeeking?.houes_ren
            houes_ren?.let {if (it.isNotEmpty())list.add(houes_ren)  }

            // Replaces the label list shown in this row.
            adapter1.setNewData(list)

            helper?.getView<TextView>(R.id.tv_cancel)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                  // The cancel button does nothing unless status is 1.
                  if (item?.status==1){
                    var dialog= ReservationDialog(mContext)
                      dialog.setListener(object : View.OnClickListener {
                          override fun onClick(view: View?) {
                             dialog.dismiss()
                              // The dialog closes before the request, which sends the reservation
                              // id and the stored user id, or -1 when none is stored.
                              model.getCancelAppointment(mContext,item?.id!!,SPCommon.getInt("id",-1))
                          }
                      })
                      dialog.show()
                  }
                }
            })


            helper?.getView<TextView>(R.id.toSign)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    //发起合同
                    var bundle=Bundle()
                    // The contract screen receives the house id, a fixed reserve_type of 2 and
                    // this reservation's id.
                    bundle.putInt("house_id",item?.house_id!!)
                    bundle.putInt("reserve_type",2)
                    bundle.putInt("id",item!!.id!!)
                    startActivity(Intent(mContext,InitiateAContractActivity::class.java).putExtras(bundle))
                }
            })

            helper?.getView<TextView>(R.id.item_IDNum)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // dial the member once the reservation has been accepted
                    val mobile = item?.member?.mobile
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    if (item?.status==2 && !mobile.isNullOrEmpty()){
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
                    }
                }
            })
            // Status sets the cancel label and its background, and which of the cancel and sign
            // views is shown; only status 2 shows the sign button.
            when(item?.status){
                1->{
                    helper?.setText(R.id.tv_cancel,"取消")
                    helper?.getView<TextView>(R.id.tv_cancel)?.setBackground(resources.getDrawable(R.drawable.bg_cancel_text))
                    helper?.getView<TextView>(R.id.toSign)?.setVisibility(View.GONE)
                    helper?.getView<TextView>(R.id.tv_cancel)?.setVisibility(View.VISIBLE)

                    helper?.setText(R.id.item_IDNum,item?.member?.name.toString())
                }
                -1->{
                    // Status -1 and 0 show a plain label with no background in the cancel slot.
                    helper?.setText(R.id.tv_cancel,"已拒绝")
                    helper?.getView<TextView>(R.id.tv_cancel)?.setVisibility(View.VISIBLE)
                    helper?.getView<TextView>(R.id.tv_cancel)?.setBackground(null)
                    helper?.getView<TextView>(R.id.toSign)?.setVisibility(View.GONE)

                    helper?.setText(R.id.item_IDNum,item?.member?.name.toString())
                }
                0->{
                    helper?.setText(R.id.tv_cancel,"已取消")
                    helper?.getView<TextView>(R.id.tv_cancel)?.setVisibility(View.VISIBLE)
                    helper?.getView<TextView>(R.id.tv_cancel)?.setBackground(null)
                    helper?.getView<TextView>(R.id.toSign)?.setVisibility(View.GONE)

                    helper?.setText(R.id.item_IDNum,item?.member?.name.toString())
                }

                2->{
                    helper?.setText(R.id.tv_cancel,"已同意")
                    helper?.getView<TextView>(R.id.tv_cancel)?.setBackground(resources.getDrawable(R.drawable.bg_cancel_text))
                    helper?.getView<TextView>(R.id.toSign)?.setVisibility(View.VISIBLE)
                    helper?.getView<TextView>(R.id.tv_cancel)?.setVisibility(View.GONE)
                  // Only status 2 adds the mobile, after two tabs; the other statuses show just
                  // the name.
                  helper?.setText(R.id.item_IDNum,item?.member?.name+"\t\t"+item?.member?.mobile)
                }
            }
        }
    }
}
