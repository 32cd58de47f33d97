/*
 * Shows the lessee's pending contracts in one unpaged list. onResume and the pull-to-refresh
 * listener send the same POST with action code 1001 and the shared pmap, filled with the stored
 * member id, type "1" and status "0". The reply reaches sendSuccessResultCallback, which stops the
 * refresh spinner, parses the JSON with Gson into PendingContractBean and replaces the adapter's
 * whole list. initEventAndData wires the RecyclerView, the item-click handler and the refresh
 * listener. Tapping an item's ItemCollectionCancel view opens LeaseContractActivity for that
 * contract.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LeaseContractActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyContractAdapter
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.ToBeDignedModel
import com.google.gson.Gson
import java.util.ArrayList

class PendingContractFragment : BaseFragment<ToBeDignedModel>() ,  BaseFragment.RequestSuccess {

    /**
     * Created once per fragment; each reply replaces its entire contents, because this screen has
     * no paging.
     */
    val adapter : MyContractAdapter = MyContractAdapter()
    override fun getLayoutId(): Int = R.layout.fragment_lessee_my

    override fun GetClass(): Class<ToBeDignedModel> = ToBeDignedModel::class.java

    override fun initEventAndData() {

        // Writes 0 under "contract_type" in SPCommon each time the view is set up.
        SPCommon.setInt("contract_type",0)
        var rl = requireView().findViewById<RecyclerView>(R.id.recyclerMy)
        rl.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerMy).adapter = adapter
        onClick()
        initSwipeRefresh()

    }


    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is requested again after returning from
        // LeaseContractActivity. If no "id" is stored, the member id is sent as "-1".
        pmap["member_id"] = SPCommon.getInt("id",-1).toString()
        pmap["type"] = "1"
        pmap["status"] = "0"
        Post("http://rental-api.example/index/contract/contract" ,1001,pmap,this)
    }

    fun onClick(){
        adapter.setlistenter(object :ItemOnClickListenter<PendingContractBean.DataBean>{
            override fun ItemOnClick(
                view: View,
                bean: PendingContractBean.DataBean,
                position: Int
            ) {

                // Only the ItemCollectionCancel view id is handled; clicks on any other view do
                // nothing.
                when (view.id) {

                    R.id.ItemCollectionCancel -> {
                        val b =  Bundle()
                        // The contract's id reaches LeaseContractActivity as the Int extra "id".
                        b.putInt("id",bean.id)
                        startActivity(Intent(mContext,LeaseContractActivity::class.java).putExtras(b))

                    }

                }
            }
        })
    }

    /**
     * actionType is not checked; this fragment only ever posts with code 1001.
     */
    override fun sendSuccessResultCallback(actionType: Int, json: String) {

        Log.i("TAG-------------",json)

        // Runs before parsing, so the spinner stops even if the Gson parse below throws.
        finishRefresh()
        val bean = Gson().fromJson(json,PendingContractBean::class.java)

        val list = bean.data
        val mList = ArrayList<PendingContractBean.DataBean>()
        mList.addAll(list)

        // An empty reply hands null to setNewData rather than the empty list.
        if (mList.isEmpty()) {
            adapter.setNewData(null)
        }else{
            adapter.setNewData(mList)
        }
        // The adapter's type is set to 0 after every load.
        adapter.type = 0




    }

    private fun initSwipeRefresh() {
        // Layouts without a SwipeRefreshLayout skip the refresh setup instead of failing.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(requireView().findViewById(R.id.SwipeRefreshLayout), object :SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {

                    pmap["member_id"] = SPCommon.getInt("id",-1).toString()
                    pmap["type"] = "1"
                    pmap["status"] = "0"
                    // The qualified this is required because a bare this here would be the
                    // anonymous listener, not the RequestSuccess callback.
                    Post("http://rental-api.example/index/contract/contract" ,1001,pmap,this@PendingContractFragment)
                }

            })

        }
    }



    /**
     * Uses the same null guard as initSwipeRefresh, so a reply arriving in a layout without the
     * refresh view is harmless.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout)).setRefreshing(false)
        }
    }





}
