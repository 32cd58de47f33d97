/*
 * Lists the signed-in user's rent requests and the listings matched to them, both loaded by one
 * view-model call keyed by the user id saved in SPCommon, or -1 when none is saved. The requests
 * sit in a header list driven by adapterTop, and the matches fill the main list. One observer on
 * LessorNearbyBean fills both lists and stops the pull-to-refresh spinner. Loading runs on every
 * onResume, on pull-to-refresh and after a delete reported through dataNull, so the lists are
 * current again when the user comes back from the release page opened by the toolbar's right
 * button.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.LesseeMyRentMainBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyRentAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyRentTopAdapter
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeMyRentMainVM
import kotlinx.android.synthetic.main.activity_my_rent_main3.*
import kotlinx.android.synthetic.main.head_activity_mine_hose.view.*

class MyRentMainActivity : BaseActivity<LesseeMyRentMainVM>() {
    override fun GetClass(): Class<*> = LesseeMyRentMainVM::class.java

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18)
            .setTitleText("我的求租").setRightDrawable(resources.getDrawable(R.mipmap.my_add))
            .setRightOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(ReleaseActivity::class.java)
                }

            }).setBackFinish()

        // Inflated with no parent. It carries my rent requests and the title of the matched
        // listings, and is added as the header of the main list (the matches) further down.
        val headView: View = View.inflate(mContext, R.layout.head_activity_mine_hose, null)
        // The header's own list gets its layout manager, divider and adapter here, before the
        // header is attached to the main adapter below.
        headView.recycler.layoutManager = LinearLayoutManager(mContext)
        headView.recycler.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))
        headView.recycler.adapter = adapterTop
        headView.TopName.text = "为您匹配的房源"
        // Deleting a request asks in a confirm dialog first.
        adapterTop.listener = object : ItemOnClickListenter<LesseeMyRentMainBean.ObjBean> {
            override fun ItemOnClick(view: View?, bean: LesseeMyRentMainBean.ObjBean, i: Int) {
                // Only entries with status 1 may be deleted
                if (bean.status==1){
                    var dialog = LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            dialog.dismiss()
                        }

                    })
                    dialog.setTltMsg("是否要删除")
                    dialog.setYesStr("确定")
                    dialog.setYesOnclickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            dialog.dismiss()
                            // Sends the saved user id and the request's id. The list is not
                            // refreshed here but when dataNull fires, which also shows the success
                            // toast.
                            model.getCancelMyRentMain(mContext, SPCommon.getInt("id", -1), bean.id)
                        }

                    })
                    dialog.show()
                }else{
                    ToastUtil.show("不可删除")
                }

            }

        }
        // The field starts null and is created only here, so every other use goes through ?.
        Adapter = MyRentAdapter()
        recyclerCollection.layoutManager = LinearLayoutManager(mContext)
        recyclerCollection.adapter = Adapter
        Adapter?.addHeaderView(headView)
        initSwipeRefresh()

    }

    override fun onResume() {
        super.onResume()
        // Also covers the first showing and the return from ReleaseActivity, so a newly released
        // request shows up without a manual refresh.
        model.getMyRentMain(mContext, SPCommon.getInt("id", -1))
    }

    override fun getLayoutId(): Int = R.layout.activity_my_rent_main3

    override fun initData() {
        model.LessorNearbyBean.observe(this, Observer {
            finishRefresh()
            // Passing null for an empty result clears the rows instead of leaving the previous
            // ones in place.
            if (it.list.isNotEmpty()) {
                Adapter?.setNewData(it.list)
            } else {
                Adapter?.setNewData(null)
            }
            if (it.obj.isNotEmpty()) {
                adapterTop.setNewData(it.obj)
            } else {
                adapterTop.setNewData(null)
            }
        })

        model.dataNull.observe(this, Observer {
            ToastUtil.show("删除成功")
            model.getMyRentMain(mContext, SPCommon.getInt("id", -1))
        })
        // On a load or delete error, both lists are emptied and the spinner is stopped, so stale
        // rows do not stay on screen.
        model.error.observe(this, Observer {
            finishRefresh()
            Adapter?.setNewData(null)
            adapterTop.setNewData(null)
        })
    }
    override fun initClick() {

    }
    private fun initSwipeRefresh() {
        // If the layout has no view with this id, pull-to-refresh is never set up and
        // finishRefresh does nothing.
        if (findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null){
            SwipeRefreshHelper.init(
                findViewById(R.id.SwipeRefreshLayout)
            ) { //下拉刷新
                model.getMyRentMain(mContext,SPCommon.getInt("id",-1))
            }
        }
    }

    fun finishRefresh() {
        if (findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)!=null){
            // Uses the synthetic view reference for the same id that the null check looked up.
            SwipeRefreshLayout.setRefreshing(false)
        }
    }

    var Adapter: MyRentAdapter?=null
    // Created together with the Activity, so the header list and its click listener can be wired
    // in initEventAndView before any data arrives.
    var adapterTop: MyRentTopAdapter = MyRentTopAdapter()
}
