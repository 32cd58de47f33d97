/*
 * Hosts four tab fragments in a ViewPager that is kept in step with a bottom navigation bar. The
 * bar's "add" item does not switch pages: it opens a verification, VIP or release screen depending
 * on stored flags. At startup the activity registers with EventBus and asks the view model for two
 * counts. Once both LiveData results have arrived, it shows or hides a badge on the menu item view
 * at index 3. SearchEvent posts can also toggle that badge, and the back key needs a second press
 * within two seconds to close every activity.
 */
package com.example.spiderrental.Ui.Lessee

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Bean.ListingDynamicsBean1
import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.Release.ReleaseActivity
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.VipOpenActivity
import com.example.spiderrental.Ui.LogIn.activity.VerifiedActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.LesseeHomeFragment
import com.example.spiderrental.Ui.Lessee.LesseeMsg.LesseeMsgFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.LesseeMyFragment
import com.example.spiderrental.Ui.Lessee.LesseeNearby.LesseeNearbyFragment
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LesseeMsgVM
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_lessee_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class LesseeMainActivity : BaseActivity<com.example.spiderrental.ViewModel.LesseeMsgVM>() {
    /**
     * Page order here fixes the pager positions that onPageSelected and initClick map to menu ids.
     */
    val tabfragment: ArrayList<Fragment> = ArrayList()

    override fun GetClass(): Class<LesseeMsgVM> {
        return LesseeMsgVM::class.java
    }

    override fun statusBar() {
        super.statusBar()
        ImmersionBar.with(this)
            .reset()
            .statusBarColor(R.color.hl_white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initEventAndView() {
        // Paired with the unregister in onDestroy, and it must happen before onEvent can receive
        // SearchEvent posts.
        EventBus.getDefault().register(this)
        tabfragment.add(LesseeHomeFragment())
        tabfragment.add(LesseeNearbyFragment())
        tabfragment.add(LesseeMsgFragment())
        tabfragment.add(LesseeMyFragment())
        // Both requests use the stored user id, or -1 when none is saved. Their results arrive
        // through the LiveData observed in initData.
        model.getListingsdynamic1(mContext, SPCommon.getInt("id", -1))
        model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
        mPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return tabfragment[position]
            }

            override fun getCount(): Int {
                return tabfragment.size
            }

        }
        HomeViewPager.adapter = mPagerAdapter
        // There are only four pages, so a limit of 4 keeps every fragment alive while the user
        // switches tabs.
        HomeViewPager.offscreenPageLimit = 4
        // A null tint list lets the menu icons show their own drawable colours instead of a tint.
        BottomNavigationView.itemIconTintList = null
        HomeViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Pager positions skip the add item, so position 2 maps to msg, not add. Setting
            // selectedItemId also runs the listener in initClick, which sets the pager back to the
            // same page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    BottomNavigationView.selectedItemId = R.id.home
                } else if (position == 1) {
                    BottomNavigationView.selectedItemId = R.id.Nearby
                } else if (position == 2) {
                    BottomNavigationView.selectedItemId = R.id.msg
                } else if (position == 3) {
                    BottomNavigationView.selectedItemId = R.id.my
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * redDot1 and redDot2 record whether each count is nonzero. One and Two record whether each
     * result has arrived. Until both have arrived, the badge is left unchanged.
     */
    private var redDot1 = false
    private var redDot2 = false
    private var One = false
    private var Two = false
    override fun initData() {
        model.ListingDynamicsBeans.observe(this, object : Observer<ListingDynamicsBean1> {
            override fun onChanged(listingDynamicsBeans1: ListingDynamicsBean1) {
                // Example: listings count 0 arrives first, so nothing is shown yet. A system count
                // of 3 then arrives, and redDot2 makes the badge visible.
                redDot1 = listingDynamicsBeans1.count != 0
                One = true
                if (Two && One){
                    if (redDot1||redDot2){
                        setBadge(true)
                    }else{
                        setBadge(false)
                    }
                }
            }
        })
        model.SystemBean.observe(this, object : Observer<SystemBean> {
            override fun onChanged(systemBean: SystemBean) {
                redDot2 = systemBean.count != 0
                Two = true


                if (Two && One){
                    if (redDot1||redDot2){
                        setBadge(true)
                    }else{
                        setBadge(false)
                    }
                }
            }
        })
    }

    override fun initClick() {
        BottomNavigationView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.home -> {
                    HomeViewPager.currentItem = 0
                }
                R.id.Nearby -> {
                    HomeViewPager.currentItem = 1
                }
                R.id.add -> {
                    // Flags are read from SPCommon with a default of -1. When a flag is missing,
                    // no branch matches and tapping add does nothing.
                    if (SPCommon.getInt("certified", -1) == 1) {
                        val dialog = LogoutDialog(mContext)
                        dialog.setNoStr("取消")
                        dialog.setNoOnclickListener {
                            dialog.dismiss()
                        }
                        dialog.setTltMsg("您还未进行实名认证，是否去认证")
                        dialog.setYesStr("去认证")
                        dialog.setYesOnclickListener {
                            // The extras tell VerifiedActivity whether the account is a company
                            // account (is_personal equal to 0) and set home to 1.
                            startActivity(VerifiedActivity::class.java, Bundle().apply { putBoolean("lesson", false); putBoolean("company", SPCommon.getInt("is_personal", -1) == 0); putInt("home", 1) })
                            dialog.dismiss()
                        }
                        dialog.show()
                    } else if (SPCommon.getInt("certified", -1) == 2) {
                        if (SPCommon.getInt("vip", -1) == 0) {
                            val dialog = LogoutDialog(mContext)
                            dialog.setNoStr("取消")
                            dialog.setNoOnclickListener {
                                dialog.dismiss()
                            }
                            dialog.setTltMsg("您还未开通VIP，是否去开通")
                            dialog.setYesStr("去开通")
                            dialog.setYesOnclickListener {
                                startActivity(VipOpenActivity::class.java, Bundle().apply { putInt("Vip", 0) })
                                dialog.dismiss()
                            }
                            dialog.show()
                        } else if (SPCommon.getInt("vip", -1) == 1) {
                            startActivity(ReleaseActivity::class.java)
                        }
                    }
                    // Returning false keeps add from becoming the selected item, so the
                    // highlighted tab stays on the current page.
                    return@setOnNavigationItemSelectedListener false
                }
                R.id.msg -> {
                    HomeViewPager.currentItem = 2
                }
                R.id.my -> {
                    HomeViewPager.currentItem = 3
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            // Returning true lets the tapped item show as selected.
            return@setOnNavigationItemSelectedListener true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                var secondTime = System.currentTimeMillis()
                // firstExitClickTime starts at 0, so the first press always shows the toast. A
                // second press more than 2000 ms later only restarts the window.
                if (secondTime - firstExitClickTime > 2000) {
                    ToastUtil.show(R.string.em_double_click_exit_app)
                    firstExitClickTime = secondTime
                    // Returning true consumes this press so the activity stays open.
                    true
                } else {
                    // On a second press within 2000 ms, every tracked activity is finished.
                    // Returning false then leaves the key to the default handling.
                    AppManager.getAppManager().finishAllAcivity()
                    false
                }
            }
            else -> {

                false
            }


        }
    }

    private var firstExitClickTime: Long = 0
    var mPagerAdapter: FragmentPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_lessee_main
    }
    private var count:TextView?=null
    private fun  setBadge(isup: Boolean){
        // The badge view is inflated and attached only once. The cached count TextView lets later
        // calls just toggle its visibility.
        if (count == null) {
            // The cast assumes the bar's first child is its BottomNavigationMenuView and that
            // index 3 is an item view. Otherwise a ClassCastException is thrown.
            var tabFrameLayout =
                BottomNavigationView.getChildAt(0) as BottomNavigationMenuView
            var tab3 = tabFrameLayout.getChildAt(3) as BottomNavigationItemView
            // 加载布局
            var badge = LayoutInflater.from(this).inflate(R.layout.layout_badge_view, tabFrameLayout, false)
            tab3.addView(badge)
            count = badge.findViewById(R.id.tv_badge)
        }
        count?.visibility = if (!isup)   View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(searchEvent: SearchEvent?) {
        // Only events whose search is "1" change the badge. They set it straight from isUp1 or
        // isUp2, so a later LiveData change in initData can override them.
        if (searchEvent?.search == "1") {
            if (searchEvent?.isUp1==true||searchEvent?.isUp2==true){
                setBadge(true)
            }else{
                setBadge(false)
            }
        }
    }
}
