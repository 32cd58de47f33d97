/*
 * Shows the signed-in user's reservations in a list and lets them reject or accept each one
 * through a confirmation dialog. initEventAndData wires up pull-to-refresh, the RecyclerView and
 * the click handler, requests page 1, and then calls initData to register the observers. List
 * results replace the adapter's data and stop the refresh spinner. Reject and accept share one
 * completion signal, getDataNull, so the click handler stores the chosen action in RAG before
 * making the request, and the observer reads it to pick the toast and reload the list.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.LesseeReservationBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.ReservationMyAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeReservationMyVM

class ReservationMyFragment : BaseFragment<LesseeReservationMyVM>() {
    /**
     * One adapter per fragment instance; its data is swapped wholesale by initData's list observer
     * rather than edited item by item.
     */
    val adapter: ReservationMyAdapter = ReservationMyAdapter()
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    override fun GetClass(): Class<LesseeReservationMyVM> {
        return LesseeReservationMyVM::class.java
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
        adapter.type = 1
        // Dispatches on the id of the tapped child view inside the row, so taps on any other view
        // in the row do nothing.
        adapter.itemOnClickListenter = object : ItemOnClickListenter<LesseeReservationBean> {
            override fun ItemOnClick(view: View, bean: LesseeReservationBean, position: Int) {
                when (view.id) {
                    // Reject needs confirmation; only the "确定" button sends the request, and "取消"
                    // just closes the dialog.
                    R.id.TvContactIsNo -> {
                        val logoutDialog = LogoutDialog(mContext)
                        logoutDialog.setNoStr("取消")
                        logoutDialog.setNoOnclickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                logoutDialog.dismiss()
                            }
                        })
                        logoutDialog.setTltMsg("是否要拒绝预约")
                        logoutDialog.setYesStr("确定")
                        logoutDialog.setYesOnclickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                logoutDialog.dismiss()
                                // Set before the request so that when getDataNull emits, the
                                // observer shows the rejection toast.
                                RAG = 1
                                // The stored user id falls back to -1 when none has been saved.
                                model.getLesseeCancelReservation(mContext, SPCommon.getInt("id", -1), bean.id)
                            }
                        })
                        logoutDialog.show()

                    }

                    R.id.TvContactIsOk -> {
                        // Accepting is offered only when status is 1; for any other status the tap
                        // is ignored.
                        if (bean.status==1){
                            val logoutDialog = LogoutDialog(mContext)
                            logoutDialog.setNoStr("取消")
                            logoutDialog.setNoOnclickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    logoutDialog.dismiss()
                                }
                            })
                            logoutDialog.setTltMsg("是否要同意预约")
                            logoutDialog.setYesStr("确定")
                            logoutDialog.setYesOnclickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    logoutDialog.dismiss()
                                    // Any value other than 1 makes the observer show the
                                    // acceptance toast.
                                    RAG = 2;
                                    model.getLesseeAgreeReservation(mContext, SPCommon.getInt("id", -1), bean.id)
                                }
                            })
                            logoutDialog.show()
                        }

                    }
                }
            }

        }
        // This first load is requested before initData registers the observers; the list still
        // appears because the LiveData observer receives the latest value once the fragment is
        // active.
        model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 1)
        initData()
    }

    // Last action taken: 1 = rejected, otherwise agreed; selects the toast shown on success
    var RAG = 0
    private fun initSwipeRefresh() {
        // The layout may lack a SwipeRefreshLayout, so the lookup is null-checked; without one, no
        // pull-to-refresh is installed.
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // A pull reloads page 1 with the same stored user id, replacing the
                        // current list.
                        model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 1)
                    }
                })
        }
    }

    fun finishRefresh() {
        // Uses the same null guard as initSwipeRefresh, so this is safe to call on every list
        // emission whether or not refresh is present.
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).isRefreshing = false
        }
    }

    fun initData() {
        model.LessorNearbyBean.observe(this, object : Observer<List<LesseeReservationBean>> {
            override fun onChanged(lesseeReservationBeans: List<LesseeReservationBean>?) {
                // Ends the spinner for both the initial load and later reloads, including those
                // started after an accept or reject.
                finishRefresh()
                adapter.setNewData(lesseeReservationBeans)
            }
        })

        model.getDataNull().observe(this, object : Observer<List<NullBean?>?> {
            override fun onChanged(nullBean: List<NullBean?>?) {
                // Rejection and acceptance both report success here; RAG tells them apart, and
                // either way the list is fetched again to show the new status.
                if (RAG == 1) {
                    ToastUtil.show("拒绝预约成功")
                    model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 1)
                }else{
                    ToastUtil.show("同意预约成功")
                    model.getLesseeSystemDynamicList(mContext, SPCommon.getInt("id", -1), 1)
                }
            }

        })
    }
}
