/*
 * Lists the lessee's signed contracts (type 1, status 1) and sends item taps to the contract,
 * refund and evaluation screens. initEventAndData links the RecyclerView to one MyContractAdapter,
 * installs the click listener and pull-to-refresh, and watches the view model's LeaseContractBeans
 * for image URLs to download. The list is requested on every onResume and on every swipe refresh
 * through the inherited Post with request code 1001. Both paths write the same three keys into the
 * shared pmap before posting. The JSON reply reaches sendSuccessResultCallback, which stops the
 * spinner and replaces the adapter's rows.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.PendingContractBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ContractDetailsActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyEvaluationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundAddActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RefundDetailsActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.MyContractAdapter
import com.example.spiderrental.Util.DonwloadSaveImg
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.ViewModel.LeaseContractVM
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_lessee_my.*

class SignedContractFragment :BaseFragment<LeaseContractVM>() , BaseFragment.RequestSuccess {

    override fun getLayoutId(): Int =R.layout.fragment_lessee_my

    override fun GetClass(): Class<*> =LeaseContractVM :: class.java

    // Created once with the fragment and reused for every reply, so each response swaps its rows
    // through setNewData instead of building a new adapter.
    val adapter =MyContractAdapter()

    override fun initEventAndData() {

        // Stores 1 under contract_type in SPCommon whenever the view data is set up, whether or
        // not the later request succeeds.
        SPCommon.setInt("contract_type",1)

        recyclerMy.layoutManager =LinearLayoutManager(mContext)
        recyclerMy.adapter =adapter

        onClick()

        initSwipeRefresh()

        // Null or empty lists are skipped. For a list of three beans, their three url values are
        // collected in order and passed to donwloadImgs in a single call.
        model.LeaseContractBeans.observe(this, Observer {
            if (it!=null && it.isNotEmpty()){

                val list =ArrayList<String>()

                for (i in it.indices){
                    list.add(it[i].url)
                }

                DonwloadSaveImg.donwloadImgs(mContext,list)

            }
        })

    }


    override fun onResume() {
        super.onResume()

        // The member id is read again on each resume, so a changed login is picked up. When no id
        // is stored, the default gives "-1"; a stored 42 gives "42".
        pmap["member_id"] =SPCommon.getInt("id",-1).toString()
        pmap["type"] ="1"
        pmap["status"] ="1"

        // Uses the same request code as the refresh listener. The callback does not branch on the
        // code, so both requests share one result path.
        Post("http://api.example/index/contract/contract",1001,pmap,this)

    }

    override fun sendSuccessResultCallback(requestCode: Int, data: String?) {

        Log.i("TAG-------------",data!!)

        // The spinner is stopped before parsing, so a parse failure that follows does not leave it
        // spinning.
        finishRefresh()
        val pendingContractBean =Gson().fromJson(data,PendingContractBean::class.java)
        val list =pendingContractBean.data
        // The parsed rows are copied into a new ArrayList, which is what the adapter receives.
        val dataList =ArrayList<PendingContractBean.DataBean>()
        dataList .addAll(list)
        adapter.setNewData(dataList)
        adapter.type = 1

    }

    private fun initSwipeRefresh() {

        // requireView throws when the fragment has no view, so this method and finishRefresh may
        // only run while the view exists.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout),
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

                    pmap["member_id"] =SPCommon.getInt("id",-1).toString()
                    pmap["type"] ="1"
                    pmap["status"] ="1"
                    Post("http://api.example/index/contract/contract",1001,pmap,this)
                })
        }
    }

    // Called at the start of every successful reply to end a pull-to-refresh started by the
    // listener above.
    fun finishRefresh() {
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout) != null) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.SwipeRefreshLayout).setRefreshing(false)
        }
    }

    // One listener serves every row. It dispatches on the id of the tapped child view and receives
    // that row's bean.
    fun onClick(){
        adapter.setlistenter(object :ItemOnClickListenter<PendingContractBean.DataBean>{
            override fun ItemOnClick(view: View?, t: PendingContractBean.DataBean?, position: Int) {

                when(view!!.id) {
                    R.id.Download -> {

                        // Passes the context and contract id to the view model. Any list it then
                        // posts to LeaseContractBeans is downloaded by the observer in
                        // initEventAndData.
                        model.getPreviewContract(mContext, t!!.id)

                    }
                    R.id.lookOver -> {

                        startActivity(
                            Intent(mContext, ContractDetailsActivity::class.java)
                                .putExtras(Bundle().apply {
                                    // The details screen receives only the contract id under "id".
                                    putInt("id", t!!.id)
                                })
                        )

                    }
                    R.id.ItemCollectionRefund->{

                        if (t?.refund!=null) {
                            // 0 and 1 show the refund details, any other status reopens the refund form
                            when(t.refund.status){
                                0->{
                                    startActivity(
                                        Intent(mContext,RefundDetailsActivity::class.java)
                                            .putExtras(Bundle().apply {
                                                putString("reason",t.refund.refund)
                                                putString("money",t.refund.money)
                                                putString("time",t.refund.time)
                                                putString("other",t.refund.comment ?:"")
                                                putString("status","申请中")
                                            })
                                    )
                                }
                                // Differs from branch 0 only in the status text it passes.
                                1->{
                                    startActivity(
                                        Intent(mContext,RefundDetailsActivity::class.java)
                                            .putExtras(Bundle().apply {
                                                putString("reason",t.refund.refund)
                                                putString("money",t.refund.money)
                                                putString("time",t.refund.time)
                                                putString("other",t.refund.comment ?:"")
                                                putString("status","审核通过")
                                            })
                                    )
                                }
                                else->{
                                    // For a status such as 2, the form is prefilled with the
                                    // existing refund's reason, amount, reason id and comment.
                                    // refund_id carries that refund's id rather than -1.
                                    startActivity(
                                        Intent(mContext,RefundAddActivity::class.java)
                                            .putExtras(Bundle().apply {
                                                putInt("id",t.id)
                                                putInt("refund_id",t.refund.id)
                                                putString("reason",t.refund.refund)
                                                putString("money",t.refund.money)
                                                putInt("reason_id",t.refund.dic.id)
                                                putString("comment",t.refund.comment)
                                            })
                                    )
                                }
                            }

                        }else{
                            // With no refund attached, only the contract id and refund_id -1 are
                            // sent, so the form receives no prefilled values.
                            startActivity(
                                Intent(mContext,RefundAddActivity::class.java)
                                    .putExtras(Bundle().apply {
                                        putInt("id",t!!.id)
                                        putInt("refund_id",-1)
                                    })
                            )
                        }

                    }
                    R.id.ItemCollectionCancel->{

                        // The evaluation screen opens only when count is 0. Any other count makes
                        // this tap do nothing.
                        if (t!!.count==0) {

                            startActivity(
                                Intent(mContext, MyEvaluationActivity::class.java)
                                    .putExtras(Bundle().apply {
                                        putInt("id", t.id)
                                        putInt("house_id", t.house_id)
                                        putString("username", t.member?.name)
                                        putString("litpic", t.member?.litpic)
                                        // score and user_id are put only when the member and the
                                        // value are non-null, so the receiving activity may find
                                        // these keys missing.
                                        t.member?.score?.let { putInt("score", it) }
                                        t.member?.id?.let { putInt("user_id", it) }
                                    })
                            )
                        }
                    }
                }
            }
        })
    }

}
