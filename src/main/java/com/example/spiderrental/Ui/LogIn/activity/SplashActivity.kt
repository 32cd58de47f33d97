/*
 * Shows the splash screen, fetches config while it is visible, and after a delay routes the user
 * by stored login state. The task posted in star() is kept in splashTask so onDestroy can cancel
 * it, and the config observer only saves the entrust value.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.Manifest
import android.widget.ImageView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMainActivity
import com.example.spiderrental.Ui.Lessor.LessorActivity
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.SplashVM
import com.example.spiderrental.aop.annotation.Permission
import com.gyf.immersionbar.ImmersionBar

class SplashActivity : BaseActivity<SplashVM>() {
    /**
     * Holds the posted Runnable so onDestroy can remove that same instance from the view's queue.
     */
    private var splashTask: Runnable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun GetClass(): Class<*>? {
        return SplashVM::class.java
    }

    override fun statusBar() {
        ImmersionBar.with(this).
        reset().
        transparentStatusBar().
        statusBarDarkFont(true).
        init()
    }

    override fun initEventAndView() {
        star()
    }

    override fun initData() {
        model!!.getConfig(mContext)
        // Each emitted config overwrites the stored "entrust" string.
        model.ConfigBeans.observe(this){
            SPCommon.setString("entrust",it.entrust)
        }
    }

    override fun initClick() {

    }



    @Permission(permissions = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION])
    fun star()
    {
        // The task runs after 3 * 600 = 1800 ms, posted on the img view.
        findViewById<ImageView>(com.example.spiderrental.R.id.img).postDelayed(
            Runnable {
                // Logged in with type 1 opens the lessee home and type -1 the lessor home; any
                // other type, including the default 0, falls back to login. Not logged in goes to
                // the start pages.
                if ( SPCommon.getBoolean("login",false))
                {
                    if (SPCommon.getInt("type",0)==1)
                        startActivity(LesseeMainActivity::class.java)
                    else if(SPCommon.getInt("type",0)==-1)
                        startActivity(LessorActivity::class.java)
                    else
                        startActivity(LoginActivity::class.java)
                }
                else
                    startActivity(StartPageActivity::class.java)
                // Whichever screen was chosen, the splash leaves the back stack.
                finish()
            }.also { splashTask = it },

            3 * 600
        )



    }

    override fun onDestroy() {
        // Without this, the task could fire after destruction and start another screen.
        splashTask?.let { findViewById<ImageView>(R.id.img)?.removeCallbacks(it) }
        super.onDestroy()
    }




}
