/*
 * Shows the details of one rental listing. onCreate binds the layout, gets a ReleaseHouseVM and
 * asks it for the listing using a stored user id and the "id" intent extra. initData observes
 * listingDetailsBean, and each result fills the media banner, the tag lists, the text fields, the
 * landlord block and the map. The banner puts an optional video page before the image pages, and
 * page changes start or release Jzvd players. The lifecycle overrides forward to the map view and
 * stop video, as both the map view and the players need.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.example.spiderrental.App.BaseApplication
import com.example.spiderrental.Bean.BannerBean
import com.example.spiderrental.Api.api
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentProPertyAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.loader.ImageLoaderInterface

import kotlinx.android.synthetic.main.activity_mine_hose_details.*

/**
 * 查看详情
 */
class MineHoseDetailsActivity : AppCompatActivity() {


    // displayImage overwrites these two fields on every call, so they refer to whichever banner
    // page was bound last.
    var imageView1: ImageView? = null
    var jzvdStd: JzvdStd? = null

    var model: ReleaseHouseVM? = null

    var aMap:AMap? = null

    // Banner items in display order: the video item (type 1), if there is one, then the images
    // (type 2). onPageSelected indexes this list by page position, so its order must match what
    // the banner was given.
    var BannerArray = ArrayList<BannerBean>()
    var homeRentAdapterAdapter = HomeRentAdapterAdapter()

    var homeRentProPertyAdapter = HomeRentProPertyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_hose_details)
        // The map view must get onCreate with the saved state before map.map is read further down.
        map.onCreate(savedInstanceState)
        // The view model is scoped to this activity and built with the application instance
        // through AndroidViewModelFactory.
        model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(ReleaseHouseVM::class.java)
        statusBar()
        mLfTvAddress.visibility = View.GONE
        if (aMap == null) {
            aMap = map.map
            aMap?.uiSettings?.isZoomControlsEnabled = false
        }
        HomeRentRecyclerView.adapter = homeRentAdapterAdapter
        // The first argument is the int saved under "id" in SPCommon, or -1 if there is none. The
        // second is the listing id, which callers must pass as the "id" extra or the !! throws.
        model?.getListingDetails(this,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
        // LiveData gives a new observer its latest value once the activity is active, so
        // registering here does not miss a result that arrived earlier.
        initData()
        mTvBack.setOnClickListener { finish() }
        HousePropertyRecyclerView.adapter=homeRentProPertyAdapter
    }

    private fun statusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .init()
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // The collection icon is set to the collected state no matter what the response contains.
        Collection.findViewById<ImageView>(R.id.icon).setImageResource(R.mipmap.collection_ok)
        model?.listingDetailsBean?.observe(this, Observer {
            // The video goes in first, so when present it is always page 0.
            if (it.obj.video.isNotEmpty()){
                var bean = BannerBean()
                bean.path=it.obj.video
                bean.type=1
                BannerArray.add(bean)
            }
            // An empty litpics still splits into one empty string, which becomes an image item
            // with an empty path.
            val split = it.obj.litpics.split(",").toTypedArray()
            for (i in split.indices) {
                var bean = BannerBean()
                bean.path= split[i]
                bean.type=2
                BannerArray.add(bean)
            }

            // The page listener and the loader share this player. It stays null until displayImage
            // binds a video page.
            var videoPlayer: JzvdStd? = null
            banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Positions start at 0 and the total includes the video. With one video and
                    // two images, page 0 shows 图片1/3.
                    mTvPsNum.text = "图片${position + 1}/${BannerArray.size}"
                    // videoPlayer is the player displayImage first bound to the video item. Leaving
                    // a video page releases every Jzvd player.
                    if (BannerArray[position].type==1){
                        videoPlayer?.let { it.startVideo() }
                    }else{
                        Jzvd.releaseAllVideos()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })
            // Auto-play starts off. It is only switched on when a video completes.
            banner.setImages(BannerArray)
                .setImageLoader(object : ImageLoaderInterface<RelativeLayout> {
                    override fun createImageView(context: Context?): RelativeLayout {
                        return View.inflate(context, R.layout.banner_video_photo, null) as RelativeLayout
                    }

                    override fun displayImage(
                        context: Context?,
                        path: Any?,
                        imageView: RelativeLayout?
                    ) {
                        // Each page layout holds both an image view and a player, and visibility
                        // picks one by item type.
                        imageView1 = imageView!!.findViewById(R.id.mIvPhoto)
                        jzvdStd = imageView!!.findViewById(R.id.videoplayer)
                        if (path is BannerBean) {
                            if (path.type==1){
                                imageView1?.visibility = View.GONE
                                jzvdStd?.visibility = View.VISIBLE
                                if (videoPlayer == null) videoPlayer = jzvdStd
                                // relative paths are resolved against the server host
                                jzvdStd?.setUp(api.server(if (path.path.startsWith("http")) path.path else "http://api.example"+path.path), "")
                                Glide.with(context!!).load(api.server(if (path.path.startsWith("http")) path.path else "http://api.example"+path.path)).into(jzvdStd?.thumbImageView!!)
                                // Playback starts as soon as the video page is bound.
                                jzvdStd?.startVideo()

                                // Tapping the player stops auto-play so the banner does not page
                                // away during playback, and completion turns it back on.
                                jzvdStd?.setOnClickListener(object : JzvdStd.OnClickListener {
                                    override fun onClick() {
                                        banner.stopAutoPlay()
                                    }
                                })
                                jzvdStd?.setOnCompleteListener(object : JzvdStd.OnCompleteListener{
                                    override fun onComplete() {
                                        banner.startAutoPlay()
                                    }
                                })
                            }else{
                                imageView1?.visibility = View.VISIBLE
                                jzvdStd?.visibility = View.GONE
                                // Image paths get the same host prefix rule as the video but are
                                // not passed through api.server.
                                GlideHelper.setPsth(if (path.path.startsWith("http")) path.path else "http://api.example"+path.path,imageView1)
                            }
                        }
                    }
                }).isAutoPlay(false).start()
            // Empty entries are removed. Each pass removes the first "" still left, so "a,,b,"
            // becomes [a, "", b, ""] and then [a, b].
            var substring: List<String> = it.obj.bright_spot.split(",")
            for (i in substring.size-1 downTo 0){
                if (substring[i].isEmpty()){
                    substring = substring - ""
                }
            }
            homeRentAdapterAdapter.setNewData(substring)
            // When house_contract is null or empty, the property adapter keeps the data it already
            // had.
            if (!it.obj.house_contract.isNullOrEmpty()){
                var substring1: List<String> = it.obj.house_contract.split(",")
                for (i in substring1.size-1 downTo 0){
                    if (substring1[i].isEmpty()){
                        substring1 = substring1 - ""
                    }
                }
                homeRentProPertyAdapter.setNewData(substring1)
            }
            mTvLessorType.textView.text = it.obj.is_personal
            // The listing's is_personal is a display string compared with "个人", while the member's
            // is_personal below is an int flag where 1 means 个人.
            if (it.obj.is_personal == "个人") {
                mTvLessorType?.imageView?.setImageResource(R.mipmap.personal)
                mTvLessorType?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            } else {
                mTvLessorType?.imageView?.setImageResource(R.mipmap.company)
                mTvLessorType?.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }
            mTvTime.text = it.obj.time + "更新" + "  ${it.obj.browse}浏览"//更新时间浏览
            mTvHouseTlt.text = it.obj.title.toString() //标题
            mTvRentMoney.text = "${it.obj.money}元/月" //租金
            mTvRentMoneyName.text = "房租${it.obj.pay}"//房租
            mTvHouseType.text = it.obj.apartment//房型
            mTvAreaNum.text = it.obj.area//面积
            mTvMannerMsg.text = it.obj.houes_type//租赁方式
            mTvOrientedMsg.text = it.obj.dir//朝向
            mTvDecorationMsg.text = it.obj.houes_ren//装修
            mTvFloorMsg.text = "共${it.obj.title_floor}"//楼层
            mTvLookHouseMsg.text = it.obj.see_time//看房时间
            mTvCheckInMsg.text = "${it.obj.deposit}元"//入住押金
            // The avatar path always gets the host prefix, with no check for an "http" start like
            // the banner does.
            GlideHelper.setRoundPsth("http://api.example"+it.member.litpic,mIvLandlordPs) //头像
            mTvLandlordName.text = it.member.name//姓名
            SimpleRatingBarScore.setRating(it.member.score.toFloat())//评分
            mBTVListingType.textView.text = if (it.member.is_personal==1) "个人" else "企业"//发布
            if (it.member.is_personal==1){
                mBTVListingType?.imageView?.setImageResource(R.mipmap.personal)
                mBTVListingType?.textView?.setTextColor(Color.parseColor("#EAE4A7"))
            }else{
                mBTVListingType?.imageView?.setImageResource(R.mipmap.company)
                mBTVListingType?.textView?.setTextColor(Color.parseColor("#5B9E34"))
            }
            mTvAddress.textView.text =it.obj.house_area

            var lat = it.obj.lat
            var lng = it.obj.lng
            var lat1 = if (TextUtils.isEmpty(lat)) 39.906901 else lat.toDouble()
            var lng1 = if (TextUtils.isEmpty(lng)) 116.397972 else lng.toDouble()
            var latLng =  LatLng(lat1,lng1)
            // The camera targets the listing at zoom 18, tilt 30 and bearing 0.
            aMap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 30f, 0f)))
            aMap?.addMarker( MarkerOptions().position(latLng))
        })
    }

    override fun onResume() {
        super.onResume()
        // The map view needs its lifecycle calls passed on, so onResume, onPause, onDestroy and
        // onSaveInstanceState each forward to map.
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // All players are released on pause so that video does not keep playing after the screen
        // is left.
        Jzvd.releaseAllVideos()
    }


    override fun onBackPressed() {
        // When the Jzvd player takes the back press, for example to leave full screen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }
}
