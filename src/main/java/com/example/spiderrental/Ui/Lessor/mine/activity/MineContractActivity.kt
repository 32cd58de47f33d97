/*
 * Hosts the lessor's contract screens: two MineContractFragment instances are paged with tabs. The
 * instance tagged true sits in the first tab and the one tagged false in the second.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessor.mine.fragment.MineContractFragment
import kotlinx.android.synthetic.main.activity_mine_contract.*

class MineContractActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<BaseModel> = BaseModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_mine_contract
    // The fragment order must match the title order in title_2, because the pager pairs them by
    // index.
    var fragments = ArrayList<BaseFragment<*>>()
    var title_2 = java.util.ArrayList<String>()
    var adapter: HomeFragmentPagerAdapter? = null
    override fun initEventAndView() {
        topBar.setTitle("我的合同")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        title_2.add("待签合同")
        title_2.add("已签约")
        var TobeSignedFragment = MineContractFragment().tag(true)
        fragments.add(TobeSignedFragment)
        var SignedFragment = MineContractFragment().tag(false)
        fragments.add(SignedFragment)
        adapter = HomeFragmentPagerAdapter(supportFragmentManager, fragments, title_2)
        pager.adapter = adapter
        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        pager.offscreenPageLimit = 2
        // The tab strip is bound only after the pager has its adapter, so it can read the page
        // titles.
        sliding.setViewPager(pager)
    }
    override fun initClick() {

    }

    override fun initData() {

    }
}
