/*
 * Shows the details of one rental listing: a banner of an optional video plus photos, the
 * listing's facts, selected indoor amenities, rent notes, a map marker, and buttons to save the
 * listing or book a viewing. Each onResume asks the ViewModel for the amenity type list. Its
 * observer rebuilds the amenity list and then asks for the listing details with the intent's "id".
 * The details observer fills every view and updates the shared fields `ID`, `user_id`,
 * `isCollection` and `isreserve`, which the click handlers read later. The map view needs every
 * lifecycle callback forwarded to it, and the video player is released on pause.
 */
package com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.example.spiderrental.Api.api
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.BannerBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.Lessee.LesseeHome.activity.ReservationHouseActivity
import com.example.spiderrental.Ui.Lessee.LesseeHome.adapter.ConfigurationAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.LogoutDialog
import com.example.spiderrental.ViewModel.lesseeHouseDetailsVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.activity_house_details.*

/**
 *  房源详情
 * **/
class HouseDetailsActivity : AppCompatActivity() {
    // Activity-scoped ViewModel whose LiveData fields drive all data updates here; set in onCreate
    // before any observer or request uses it.
    var model: lesseeHouseDetailsVM? = null
    // Taken from the layout's map view once in onCreate; stays null if the view has no map, and
    // every later map call is null-safe.
    var aMap: AMap? = null
    var imageView1: ImageView? = null
    // The player chosen for the page-selection listener; reset to null before each banner rebuild
    // so the next video page bound is picked again.
    var jzvdStd: JzvdStd? = null

    /**
     * 是否收藏。。。是否预约看房
     * */
    var isCollection = false
    // Read only by initView to pick the viewing button's first background; the details observer
    // later replaces that background.
    var isLookHouse = false

    /**
     * 是否预约看房  false不可以  true可以
     * **/
    var isreserve = false

    /**
     * 室内配置
     * **/
    var configurationAdapter: ConfigurationAdapter = ConfigurationAdapter()
    // One entry per amenity type, all rebuilt unselected when the type list arrives; the details
    // observer then marks the ones the listing has.
    var ConfigurationArray: ArrayList<ImgText> = ArrayList()

    /**
     * 房租类型说明
     * **/
    var homeRentAdapterAdapter: HomeRentAdapterAdapter = HomeRentAdapterAdapter()

    // Stays -1 until the details arrive, so a save or booking tap before then sends -1.
    var ID = -1/**房源id**/
    // Owner id from the details, passed on to the booking screen together with `ID`.
    var user_id = -1


    // The content view must be set before the synthetic view references (map, recycler views) are
    // used, and the map view must get onCreate before its map is read.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_details)
        //必须要写
        map.onCreate(savedInstanceState)
        // The factory is built on the application instance, so the ViewModel is an
        // AndroidViewModel kept across configuration changes.
        model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(lesseeHouseDetailsVM::class.java)
        //状态栏
        statusBar()
        //隐藏缩放图
        if (aMap == null) {
            aMap = map.map
            if (null != aMap) {
                aMap!!.uiSettings?.isZoomControlsEnabled = false  //是否显示缩放按钮
            }
        }
        //室内配置
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this, 5)
        // Five amenities per row; the grid stays empty until the details observer calls
        // setNewData.
        mRecyclerViewConfiguration.adapter = configurationAdapter
        //房租类型说明
        HomeRentRecyclerView.adapter = homeRentAdapterAdapter
        // Observers are registered here, but the first request is made in onResume, which runs
        // after onCreate, so no result is missed.
        initData()
        initView()
        initClick()
    }

    // Replacing the intent means the next type-list result reads the new "id" extra, so a reused
    // activity loads the new listing on its next resume.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * 状态栏适配
     * **/
    private fun statusBar() {
        // reset() drops any earlier bar settings before making the status bar transparent.
        ImmersionBar.with(this)
                .reset()
                .transparentStatusBar()
                .init()
    }

    // Registers every observer; each one updates the UI only and never starts a request, except
    // the type-list observer, which chains the details request.
    private fun initData() {
        model?.let {
            // Each type-list result rebuilds the amenity list from scratch, so selections from an
            // earlier listing do not carry over.
            it.TypeBeans?.observe(this, object : Observer<List<HomeTypeBean>> {
                override fun onChanged(allTypeBeans: List<HomeTypeBean>) {
                    ConfigurationArray.clear()
                    for (i in 0 until allTypeBeans.size) {
                        // Both image paths get the fixed host prefix; every item starts
                        // unselected.
                        ConfigurationArray.add(ImgText("http://rental.example" + allTypeBeans[i].img, "http://rental.example" + allTypeBeans[i].litpic, allTypeBeans[i].name, false))
                    }
                    /**
                     * 房源详情
                     * **/
                    model?.let {
                        // Requested only after the amenity types are known, so the details
                        // observer can match the listing's amenities against a full list; the user
                        // id comes from shared preferences and is -1 if absent.
                        it.getLesseeHomeData(this@HouseDetailsActivity, intent.getIntExtra("id", -1), SPCommon.getInt("id", -1))
                    }
                }
            })
        }

        /**
         * 房源详情
         * **/
        model?.let {
            // Runs for each details result and rebuilds the banner, texts, flags and map from it.
            it.listingDetailsBean?.observe(this, object : Observer<lesseeHouseDetailsBean> {
                override fun onChanged(allTypeBeans: lesseeHouseDetailsBean) {

                    // Order matters: the video, if any, is page 0 and the photos follow, so a
                    // listing with a video and three photos gives four pages.
                    val bannerArray: ArrayList<BannerBean> = ArrayList<BannerBean>()
                    if (allTypeBeans.video.isNotEmpty()) {
                        val bannerBean = BannerBean()
                        bannerBean.path = allTypeBeans.video
                        bannerBean.type = 1
                        bannerArray.add(bannerBean)
                    }
                    // A comma-separated photo list; an empty string still yields one entry, so one
                    // photo page with an empty path is added.
                    val split = allTypeBeans.litpics.split(",")
                    for (i in split.indices) {
                        val bannerBean = BannerBean()
                        bannerBean.path = split[i]
                        bannerBean.type = 2
                        bannerArray.add(bannerBean)
                    }
                    // The listener captures this result's bannerArray, so the counter and type
                    // checks match the pages just loaded.
                    banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                        override fun onPageSelected(position: Int) {
                            // Shows the 1-based page over the total, e.g. "图片2/4" for position 1
                            // of four pages.
                            mTvPsNum.text = "图片${position + 1}/${bannerArray.size}"
                            val bannerBean: BannerBean = bannerArray[position]
                            if (1 == bannerBean.type) {
                                // startVideo acts on the jzvdStd kept from the real video page
                                // bound by displayImage.
                                jzvdStd?.startVideo()
                            } else {
                                // Leaving a video page stops any playing video so it does not keep
                                // playing off screen.
                                Jzvd.releaseAllVideos()
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                    })

                    // Cleared before setImages so the loader stores the first video page bound for
                    // this result.
                    jzvdStd = null
                    // Autoplay is off at first; it is turned off again when the video is tapped
                    // and back on when the video finishes.
                    banner.setImages(bannerArray)
                            .setImageLoader(object : ImageLoaderInterface<RelativeLayout> {
                                override fun displayImage(context: Context?, path: Any?, imageView: RelativeLayout?) {
                                    // The loader runs once per banner page and overwrites
                                    // imageView1 each time, so it refers to the last page bound.
                                    // jzvdStd keeps the first video page bound, which is the real
                                    // page rather than the looping copy.
                                    imageView1 = imageView!!.findViewById(R.id.mIvPhoto)
                                    // Each banner page holds both a photo view and a player, and
                                    // only one of them is shown, depending on the item's type.
                                    val player: JzvdStd? = imageView.findViewById(R.id.videoplayer)
                                    if (path is BannerBean) {
                                        val bannerBean: BannerBean = path
                                        // Relative paths get the fixed host prefix and paths
                                        // starting with "http" are used as they are; the same rule
                                        // is used for photos.
                                        if (1 == bannerBean.type) {
                                            imageView1?.setVisibility(View.GONE)
                                            player?.let {
                                                it.setVisibility(View.VISIBLE)
                                                it.setUp(
                                                        api.server(if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental.example" + bannerBean.path),
                                                        ""
                                                )
                                            }
                                            // The video's own URL is loaded into the player's
                                            // thumbnail view as its cover.
                                            Glide.with(context!!).load(
                                                    api.server(if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental.example" + bannerBean.path)
                                            ).into(player?.thumbImageView!!)
                                            if (jzvdStd == null) {
                                                jzvdStd = player
                                                player?.startVideo()
                                            }
                                            player?.let {
                                                // Tapping the video stops the banner from sliding
                                                // away while it plays.
                                                it.setOnClickListener(object : JzvdStd.OnClickListener {
                                                    override fun onClick() {
                                                        banner.stopAutoPlay()
                                                    }
                                                })
                                            }
                                            player?.let {
                                                // When playback ends, automatic sliding resumes.
                                                it.setOnCompleteListener(object : JzvdStd.OnCompleteListener {
                                                    override fun onComplete() {
                                                        banner.startAutoPlay()
                                                    }
                                                })
                                            }
                                        } else {
                                            imageView1?.setVisibility(View.VISIBLE)
                                            player?.setVisibility(View.GONE)
                                            // Photo pages hide the player and load the image into
                                            // the photo view.
                                            GlideHelper.setPsth(
                                                    api.server(if (bannerBean.path.startsWith("http")) bannerBean.path else "http://rental.example" + bannerBean.path),
                                                    imageView1
                                            )
                                        }
                                    }

                                }

                                // Each page is inflated from the shared photo-or-video layout that
                                // displayImage then fills.
                                override fun createImageView(context: Context?): RelativeLayout {
                                    return View.inflate(context, R.layout.banner_video_photo, null) as RelativeLayout
                                }
                            })
                            .isAutoPlay(false)
                            .start()


                    /**房源id**/
                    ID = allTypeBeans.id
                    // Kept for the booking screen, which receives both ids as extras.
                    user_id = allTypeBeans.member_id
                    /**
                     * 更新时间等
                     * **/
                    mTvTime.text = "${allTypeBeans.time}更新  ${allTypeBeans.browse}浏览"
                    mTvHouseTlt.text = allTypeBeans.title
                    mTvLessorType.textView.text = allTypeBeans.is_personal
                    // The personal label gets the personal icon and one color; any other value,
                    // including empty, gets the company style.
                    if ("个人" == allTypeBeans.is_personal) {
                        mTvLessorType?.imageView?.setImageResource(R.mipmap.personal)
                        mTvLessorType?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
                    } else {
                        mTvLessorType?.imageView?.setImageResource(R.mipmap.company)
                        mTvLessorType?.textView?.setTextColor(Color.parseColor("#5B9E34"))
                    }
                    /**房子信息**/
                    mTvRentMoney.text = "${allTypeBeans.money}元/月"
                    mTvHouseType.text = allTypeBeans.apartment
                    mTvRentMoneyName.text = "房租(${allTypeBeans.pay})"
                    mTvAreaNum.text = allTypeBeans.area
                    mTvMannerMsg.text = allTypeBeans.houes_type
                    mTvOrientedMsg.text = allTypeBeans.dir
                    mTvDecorationMsg.text = allTypeBeans.houes_ren
                    mTvFloorMsg.text = "共${allTypeBeans.title_floor}第${allTypeBeans.floor}层"
                    mTvCheckInMsg.text = "${allTypeBeans.deposit}元"
                    mTvLookHouseMsg.text = allTypeBeans.see_time
                    mTvAddress.textView.text = allTypeBeans.house_area
                    /*收藏  预约*/
                    isCollection = allTypeBeans.shoucang != 0
                    // The saved state from the server (non-zero means saved) sets both the icon
                    // and the label.
                    Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                    Collection.textView.text = if (isCollection) "已收藏" else "收藏"

                    //租客声明
                    mTvTenantClaimMsg.text = allTypeBeans.describe
                    //预约看房
                    mTvLookHouse.setBackground(if (allTypeBeans.status == 1) resources.getDrawable(R.drawable.bg_signature) else resources.getDrawable(R.drawable.bg_signature_hui))
                    // Only status 1 allows booking; any other status makes the button grey and its
                    // tap shows the rented-out message.
                    isreserve = allTypeBeans.status == 1
                    //房租类型说明

                    var riBen: MutableList<String> = allTypeBeans.bright_spot!!.split(",").toMutableList()
                    // Walks backwards and removes one empty string for each empty entry seen; e.g.
                    // "a,,b," splits to [a, "", b, ""], i=3 removes the first "" giving [a, b,
                    // ""], i=2 removes that one, leaving [a, b].
                    for (i in riBen.size - 1 downTo 0) {
                        if (riBen[i].isEmpty()) {
                            riBen = riBen.minus("").toMutableList()
                        }
                    }
                    homeRentAdapterAdapter.setNewData(riBen)

                    //室内配置


                    val split1: List<String> = allTypeBeans.houes_mat.split(",")
                    // Marks an amenity selected when its name equals any entry of the listing's
                    // comma-separated list; names not in the list stay unselected.
                    for (i in ConfigurationArray.indices) {
                        for (j in split1.indices) {
                            if (ConfigurationArray[i].text == split1[j]) ConfigurationArray[i].isSelect = true
                        }

                    }

                    // Refreshes the grid with the same list object the type observer filled.
                    configurationAdapter.setNewData(ConfigurationArray)

                    // Each coordinate falls back to its own fixed value when the server sends an
                    // empty string.
                    var lat: Double = if (TextUtils.isEmpty(allTypeBeans.lat)) "39.906901".toDouble() else allTypeBeans.lat.toDouble()
                    var lng: Double = if (TextUtils.isEmpty(allTypeBeans.lng)) "116.397972".toDouble() else allTypeBeans.lng.toDouble()
                    //地图定位到房源位置并添加标记
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(lat, lng), 18f, 30f, 0f))
                    // Zoom 18, tilt 30 and bearing 0 center the map on the listing with a tilted
                    // view.
                    aMap?.animateCamera(cameraUpdate)
                    val initmMarkerOptions: MarkerOptions = MarkerOptions().position(LatLng(lat, lng))
                    // A marker is added on every details result; existing markers are not removed.
                    aMap?.addMarker(initmMarkerOptions)


                }
            })
        }
        /**
         * 收藏添加
         * **/
        model?.let {
            // A successful save only flips the local flag and icon; the list payload is not used.
            it.Add?.observe(this@HouseDetailsActivity, object : Observer<List<NullBean>> {
                override fun onChanged(allTypeBeans: List<NullBean>) {
                    ToastUtil.show("收藏成功")
                    isCollection = true
                    Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                    Collection.textView.text = if (isCollection) "已收藏" else "收藏"
                }
            })
        }
        /**
         * 收藏取消
         * **/
        model?.let {
            // Mirrors the save observer, setting the flag and icon back to the unsaved state.
            it.Cancel?.observe(this@HouseDetailsActivity, object : Observer<List<NullBean>> {
                override fun onChanged(allTypeBeans: List<NullBean>) {
                    ToastUtil.show("取消成功")
                    isCollection = false
                    Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                    Collection.textView.text = if (isCollection) "已收藏" else "收藏"
                }
            })
        }

        model?.let {
            // Any request error from the ViewModel is shown as a toast with the exception's
            // message.
            it.error?.observe(this@HouseDetailsActivity, Observer<BaseException> { e -> ToastUtil.show(e.message) })
        }
    }

    // Runs before any data arrives, so this background only shows until the details observer sets
    // one from the listing status.
    private fun initView() {
        mTvLookHouse.setBackground(getDrawable(if (isLookHouse) R.drawable.bg_withdraw_text else R.drawable.bg_appointment))
    }

    // All handlers read the fields set by the details observer at tap time, so they act on the
    // most recently loaded listing.
    private fun initClick() {
        mTvLookHouse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks run in order: bookable listing, then real-name verification state, then
                // VIP state; only certified 2 with vip 1 opens the booking screen.
                if (isreserve) {
                    // A certified value of 1 shows a prompt whose confirm button only closes the
                    // dialog.
                    if (SPCommon.getInt("certified", -1) == 1) {
                        val dialog = LogoutDialog(this@HouseDetailsActivity)
                        dialog.setNoStr("取消")
                        dialog.setNoOnclickListener(View.OnClickListener { dialog.dismiss() })
                        dialog.setTltMsg("您还未进行实名认证，是否去认证")
                        dialog.setYesStr("去认证")
                        dialog.setYesOnclickListener(View.OnClickListener { dialog.dismiss() })
                        dialog.show()
                    } else if (SPCommon.getInt("certified", -1) == 2) {
                        // With verification state 2, vip 0 shows a similar prompt; any other
                        // certified or vip value, including the -1 default, does nothing.
                        if (SPCommon.getInt("vip", -1) == 0) {
                            val dialog = LogoutDialog(this@HouseDetailsActivity)
                            dialog.setNoStr("取消")
                            dialog.setNoOnclickListener(View.OnClickListener { dialog.dismiss() })
                            dialog.setTltMsg("您还未开通VIP，是否去开通")
                            dialog.setYesStr("去开通")
                            dialog.setYesOnclickListener(View.OnClickListener { dialog.dismiss() })
                            dialog.show()
                        } else if (SPCommon.getInt("vip", -1) == 1) {
                            // Passes the listing id and owner id loaded by the details observer.
                            startActivity(Intent(this@HouseDetailsActivity, ReservationHouseActivity::class.java).putExtra("id", ID).putExtra("user_id", user_id))//预约看房
                        }
                    }
                } else {
                    // Shown whenever isreserve is false, including before the details have loaded.
                    ToastUtil.show("该房源已租出")
                }

            }
        })
        Collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The current flag picks the request; the flag changes only when the Add or Cancel
                // observer fires, so a failed request leaves it unchanged.
                if (isCollection) {
                    model?.let {
                        it.getCancelHomeCollect(this@HouseDetailsActivity, SPCommon.getInt("id", -1), ID)
                    }
                } else {
                    model?.let {
                        it.getAddHomeCollect(this@HouseDetailsActivity, SPCommon.getInt("id", -1), ID)
                    }
                }
            }
        })
        // Closes the screen without the video back-press check done in onBackPressed.
        mTvBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // Opens the nearby-map screen without passing this listing's coordinates.
        mLfTvAddress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@HouseDetailsActivity, NearbyMapActivity::class.java))
            }
        })
    }

    // The map must resume with the activity; the type-list request here starts the load chain, so
    // the listing is fetched again on every return to this screen.
    override fun onResume() {
        super.onResume()
        map.onResume()
        model?.let {
            it.getTypeBean(this, "houes_mat")
        }

    }

    // Forwards pause to the map and stops any playing banner video.
    override fun onPause() {
        super.onPause()
        map.onPause()
        Jzvd.releaseAllVideos()
    }

    // If the video player handles the back press (for example by leaving full screen), the
    // activity stays open.
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    // Required so the map view frees its resources with the activity.
    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    // Lets the map view save its own state into the same bundle that onCreate later passes back to
    // map.onCreate.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }


}
