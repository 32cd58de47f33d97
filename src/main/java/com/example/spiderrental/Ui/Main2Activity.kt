/*
 * Sets a white status bar with dark icons for a layout that holds a textWHH view. Tapping that
 * view calls the view model's aaa with the context. Messages posted to the error LiveData are
 * printed to standard output while the activity is active.
 */
package com.example.spiderrental.Ui

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.ViewModel.Main2ViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_main2.*

class Main2Activity : BaseActivity<Main2ViewModel>() {

    override fun initData() {
        TODO("not implemented")
    }

    override fun initClick() {
        TODO("not implemented")
    }

    override fun statusBar() {
        ImmersionBar.with(this)
                        .statusBarColor(R.color.hl_white)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .init()
    }

    override fun initEventAndView() {
        // The result of aaa is observed through data1 and error below rather than returned here.
        textWHH.setOnClickListener {
            model.aaa(mContext)
        }

        model.data1.observe(this, {
        })
        model.error.observe(this,{
            System.out.println("收到数据1：$it")
        })
    }

    override fun GetClass(): Class<Main2ViewModel> {
        return Main2ViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main2
    }
}
