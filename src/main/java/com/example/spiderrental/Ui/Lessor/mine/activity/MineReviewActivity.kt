/*
 * Shows two ReviewFragment pages under a titled top bar with a back button, bound to a sliding tab
 * strip. Each fragment gets a boolean "tag" argument, true for the first page and false for the
 * second. Fragments and titles are added in the same order, so HomeFragmentPagerAdapter pairs them
 * by position.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.os.Bundle
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseFragment
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter.HomeFragmentPagerAdapter
import com.example.spiderrental.Ui.Lessor.mine.fragment.ReviewFragment
import kotlinx.android.synthetic.main.activity_mine_review.*

class MineReviewActivity : BaseActivity<BaseModel>() {
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("我的点评")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        titles.add("我发出的")
        titles.add("我收到的");
        var h1 = ReviewFragment ();
        var bundle1 = Bundle ();
        // Arguments are set before the fragment is handed to the adapter; the second page repeats
        // this with false.
        bundle1.putBoolean ("tag",true)
        h1.arguments = bundle1
        fragments.add(h1)
        var h2 = ReviewFragment ();
        var bundle2 = Bundle ();
        bundle2.putBoolean ("tag",false)
        h2.arguments = bundle2
        fragments.add(h2)
        adapter = HomeFragmentPagerAdapter(  supportFragmentManager, fragments,titles);
        pager.adapter = adapter
        sliding.setViewPager(pager)
    }

    val titles=ArrayList<String>();
    val fragments = ArrayList<BaseFragment<*>>()


    override fun getLayoutId(): Int {
        return R.layout.activity_mine_review
    }



    override fun initData() {
    }
    var adapter: HomeFragmentPagerAdapter? = null

    override fun initClick() {
    }
}
