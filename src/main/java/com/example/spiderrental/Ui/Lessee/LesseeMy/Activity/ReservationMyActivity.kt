/*
 * Hosts two tabbed pages, ReservationMyFragment and CancelMyFragment, in a ViewPager driven by
 * HomeFragmentPagerAdapter, with SlidingTabLayoutOrder as its tab strip. It reuses the
 * activity_my_water_fee layout and does no view model work or click handling of its own.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.CancelMyFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.ReservationMyFragment
import kotlinx.android.synthetic.main.activity_my_water_fee.*

//预约看房
class ReservationMyActivity : BaseActivity<BaseModel>() {
    override fun getLayoutId() = R.layout.activity_my_water_fee
    override fun GetClass() = BaseModel::class.java
    private val mFragmentArrays = ArrayList<BaseFragment<*>>()
    private val mTabTitles = ArrayList<String>()
    lateinit var Adapter: HomeFragmentPagerAdapter
    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("预约我的").setBackFinish()
        // Titles and fragments are paired by index, so a new tab needs an entry at the same
        // position in both lists.
        mTabTitles.add("预约看房")
        mTabTitles.add("已拒绝")
        mFragmentArrays.add(ReservationMyFragment())
        mFragmentArrays.add(CancelMyFragment())
        Adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        noSlipViewPager.adapter = Adapter
        // The tab strip is bound only after the pager has its adapter.
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)
    }

    override fun initClick() {
    }

    override fun initData() {
    }
}
