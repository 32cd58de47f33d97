/*
 * Builds the lessee's profile page: a RecyclerView whose inflated header shows the user's avatar,
 * name, balance, points, credit, sign-in and VIP state and holds the shortcut buttons, followed by
 * four fixed list rows. The profile is fetched through model.getLessorMine with the stored "id" on
 * every resume, on pull-to-refresh and after a sign-in. The LessorMine observer fills the header
 * and writes name, tel, certified, is_personal and vip into SPCommon, where the click handlers
 * read certified, is_personal and type back. initEventAndData must inflate the header before
 * initData and viewClick run, because both reach header views through recyclerHeadview with casts
 * or !!.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.SignInBean
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ExternalLinkActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.LifeServicesActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyBalanceActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCollectionActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyContractActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyCreditActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyInformationActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyIntegralActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRentMainActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MySetActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyWaterFeeActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.RentBillActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.ReservationMyActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.LesseeMyHomeAdapter
import com.example.spiderrental.Ui.Lessor.view.BottomTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.SwipeRefreshHelper
import com.example.spiderrental.View.CheckInDialog
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMineVM
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_lessee_my.*

class LesseeMyFragment : BaseFragment<LessorMineVM>() {


    // Returns the same class as the BaseFragment type argument, LessorMineVM.
    override fun GetClass(): Class<*>? {
        return LessorMineVM::class.java
    }
    val adapter = LesseeMyHomeAdapter()
    val ImgTextList = ArrayList<ImgText>()
    // Null until initEventAndData inflates it; every header lookup in initData's observers and in
    // viewClick goes through this reference.
    var recyclerHeadview: View? = null
    var dialog: CheckInDialog? = null
    // Keeps the last is_vip from the profile and is sent to VipOpenActivity as the "Vip" extra; it
    // stays -1 if the button is tapped before any profile has arrived.
    var Vip = -1
    override fun getLayoutId(): Int {
        return R.layout.fragment_lessee_my
    }

    override fun initEventAndData() {
        initSwipeRefresh()
        recyclerMy.layoutManager = LinearLayoutManager(mContext)
        recyclerMy.adapter = adapter
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params without adding it to that parent; the adapter attaches it as a header.
        recyclerHeadview =
            LayoutInflater.from(mContext).inflate(R.layout.item_lessee_my_head, recyclerMy.parent as ViewGroup, false)
        adapter.addHeaderView(recyclerHeadview)
        // Only click positions 3 and 4 do anything, each requesting domestic services with its own
        // key; every other position is ignored.
        adapter.listener = object : ItemOnClickListenter<ImgText> {
            override fun ItemOnClick(view: View, text: ImgText, i: Int) {
                when (i) {
                    3 -> model.getDomesticServices(mContext, "security")
                    4 -> model.getDomesticServices(mContext, "integral")
                    else -> {
                    }
                }
            }

        }

        // Runs after the header is inflated and added, since the observers registered here write
        // into header views.
        initData()
        viewClick()
    }
    /**
     * viewpager切换fragment时会回调此方法，isVisibleToUser=true表示显示，否则表示影藏
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * fragment状态栏设置为透明
     */
    override fun initImmersionBar() {
        // reset drops whatever the base call set before the status bar is made transparent, so the
        // header can draw beneath it.
        super.initImmersionBar()
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .init()
    }

    private fun initSwipeRefresh() {
        // The synthetic view reference is checked first so that setup is skipped when the layout
        // has no such view.
        if (SwipeRefreshLayout != null) {
            SwipeRefreshHelper.init(SwipeRefreshLayout,
                object : SwipeRefreshLayout.OnRefreshListener {//这个是刷新时的回调。
                    // A pull refetches the profile with the stored "id" (-1 if none is stored);
                    // the spinner stops in finishRefresh, which the profile observer calls.
                    override fun onRefresh() {
                        //下拉刷新回调
                        model.getLessorMine(mContext, SPCommon.getInt("id",-1))
                    }

                })
        }
    }

    // Called only from the LessorMine observer, so the refresh indicator stops once a profile
    // result arrives.
    fun finishRefresh() {
        if (SwipeRefreshLayout != null) SwipeRefreshLayout.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        // Refetches the profile on every resume, so changes made in the activities opened from
        // this page appear when the user returns.
        model.getLessorMine(mContext,  SPCommon.getInt("id",-1))

    }

    /**
     * 初始化数据
     */
    fun initData() {
        // The avatar URL is a fixed image host followed by bean.litpic. If bean.money is null, the
        // safe call yields null and toString shows the text "null" as the balance.
        model.LessorMine.observe(this, Observer { bean: LessorMineBean ->
            finishRefresh()
            //头像
            GlideHelper.setRoundUrl(
                "http://img.example" + bean.litpic,
                recyclerHeadview?.findViewById(R.id.FragmentMyUserHead) as ImageView
            )

            //用户名
            (recyclerHeadview?.findViewById(R.id.FragmentMyUserName) as TextView).text = bean.name

            //余额
            (recyclerHeadview?.findViewById(R.id.FragmentMyUserTvBalance) as TextView).text = bean.money?.toDouble().toString()
            //积分
            (recyclerHeadview?.findViewById(R.id.FragmentMyUserTvIntegral) as TextView).text = bean.integral.toString()
            //信用
            (recyclerHeadview?.findViewById(R.id.FragmentMyUserTvCredit) as TextView).text = bean.credit_score.toString()
            //用户姓名
            SPCommon.setString("name", "" + bean.name)
            //用户电话
            SPCommon.setString("tel", "" + bean.mobile)
            // Stored so that the "my rental" click handler can read certified back without waiting
            // for a new fetch.
            SPCommon.setInt("certified", bean.certified)
            // Read back in the verification dialog, where a value of 0 sets the "company" extra to
            // true.
            SPCommon.setInt("is_personal", bean.is_personal)
            //签到
            if (bean.is_sign_in == 0) {
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserCheckIn) as TextView).text = "签到"
                123.toInt()
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserCheckIn) as TextView).isClickable = true
            } else {
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserCheckIn) as TextView).text = "已签到"
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserCheckIn) as TextView).isClickable = false
            }

            //会员
            Vip = bean.is_vip
            // Written alongside the Vip field, so the stored value and the field both hold the
            // latest is_vip.
            SPCommon.setInt("vip",bean.is_vip)
            // Only is_vip 0 counts as not a member: the button reads "开通" and the Vip badge is
            // hidden; any other value shows "已开通" and the badge.
            if ( bean.is_vip == 0) {
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserTvOpen) as TextView).text = "开通"
                recyclerHeadview!!.findViewById<ImageView>(R.id.Vip)!!.setVisibility(View.GONE)
            } else {
                (recyclerHeadview?.findViewById(R.id.FragmentMyUserTvOpen) as TextView).text = "已开通"
                recyclerHeadview!!.findViewById<ImageView>(R.id.Vip)!!.setVisibility(View.VISIBLE)
            }


        })

        // Four fixed labels; setNewData replaces the adapter's data with this list, which is shown
        // below the header.
        ImgTextList.add(ImgText("银行卡"))
        ImgTextList.add(ImgText("我的点评"))
        ImgTextList.add(ImgText("问题解答"))
        ImgTextList.add(ImgText("意见反馈"))
        adapter.setNewData(ImgTextList)

        //签到回调数据
        model.signInBean.observe(this, Observer { bean: SignInBean ->
            val dialog = CheckInDialog(mContext)
            // Shows the points earned from this sign-in in a new CheckInDialog created for each
            // result.
            dialog.setIntegral(bean.getIntegral().toString())
            dialog.show()
            // Refetching after sign-in lets the profile observer switch the header to "已签到" and
            // update the points total.
            model.getLessorMine(mContext,  SPCommon.getInt("id",-1))
        })

        // For a non-empty result, the first entry's name and url are passed to
        // ExternalLinkActivity as the "tlt" and "url" extras; an empty list opens nothing.
        model.LessorBankListBeans.observe(this, Observer { lifeServicesBeans ->
            if (!lifeServicesBeans.isEmpty()) {
                val baBundle = Bundle()
                val list_data = lifeServicesBeans[0]
                baBundle.putString("tlt", list_data?.name)
                baBundle.putString("url", list_data?.url)
                mContext.startActivity(
                    Intent(
                        mContext, ExternalLinkActivity::class.java
                    ).putExtras(baBundle)
                )
            }

        })
    }

    // Every lookup uses !!, so this must run after recyclerHeadview is inflated, and each id must
    // exist in the header layout.
    private fun viewClick() {
        //顶部头像
        recyclerHeadview!!.findViewById<ImageView>(R.id.FragmentMyUserHead)!!.setOnClickListener {
            // The avatar, the name and the messages entry all open the same MyInformationActivity.
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        //用户名
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserName)!!.setOnClickListener {
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        //消息
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserNews)!!.setOnClickListener {
            startActivity(Intent(mContext, MyInformationActivity::class.java))
        }
        //设置
        recyclerHeadview!!.findViewById<ImageView>(R.id.FragmentMyUserSet)!!.setOnClickListener {
            startActivity(Intent(mContext, MySetActivity::class.java))
        }
        //余额
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlBalance)!!.setOnClickListener {
            startActivity(
                Intent(
                    mContext,
                    MyBalanceActivity::class.java
                )
            )
        }
        //积分
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlIntegral)!!.setOnClickListener {
            startActivity(
                Intent(
                    mContext,
                    MyIntegralActivity::class.java
                )
            )
        }
        //信用
        recyclerHeadview!!.findViewById<LinearLayout>(R.id.FragmentMyUserLlCredit)!!.setOnClickListener {
            startActivity(
                Intent(
                    mContext,
                    MyCreditActivity::class.java
                )
            )
        }
        //签到
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserCheckIn)!!.setOnClickListener {
            // setOnClickListener makes the view clickable again, so the isClickable = false set by
            // the profile observer only blocks repeat sign-ins if it runs after this line.
            model.getSignIn(mContext,SPCommon.getInt("id",-1))
        }
        //会员
        recyclerHeadview!!.findViewById<TextView>(R.id.FragmentMyUserTvOpen)!!.setOnClickListener {
            startActivity(
                Intent(
                    mContext,
                    VipOpenActivity::class.java
                ).putExtra("Vip", Vip)
            )
        }
        //我的租房
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesInsurance)!!.setOnClickListener {
            // When the stored certified value equals 1, a confirm dialog is shown in place of
            // MyRentMainActivity; the default of -1, used when nothing is stored yet, goes
            // straight to the rental screen.
            if (SPCommon.getInt("certified", -1) == 1) {
                val dialog: LogoutDialog = LogoutDialog(mContext)
                dialog.setNoStr("取消")
                dialog.setNoOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }

                })
                dialog.setTltMsg("您还未进行实名认证，是否去认证")
                dialog.setYesStr("去认证")
                dialog.setYesOnclickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        val vBundle = Bundle()
                        // "lesson" is true only when the stored "type" is -1; the default of 0
                        // makes it false when no type is stored.
                        vBundle.putBoolean(
                            "lesson",
                            SPCommon.getInt("type", 0) == -1
                        )
                        // "company" is true only when the stored is_personal is 0; the default of
                        // -1 gives false when nothing is stored.
                        vBundle.putBoolean(
                            "company",
                            SPCommon.getInt("is_personal", -1) == 0
                        )
                        // A "home" value of 1 is always sent to VerifiedActivity from this page.
                        vBundle.putInt("home", 1)
                        startActivity(
                            Intent(
                                mContext,
                                VerifiedActivity::class.java
                            ).putExtras(vBundle)
                        )
                    }

                })
                dialog.show()
                // Returning here keeps MyRentMainActivity from opening while the verification
                // dialog is shown.
                return@setOnClickListener
            }
            startActivity(Intent(mContext, MyRentMainActivity::class.java))
        }
        //生活服务 --水费
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesWaterFee)!!.setOnClickListener {
            startActivity(Intent(mContext, MyWaterFeeActivity::class.java))
        }
        //我的预约
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesElectricityFee)!!.setOnClickListener {
            startActivity(Intent(mContext, ReservationMyActivity::class.java))
        }
        //我的收藏
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesNaturalGas)!!.setOnClickListener {
            startActivity(Intent(mContext, MyCollectionActivity::class.java))
        }
        //我的合同
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.ActivityLifeServicesCallCharge)!!.setOnClickListener {
            startActivity(Intent(mContext, MyContractActivity::class.java))
        }
        //生活服务 --账单
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvBill)!!.setOnClickListener {
            startActivity(Intent(mContext, RentBillActivity::class.java))
        }
        //生活服务 --分期
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvStaging)!!.setOnClickListener {
            // The instalment entry requests domestic services with the "rent" key instead of
            // starting an activity directly.
            model.getDomesticServices(mContext, "rent")
        }
        //生活服务
        recyclerHeadview!!.findViewById<BottomTextView>(R.id.FragmentMyUserTvFinancial)!!.setOnClickListener {
            startActivity(Intent(mContext, LifeServicesActivity::class.java))
        }
    }
}
