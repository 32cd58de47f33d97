/*
 * Builds a three-tab page under a toolbar, with tab titles in mTabTitles paired by index with the
 * fragments in mFragmentArrays. Both lists are passed to HomeFragmentPagerAdapter along with the
 * activity's fragment manager, and the pager is then bound to SlidingTabLayoutOrder so the tab
 * strip tracks the pages. initData and initClick are empty, so all setup happens in
 * initEventAndView.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.CancelFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.RefuseFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.ReservationFragment
import com.example.spiderrental.ViewModel.NullViewModel
import kotlinx.android.synthetic.main.activity_my_water_fee.*

class MyWaterFeeActivity : BaseActivity<BaseModel>() {
    var Adapter: HomeFragmentPagerAdapter? = null
    private val mFragmentArrays: ArrayList<BaseFragment<*>> = ArrayList()
    // This list must keep the same length and order as mFragmentArrays, because the adapter pairs
    // each title with the fragment at the same index.
    private val mTabTitles: ArrayList<String> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.activity_my_water_fee
    }

    override fun GetClass(): Class<*> {
        return NullViewModel::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3)
            .setTitleSize(18)
            .setTitleText("我的预约")
            .setBackFinish()

        // Titles and fragments are appended in matching order. For example, index 1 shows
        // RefuseFragment under the second title.
        mTabTitles.add("预约看房")
        mTabTitles.add("已拒绝")
        mTabTitles.add("已取消")
        mFragmentArrays.add(ReservationFragment())
        mFragmentArrays.add(RefuseFragment())
        mFragmentArrays.add(CancelFragment())

        Adapter = HomeFragmentPagerAdapter(
            supportFragmentManager,
            mFragmentArrays,
            mTabTitles
        )
        // The adapter is set before setViewPager so the tab layout can read the pages and titles
        // when it binds to the pager.
        noSlipViewPager.setAdapter(Adapter)
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)
    }

    override fun initData() {
    }

    override fun initClick() {
    }


}
