/*
 * Lists the houses for the id stored under "id" and lets the user pick one, returning its details
 * to the calling screen. Each onResume and each pull-to-refresh asks LessorMineHoseVM for the
 * listing with that id and page. The LiveData observer set in initData then stops the spinner and
 * replaces the adapter's rows. HeaderAdapter renders each ObjBean row, and tapping a row puts the
 * house's fields into the result intent and finishes the activity.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorMineHoseBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LessorMineHoseVM
import kotlinx.android.synthetic.main.activity_mine_hose.*

class MylistingActivity : BaseActivity<LessorMineHoseVM>() {
    override fun GetClass(): Class<*> {
        return LessorMineHoseVM::class.java
    }
    override fun initEventAndView() {
        topBar.setTitle("我的房源")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.add_house, R.id.add_house).setOnClickListener {
            startActivity(ReleaseHouseActivity::class.java)
        }

        initSwipeRefresh()
        recycler.layoutManager= LinearLayoutManager(mContext)
        recycler.addItemDecoration(
            DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL
            )
        )
        recycler.adapter = adapter2

    }

    override fun onResume() {
        super.onResume()
        // Requests the list again on every return to the screen, including after coming back from
        // ReleaseHouseActivity; a missing stored id sends -1.
        model.getMyListing(mContext,SPCommon.getInt("id",-1),page)
    }
    override fun initData() {
        model.LessorNearbyBean.observe(this, object : Observer<LessorMineHoseBean> {
            override fun onChanged(bean: LessorMineHoseBean?) {
                finishRefresh()
                // setNewData replaces the rows rather than appending, and nothing in this class
                // changes page from 1, so only that page is shown.
                adapter2.setNewData(bean!!.obj)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_hose
    }

    override fun initClick() {
    }
    private fun initSwipeRefresh() {
        // Skipped when the layout has no swipe view; the refresh callback repeats the same request
        // as onResume.
        if (swipe != null) {

            SwipeRefreshHelper.init(swipe) {
                model.getMyListing(mContext,SPCommon.getInt("id",-1),page)
            }
        }

    }
    fun finishRefresh(){
        // Called from the observer, so the spinner stops after any reload, whether it came from
        // refresh or onResume.
        if (swipe != null) {
            swipe.isRefreshing = false
        }
    }

    var array2 = ArrayList<String>()
    // Declared inner so its click handler can reach the activity's intent, setResult and finish.
    inner class HeaderAdapter :
        BaseQuickAdapter<LessorMineHoseBean.ObjBean, BaseViewHolder>(R.layout.item_activity_mine_house) {
        override fun convert(helper: BaseViewHolder?, item: LessorMineHoseBean.ObjBean?) {
            GlideHelper.setPsth(item?.litpic, helper?.getView<ImageView>(R.id.house_img))
            helper?.setText(R.id.house_name,item?.title)
            helper?.setText(R.id.info,"${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")
            var view = helper?.getView<LeftTextView>(R.id.user_type)
            view?.textView?.text = item?.is_personal
           // Only the exact string 个人 gets the personal icon and colour; any other value,
           // including null, is shown as a company.
           if(item?.is_personal == "个人" ){
               view?.imageView?.setImageResource(R.mipmap.personal)
               view?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
           }else{
               view?.imageView?.setImageResource(R.mipmap.company)
               view?.textView?.setTextColor(Color.parseColor("#5B9E34"))
           }

            var str = item?.bright_spot
            var list = str?.split(",")!!
            // drop empty entries left by the split
            for (i in list.size - 1 downTo 0) {
                if (list[i].isEmpty()) {
                    list = list.minus("")
                }
            }
            // Up to three entries fill payType, number and insurance in order, and entries past
            // the third are ignored. Unused slots are hidden, so a recycled row never shows a
            // stale tag.
            if(list.size>=3){
                helper?.setText(R.id.payType, list[0])
                helper?.setText(R.id.number, list[1])
                helper?.setText(R.id.insurance, list[2])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.number, true)
                helper?.setVisible(R.id.insurance, true)
            }else if(list.size==2){
                helper?.setText(R.id.payType, list[0])
                helper?.setText(R.id.number, list[1])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.number, true)
                helper?.setVisible(R.id.insurance, false)
            }else if(list.size==1){
                helper?.setText(R.id.payType, list[0])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.number, false)
                helper?.setVisible(R.id.insurance, false)
            }else{
                helper?.setVisible(R.id.payType, false)
                helper?.setVisible(R.id.number, false)
                helper?.setVisible(R.id.insurance, false)
            }
            // These two views are hidden for every row on this screen.
            helper?.setVisible(R.id.hose_tag, false)
            helper?.setVisible(R.id.edit, false)
            helper?.setText(R.id.hose_price, "${item?.money}元/月")
            helper?.itemView?.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Reuses the activity's own launching intent, so extras the caller sent come
                    // back alongside the house fields.
                    val it = intent
                    val bundle = Bundle()
                    bundle.putString("name", item?.title)
                    bundle.putInt("id", item?.id!!)
                    bundle.putString("location",   item?.house_area)
                    bundle.putString("floor",  item?.floor!!.toString())
                    bundle.putString("floorAll",    item?.title_floor)
                    bundle.putString("area",    item?.area)
                    bundle.putString("face",   item?.dir)
                    bundle.putString("money",   item?.money)
                    bundle.putString("deposit",   item?.deposit)
                    it.putExtras(bundle)
                    // RESULT_OK reaches the caller only if it started this screen for a result;
                    // the activity then closes.
                    setResult(Activity.RESULT_OK,it);
                    finish()
                }
            })

        }

    }

    var adapter2 = HeaderAdapter()
    var page = 1
}
