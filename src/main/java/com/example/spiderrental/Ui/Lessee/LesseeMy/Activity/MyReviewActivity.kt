/*
 * Shows the user's reviews in two tabs, one for reviews sent and one for reviews received, each a
 * fragment paged by HomeFragmentPagerAdapter. It reuses the water-fee layout for its pager and tab
 * strip. Titles and fragments go into two parallel lists in the same order, so the title at index
 * i labels the fragment at index i.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.MyGetReViewFragment
import com.example.spiderrental.Ui.Lessee.LesseeMy.Fragment.MySendReviewFragment
import com.example.spiderrental.ViewModel.NullViewModel
import com.flyco.tablayout.SlidingTabLayout
import kotlinx.android.synthetic.main.activity_my_water_fee.*

class MyReviewActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> = NullViewModel::class.java

    override fun getLayoutId(): Int =R.layout.activity_my_water_fee

    override fun initData() {

    }

    override fun initEventAndView() {
        toolBar.setTitleColor(R.color.hl_6x3).setTitleSize(18).setTitleText("我的点评").setBackFinish()
        mTabTitles.add("我发出的")
        mTabTitles.add("我收到的")
        mFragmentArrays.add(MySendReviewFragment())
        mFragmentArrays.add(MyGetReViewFragment())
        Adapter = HomeFragmentPagerAdapter(supportFragmentManager, mFragmentArrays, mTabTitles)
        noSlipViewPager.adapter = Adapter
        // The tab strip is bound only after the pager has its adapter, so it can read the two
        // titles from it.
        findViewById<SlidingTabLayout>(R.id.SlidingTabLayoutOrder).setViewPager(findViewById(R.id.noSlipViewPager))
    }

    override fun initClick() {

    }
    // Kept in step with mTabTitles, and index i of both lists describes the same page.
    private val mFragmentArrays =  ArrayList<BaseFragment<*>>()
    private val mTabTitles = ArrayList<String>()
    var Adapter: HomeFragmentPagerAdapter? =null
}
