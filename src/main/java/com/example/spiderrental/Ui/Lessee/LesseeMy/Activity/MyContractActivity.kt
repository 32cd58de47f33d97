/*
 * Shows contracts under two tabs, each backed by a fragment held in a HomeFragmentPagerAdapter on
 * noSlipViewPager, with SlidingTabLayoutOrder bound to that pager. It uses the plain BaseModel and
 * loads no data itself.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.PendingContractFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.SignedContractFragment
import kotlinx.android.synthetic.main.activity_my_water_fee.*

class MyContractActivity : BaseActivity<BaseModel>() {
    var Adapter: HomeFragmentPagerAdapter? = null
    private val mFragmentArrays = ArrayList<BaseFragment<*>>()
    private val mTabTitles = ArrayList<String>()

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("我的合同").setBackFinish()

        // Titles and fragments are added in matching order. Index 0 pairs the first title with
        // PendingContractFragment, and index 1 pairs the second with SignedContractFragment.
        mTabTitles.add("待签合同")
        mTabTitles.add("已签约")
        mFragmentArrays.add(PendingContractFragment())
        mFragmentArrays.add(SignedContractFragment())
        Adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        noSlipViewPager.adapter = Adapter
        // The pager gets its adapter first, because the tab strip is built from the pager passed
        // here.
        SlidingTabLayoutOrder.setViewPager(noSlipViewPager)


    }

    override fun initData() {


    }

    override fun initClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_water_fee

    }
}
