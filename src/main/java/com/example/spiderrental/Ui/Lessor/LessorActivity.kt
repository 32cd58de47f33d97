package com.example.spiderrental.Ui.Lessor

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.example.spiderrental.App.AppManager
import com.example.spiderrental.Bean.ListingDynamicsBean
import com.example.spiderrental.Bean.SearchEvent
import com.example.spiderrental.Bean.SystemBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.home.HomeFragment
import com.example.spiderrental.Ui.Lessor.mine.MineFragment
import com.example.spiderrental.Ui.Lessor.msg.MsgFragment
import com.example.spiderrental.Ui.Lessor.nearby.NearbyFragment
import com.example.spiderrental.Ui.Lessor.release.ReleaseHouseActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.LessorMsgVM
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qmuiteam.qmui.widget.QMUIViewPager

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LessorActivity : BaseActivity<LessorMsgVM>() {

    var fragments: ArrayList<Fragment>? = null
    /**
     * Start of the two-second double-press window for the back key; 0 means no press has happened
     * yet.
     */
    private var firstExitClickTime: Long = 0 // 第一次点击退出按钮的时间

    /**
     * Set once the listing-dynamics result and the system result (Two) have each arrived at least
     * once.
     */
    private var One = false
    private var Two = false
    /**
     * Whether the latest listing-dynamics count is non-zero; redDot2 does the same for the system
     * count.
     */
    private var redDot1 = false
    private var redDot2 = false
    override fun GetClass(): Class<*> {
        return LessorMsgVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lessor
    }

    /**
     * Badge text view, created on the first setBadge call and reused after that.
     */
    private var count: TextView? = null
    override fun initEventAndView() {
        EventBus.getDefault().register(this)
        fragments = ArrayList()
        // Pager positions follow this order: 0 home, 1 nearby, 2 msg, 3 mine. onPageSelected and
        // initClick map to the same indices.
        fragments?.add(HomeFragment())
        fragments?.add(NearbyFragment())
        fragments?.add(MsgFragment())
        fragments?.add(MineFragment())
        // -1 is passed when no user id is stored.
        model.getListingsdynamics(mContext, SPCommon.getInt("id", -1))
        model.getSystemDynamic(mContext, SPCommon.getInt("id", -1))
        val pager = findViewById<QMUIViewPager>(R.id.pager)
        pager!!.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments?.get(position)!!
            }
            override fun getCount(): Int {
                return fragments?.size!!
            }
        }
        val view = findViewById<BottomNavigationView>(R.id.navigation)
        view!!.itemIconTintList = null
        val viewPager = findViewById<QMUIViewPager>(R.id.pager)
        // Keeps all four pages alive, so switching tabs does not recreate the fragments.
        viewPager.offscreenPageLimit = 4;
    }

    override fun initData() {
        findViewById<QMUIViewPager>(R.id.pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                val view = findViewById<BottomNavigationView>(R.id.navigation)
                // Keeps the bottom bar in step with swipes. Any position from 3 upward selects
                // "my".
                view.selectedItemId = if (position == 0) {
                    R.id.home
                } else if (position == 1) {
                    R.id.Nearby
                } else if (position == 2) {
                    R.id.msg
                } else {
                    R.id.my
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        model.ListingDynamicsBeans.observe(this, Observer<ListingDynamicsBean> {
            if (it.count != 0) {
                redDot1 = true
            } else {
                redDot1 = false
            }
            One = true
            // The badge waits until both results are in. Otherwise a zero count from the first
            // result could hide a dot that the second result needs.
            if (Two && One)
                if (redDot1 || redDot2) {
                    setBadge(true)
                } else {
                    setBadge(false)
                }
        })
        model.SystemBean.observe(this, Observer<SystemBean> {
            if (it.count != 0) {
                redDot2 = true
            } else {
                redDot2 = false
            }
            Two = true
            if (Two && One)
                if (redDot1 || redDot2) {
                    setBadge(true)
                } else {
                    setBadge(false)
                }
        })
    }

    override fun initClick() {
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.home -> {
                    findViewById<QMUIViewPager>(R.id.pager).currentItem = 0
                }
                R.id.Nearby -> {
                    findViewById<QMUIViewPager>(R.id.pager).currentItem = 1
                }
                R.id.msg -> {
                    findViewById<QMUIViewPager>(R.id.pager).currentItem = 2
                }
                R.id.my -> {
                    findViewById<QMUIViewPager>(R.id.pager).currentItem = 3
                }
                // "add" has no page. It runs the release check. certified 1 asks the user to
                // verify, and certified 2 with vip 0 asks them to open VIP. Only certified 2 with
                // vip 1 opens ReleaseHouseActivity. Any other stored value does nothing.
                R.id.add -> {
                    if (SPCommon.getInt("certified", -1) == 1) {
                        val dialog = LogoutDialog(mContext)
                        dialog.setNoStr("取消")
                        dialog.setNoOnclickListener(View.OnClickListener { dialog.dismiss() })
                        dialog.setTltMsg("您还未进行实名认证，是否去认证")
                        dialog.setYesStr("去认证")
                        dialog.setYesOnclickListener(View.OnClickListener { dialog.dismiss() })
                        dialog.show()
                    } else if (SPCommon.getInt("certified", -1) == 2) {
                        if (SPCommon.getInt("vip", -1) == 0) {
                            val dialog = LogoutDialog(mContext)
                            dialog.setNoStr("取消")
                            dialog.setNoOnclickListener(View.OnClickListener { dialog.dismiss() })
                            dialog.setTltMsg("您还未开通VIP，是否去开通")
                            dialog.setYesStr("去开通")
                            dialog.setYesOnclickListener(View.OnClickListener { dialog.dismiss() })
                            dialog.show()
                        } else if (SPCommon.getInt("vip", -1) == 1) {
                            startActivity(ReleaseHouseActivity::class.java)
                        }
                    }
                    return@setOnNavigationItemSelectedListener false
                }
            }
            // Returning true lets the tapped item show as selected.
            true
        }
    }

    //退出应用
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val secondTime = System.currentTimeMillis()
                // The first press, or one more than 2000 ms after the last, shows a toast and
                // consumes the key. A press within 2000 ms closes all activities, for example at
                // 10000 and then 11500 (gap 1500).
                if (secondTime - firstExitClickTime > 2000) {
                    //System.currentTimeMillis()获取此刻距离1970年1月1日的毫秒数，精确到毫秒
                    ToastUtil.show(R.string.em_double_click_exit_app)
                    firstExitClickTime = secondTime
                    return true
                } else {
                    AppManager.getAppManager().finishAllAcivity()
                }
            }
        }
        // Other keys, and the exiting back press, return false and fall through to default
        // handling.
        return false
    }

    private fun setBadge(b: Boolean) {
        if (count == null) {
            // Child 0 of the bottom bar is its menu view. Index 3 is the fourth button in menu
            // order.
            val bottomNav = findViewById<BottomNavigationView>(R.id.navigation)
            val menuView: BottomNavigationMenuView = bottomNav.getChildAt(0) as BottomNavigationMenuView
            //在第4个底部按钮上添加角标
            val view: View = menuView.getChildAt(3)
            val itemView = view as BottomNavigationItemView
            val badge = LayoutInflater.from(this)
                .inflate(R.layout.layout_badge_view, menuView, false)
            itemView.addView(badge)
            count = badge.findViewById(R.id.tv_badge)
        }
        if (count != null) {
            if (b) {
                count!!.visibility = View.VISIBLE
            } else {
                count!!.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchEvent?) {
        // Only events whose search is "2" change the badge; a null event does not match and is
        // ignored.
        if (event?.search.equals("2")) {
            if (event?.isUp1!! || event?.isUp2!!) {
                setBadge(true)
            } else {
                setBadge(false)
            }
        }
    }
}
