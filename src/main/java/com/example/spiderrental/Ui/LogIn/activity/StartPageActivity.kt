/*
 * Shows a two-image introduction pager on the first launch and sends every later launch straight
 * to login. The "first" preference decides which path runs. The page listener reveals the start
 * and toLogin buttons only on the final image, and both buttons open LoginActivity and close this
 * screen.
 */
package com.example.spiderrental.Ui.LogIn.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.LogIn.LoginActivity
import com.example.spiderrental.Util.SPCommon
import com.gyf.immersionbar.ImmersionBar

class StartPageActivity : BaseActivity<BaseModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_start_page
    }

    override fun GetClass(): Class<*>? {
        return BaseModel::class.java
    }

    override fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()
    }

    override fun initEventAndView() {
        if (SPCommon.getBoolean("first", true)) {

            // The flag is cleared before the pages are shown, so leaving the guide early still
            // skips it on the next launch.
            SPCommon.setBoolean("first", false)
            array.add(R.drawable.star1)
            array.add(R.drawable.star2)
            // The adapter holds a reference to this same list, so its count is array.size, which
            // is 2 here.
            findViewById<ViewPager>(R.id.pager).adapter = Adapter(array)
            findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener{
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // With two images the last index is 1: selecting page 1 shows both
                        // buttons, and returning to page 0 hides them again.
                        findViewById<TextView>(R.id.start).visibility = if (position == array.size - 1) View.VISIBLE else View.INVISIBLE
                        findViewById<TextView>(R.id.toLogin).visibility = if (position == array.size - 1) View.VISIBLE else View.INVISIBLE
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                }
            )
        } else {
            // Later launches skip the guide, and finish() keeps this screen off the back stack.
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun initData() {
    }

    override fun initClick() {
        findViewById<TextView>(R.id.start).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        findViewById<TextView>(R.id.toLogin).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Filled with drawable resource ids only on the first launch and stays empty otherwise.
     */
    var array = ArrayList<Int>()

    inner class Adapter(var list: ArrayList<Int>) : PagerAdapter() {
        // instantiateItem returns the ImageView itself as the page key, so a page matches its view
        // by identity.
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        @NonNull
        override fun instantiateItem(@NonNull container: ViewGroup, position: Int): Any {
            //创建子View
            val view = ImageView(this@StartPageActivity)
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Each page is a full-size ImageView showing the drawable id at that index.
            view.setImageResource(list[position])
            container.addView(view)
            return view
        }

        override fun destroyItem(@NonNull container: ViewGroup, position: Int, @NonNull `object`: Any) {
        }

        override fun getCount(): Int {
            return list.size
        }


    }

}
