/*
 * Builds the lessor's "mine" profile screen: a header view inflated in code is attached to a
 * MineAdapter list of three text rows, and header buttons open the related activities. Profile
 * data comes from the LessorMineVM model, which is requested on every onResume, on pull-to-refresh
 * and after a sign-in. The LessorMine observer fills the header and caches certified, is_personal
 * and vip in SPCommon. The mineCollect click handler then branches on those cached values, so its
 * behaviour depends on the last profile loaded. All views are looked up through requireView(), so
 * initEventAndData and the refresh helpers only work once the fragment's view exists.
 */
package com.example.spiderrental.Ui.Lessor.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LifeServicesActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.BankListActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.CollectionActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.CreditActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.DataActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.IntegralActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MemberActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineBillActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineContractActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineHoseActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.MineReservationActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.ReservationMeActivity
import com.example.spiderrental.Ui.Lessor.mine.activity.SettingActivity
import com.example.spiderrental.Ui.Lessor.mine.adapter.MineAdapter
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.CheckInDialog
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMineVM
import com.gyf.immersionbar.ImmersionBar

/**
 * Profile fragment whose model is a LessorMineVM, the type given as BaseFragment's generic
 * argument and returned by GetClass.
 */
class MineFragment:BaseFragment<LessorMineVM>() {
    /**
     * Header view, set in initEventAndData. Every later head!! access, including those in the
     * LiveData observers, needs that method to have run first.
     */
    var head: View? =null
    var adapter = MineAdapter()
    val array = ArrayList<ImgText>()
    /**
     * Stays -1 until the first profile arrives, then holds is_vip. The VIP button sends it to
     * MemberActivity as the "Vip" extra.
     */
    var vip = -1
    override fun GetClass(): Class<LessorMineVM> =
        LessorMineVM::class.java

    /**
     * Wires the list, the header clicks and the three model observers. The header must be inflated
     * before the observers run, because they write into its views.
     */
    override fun initEventAndData() {
        initSwipeRefresh()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager=
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter=adapter
        // Only positions 2 and 3 react, each asking the model for domestic services with a
        // different key; any other position does nothing.
        adapter.listener = object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View?, t: ImgText?, postiton: Int) {
                when(postiton){
                    2->{
                        model.getDomesticServices(mContext,"security")
                    }
                    3->{
                        model.getDomesticServices(mContext,"integral")
                    }
                }
            }
        }

        // Inflated with a null parent, so no layout params from a parent apply; the adapter hosts
        // it as a header instead.
        head= LayoutInflater.from(mContext).inflate(R.layout.item_lessor_mine_head,null)
        // Opens the bank list with "tag" set to false.
        head!!.findViewById<BottomTextView>(R.id.mineTixian).setOnClickListener{
            mContext.startActivity(Intent(mContext,BankListActivity::class.java).putExtra("tag",false))
        }
        head!!.findViewById<BottomTextView>(R.id.mineLicai).setOnClickListener{
            startActivity(Intent(mContext,LifeServicesActivity::class.java))
        }
        // The header is added before setNewData, so it sits above the three rows.
        adapter.addHeaderView(head)
        array?.add(ImgText("我的点评"))
        array?.add(ImgText("问题解答"))
        array?.add(ImgText("意见反馈"))
        adapter.setNewData(array)
        head!!.findViewById<ImageView>(R.id.head).setOnClickListener{
            startActivity(Intent(mContext, DataActivity::class.java))
        }
        head!!.findViewById<TextView>(R.id.userName).setOnClickListener{
            startActivity(Intent(mContext, DataActivity::class.java))
        }
        head!!.findViewById<TextView>(R.id.data).setOnClickListener{
            startActivity(Intent(mContext, DataActivity::class.java))
        }
        head!!.findViewById<ImageView>(R.id.set).setOnClickListener{
            startActivity(Intent(mContext, SettingActivity::class.java))
        }
        head!!.findViewById<LinearLayout>(R.id.balanceContainer).setOnClickListener{
            startActivity(Intent(mContext, BalanceActivity::class.java))
        }
        head!!.findViewById<LinearLayout>(R.id.integralContainer).setOnClickListener{
            startActivity(Intent(mContext, IntegralActivity::class.java))
        }
        head!!.findViewById<LinearLayout>(R.id.creditContainer).setOnClickListener{
            startActivity(Intent(mContext, CreditActivity::class.java))
        }
        // Signs in with the stored user id, or -1 if none is stored. The result comes back through
        // signInBean.
        head!!.findViewById<TextView>(R.id.checkIn).setOnClickListener{
            model.getSignIn(mContext, SPCommon.getInt("id",-1))
        }
        head!!.findViewById<TextView>(R.id.openVipBtn).setOnClickListener{
            // Passes the current vip field, which is -1 if no profile has loaded yet.
            startActivity(Intent(mContext,MemberActivity::class.java).putExtra("Vip",vip))
        }
        head!!.findViewById<BottomTextView>(R.id.mineCollect).setOnClickListener{
            // Branches on cached values that the LessorMine observer writes. A certified value of
            // 1 shows a prompt that leads to VerifiedActivity; 2 checks vip; any other value,
            // including the default -1, does nothing.
            if (SPCommon.getInt("certified",-1)==1){
                var dialog= LogoutDialog(mContext)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener { dialog.dismiss() }
                dialog.setTltMsg("您还未进行实名认证，是否去认证")
                dialog.setYesStr("去认证")
                dialog.setYesOnclickListener {
                    dialog.dismiss()
                    val bundle= Bundle()
                    // "lesson" is true only when the stored type is -1, and "company" is true only
                    // when is_personal is 0. "home" is always 1.
                    bundle.putBoolean("lesson",SPCommon.getInt("type",0)==-1)
                    bundle.putBoolean("company",SPCommon.getInt("is_personal",-1)==0)
                    bundle.putInt("home",1)
                    startActivity(Intent(mContext, VerifiedActivity::class.java).putExtras(bundle))
                }
                dialog.show()
            }else if (SPCommon.getInt("certified",-1)==2){
                // vip 0 prompts for membership and opens MemberActivity with Vip=0; vip 1 opens
                // MineHoseActivity with data=0; -1 (never loaded) does nothing.
                if (SPCommon.getInt("vip",-1)==0){
                    var dialog=LogoutDialog(mContext)
                    dialog.setNoStr("取消")
                    dialog.setNoOnclickListener { dialog.dismiss() }
                    dialog.setTltMsg("您还未开通VIP，是否去开通")
                    dialog.setYesStr("去开通")
                    dialog.setYesOnclickListener{
                        dialog.dismiss()
                        mContext.startActivity(Intent(mContext, MemberActivity::class.java).putExtra("Vip",0))
                    }
                    dialog.show()
                }else if(SPCommon.getInt("vip",-1)==1){
                    val bundle=Bundle().apply {
                        putInt("data",0)
                    }
                    startActivity(Intent(mContext,MineHoseActivity::class.java).putExtras(bundle))
                }
            }
        }
        head!!.findViewById<BottomTextView>(R.id.mineReservation).setOnClickListener{
            startActivity(Intent(mContext, MineReservationActivity::class.java))
        }
        head!!.findViewById<BottomTextView>(R.id.reservationMe).setOnClickListener{
            startActivity(Intent(mContext, ReservationMeActivity::class.java))
        }
        head!!.findViewById<BottomTextView>(R.id.mineHose).setOnClickListener{
            startActivity(Intent(mContext, CollectionActivity::class.java))
        }
        head!!.findViewById<BottomTextView>(R.id.mineContract).setOnClickListener{
            startActivity(Intent(mContext, MineContractActivity::class.java))
        }
        head!!.findViewById<BottomTextView>(R.id.mineBill).setOnClickListener{
            startActivity(Intent(mContext, MineBillActivity::class.java))
        }
        // Runs on each profile result. It stops the refresh spinner first, then fills the header
        // and caches fields in SPCommon for the click handlers above.
        model.LessorMine.observe(this, Observer {
            finishRefresh()
            var img="http://img-host.example"+it.litpic
            // The avatar URL is a fixed host plus the relative path in litpic.
            GlideHelper.setRoundUrl(img,head!!.findViewById(R.id.head))
            head!!.findViewById<TextView>(R.id.userName).text=it.name
            head!!.findViewById<TextView>(R.id.balance).text=it.money.toString()
            head!!.findViewById<TextView>(R.id.integral).text=it.integral.toString()
            head!!.findViewById<TextView>(R.id.creditScore).text= it.credit_score.toString()
            SPCommon.setString("name",it.name.toString()+"")
            SPCommon.setString("tel",it.mobile.toString()+"")
            // These cached values drive the certification and VIP branches of the mineCollect
            // click.
            SPCommon.setInt("certified",it.certified)
            SPCommon.setInt("is_personal",it.is_personal)
            // is_sign_in 0 shows the sign-in label and keeps the button clickable; any other value
            // shows the signed label and disables clicks, so a second sign-in cannot be sent.
            if (it.is_sign_in==0){
                head!!.findViewById<TextView>(R.id.checkIn).text="签到"
                head!!.findViewById<TextView>(R.id.checkIn).isClickable=true
            }else{
                head!!.findViewById<TextView>(R.id.checkIn).text="已签到"
                head!!.findViewById<TextView>(R.id.checkIn).isClickable=false
            }
            // Stored in both the field and SPCommon: the VIP button reads the field, and
            // mineCollect reads SPCommon.
            vip=it.is_vip
            SPCommon.setInt("vip",it.is_vip)
            if (it.is_vip==0){
                head!!.findViewById<TextView>(R.id.openVipBtn).text="开通"
                head!!.findViewById<ImageView>(R.id.Vip).visibility=View.GONE
            }else{
                head!!.findViewById<TextView>(R.id.openVipBtn).text="已开通"
                head!!.findViewById<ImageView>(R.id.Vip).visibility=View.VISIBLE
            }
        })
        // After a sign-in, shows the points earned, then reloads the profile so the header's
        // points and sign-in state update.
        model.signInBean.observe(this, Observer {
            var dialog= CheckInDialog(mContext)
            dialog.setIntegral(it.integral.toString())
            dialog.show()
            model.getLessorMine(mContext, SPCommon.getInt("id",-1))
        })
        // Only the first entry is used, opening its name and url in ExternalLinkActivity; an empty
        // list opens nothing.
        model.LessorBankListBeans.observe(this, Observer {
            if (it.isNotEmpty()){
                val bundle=Bundle().apply {
                    putString("tlt",it[0]?.name)
                    putString("url",it[0]?.url)
                }
                mContext.startActivity(Intent(mContext, ExternalLinkActivity::class.java).putExtras(bundle))
            }
        })
    }

    /**
     * Reloads the profile each time the fragment resumes, so changes made in the opened activities
     * show on return.
     */
    override fun onResume() {
        super.onResume()
        model.getLessorMine(mContext, SPCommon.getInt("id",-1))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Resets the bar settings and makes the status bar transparent so the header draws beneath
        // it.
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .init()
    }
    private fun initSwipeRefresh() {
        // Pull-to-refresh is set up only if the layout contains a refresher view; each pull
        // requests the profile again.
        if (requireView().findViewById<SwipeRefreshLayout?>(R.id.refresher) != null) {
            SwipeRefreshHelper.init(requireView().findViewById<SwipeRefreshLayout>(R.id.refresher),
                SwipeRefreshLayout.OnRefreshListener {
                    model.getLessorMine(mContext, SPCommon.getInt("id",-1))
                })
        }
    }

    //完成刷新
    fun finishRefresh(){
        // Turns off the spinner if the refresher exists. It is called from the profile observer
        // whether the load came from a pull, onResume or a sign-in.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresher) != null){
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresher).isRefreshing=false
        }
    }

    /**
     * Layout inflated for this fragment, which must contain the recycler view used in
     * initEventAndData.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }


}
