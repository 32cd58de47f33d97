/*
 * Shows one rental listing's details. onCreate asks lesseeHouseDetailsVM for the listing and a
 * type list, and the observers in initData fill the screen when that LiveData emits. The listing
 * observer builds a banner with an optional video page followed by image pages, writes the text
 * fields, sets the collection and reserve flags, fills the highlights list and moves the map to
 * the listing's coordinates. The MapView named map gets each lifecycle call forwarded from the
 * activity. Video playback is tied to page selection, pause and back presses through Jzvd.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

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
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Bean.lesseeHouseDetailsBean
import com.example.spiderrental.Api.api
import com.example.spiderrental.R
import com.example.spiderrental.Ui.JzvdStd
import com.example.spiderrental.Ui.Lessor.home.adapter.HomeRentAdapterAdapter
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.ViewModel.lesseeHouseDetailsVM
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.loader.ImageLoaderInterface
import kotlinx.android.synthetic.main.activity_collection_house.*
import org.jetbrains.anko.textColor

class CollectionHouseActivity : AppCompatActivity() {

    var model: lesseeHouseDetailsVM? = null
    var aMap: AMap? = null
    var imageView1: ImageView? = null
    var jzvdStd: JzvdStd? = null
    /**
     * Reset to null on every listing emission, then set by displayImage to the first player bound
     * after that.
     */
    private var videoPlayer: JzvdStd? = null
    /**
     * Gains one ImgText per HomeTypeBean on each TypeBeans emission and is never cleared, so
     * repeated emissions append the same entries again.
     */
    var ConfigurationArray = ArrayList<ImgText>()
    var homeRentAdapterAdapter: HomeRentAdapterAdapter = HomeRentAdapterAdapter()
    /**
     * ID and user_id stay -1 until the listing observer copies the listing's id and member_id into
     * them.
     */
    var ID=-1
    var user_id=-1
    var isreserve=false
    var isLookHouse=false
    var isCollection=false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_house)
        // The MapView must receive onCreate with the saved state before map.map is read below,
        // because its lifecycle is forwarded by hand.
        map.onCreate(savedInstanceState)
        model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(BaseApplication.getInstance())).get(lesseeHouseDetailsVM::class.java)
        statusBar()
        // The null check keeps this setup to a single run, and the zoom buttons are hidden.
        if (aMap == null) {
        aMap = map.map
        aMap?.uiSettings?.setZoomControlsEnabled(false)
    }
    HomeRentRecyclerView.adapter = homeRentAdapterAdapter
    // The listing id comes from the launching intent's extras and the second argument from the int
    // stored under "id" in SPCommon. Both default to -1, and a missing extras bundle throws on !!.
    model?.getLesseeHomeData(this, intent!!.extras!!.getInt("id",-1), SPCommon.getInt("id",-1))
    GlideHelper.setRoundPsth("http://rental-images.example" + intent!!.extras!!.getString("headPortrait"), mIvLandlordPs)
    mTvLandlordName.text = intent.extras!!.getString("Name")
    // LiveData still delivers a value set before observation once the activity is active, so
    // registering the observers in initData after these requests is enough.
    model?.getTypeBean(this, "houes_mat")
    initData()
}

    private fun statusBar() {
        ImmersionBar.with(this).reset().transparentStatusBar().init()
    }
    private fun initData() {
        model?.TypeBeans?.observe(this, object : Observer<List<HomeTypeBean>> {
            override fun onChanged(typeBeans: List<HomeTypeBean>) {
                for (i in typeBeans.indices) {
                    // Both img and litpic paths are prefixed with the image host, and each entry's
                    // flag starts false.
                    ConfigurationArray.add(ImgText("http://rental-images.example" + typeBeans[i].img, "http://rental-images.example" + typeBeans[i].litpic, typeBeans[i].name, false))
                }
            }
        })

        model?.listingDetailsBean?.observe(this, object : Observer<lesseeHouseDetailsBean?> {
            override fun onChanged(referenceBean: lesseeHouseDetailsBean?) {
                val bannerArray = java.util.ArrayList<BannerBean>()
                // Cleared so that displayImage picks up the first video page of this emission and
                // not a player from an earlier banner.
                videoPlayer = null
                // referenceBean!! throws if the LiveData emits null. A non-empty video becomes the
                // first page, so the pages run video first, then images.
                if (referenceBean!!.video.length > 0) {
                    val bannerBean = BannerBean()
                    bannerBean.path = referenceBean.video
                    bannerBean.type = 1
                    bannerArray.add(bannerBean)
                }
                // Splitting "a.jpg,b.jpg" gives two image pages, while an empty litpics still
                // yields one page with an empty path.
                val strings = referenceBean.litpics.split(",").toTypedArray()
                for (j in strings.indices) {
                    val bannerBean = BannerBean()
                    bannerBean.path = strings[j]
                    bannerBean.type = 2
                    bannerArray.add(bannerBean)
                }
                banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // The counter includes the video page: one video plus three images gives 4
                        // pages, and position 0 shows 1/4.
                        mTvPsNum.text = "图片" + (position + 1) + "/" + bannerArray.size
                        val bannerBean = bannerArray[position]
                        if (bannerBean.type == 1) {
                            // videoPlayer is the player of the first video page bound in
                            // displayImage, the page the pager settles on.
                            if (videoPlayer != null) videoPlayer!!.startVideo()
                        } else {
                            // Selecting an image page stops every player.
                            Jzvd.releaseAllVideos()
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
                banner.setImages(bannerArray)
                        .setImageLoader(object : ImageLoaderInterface<RelativeLayout> {
                            override fun displayImage(context: Context?, path: Any?, imageView: RelativeLayout?) {
                                // Runs for each page as it is bound. imageView1 and jzvdStd are
                                // overwritten each time, so they point at the most recently bound
                                // page.
                                imageView1 = imageView!!.findViewById<ImageView>(R.id.mIvPhoto)
                                jzvdStd = imageView.findViewById<JzvdStd>(R.id.videoplayer)
                                if (path is BannerBean) {
                                    if (path.type == 1) {
                                        imageView1?.visibility = View.GONE
                                        jzvdStd?.visibility = View.VISIBLE
                                        if (videoPlayer == null) videoPlayer = jzvdStd
                                        // Relative paths get the image host prepended before
                                        // api.server is applied, and paths starting with http pass
                                        // through unchanged. The thumbnail below uses the same
                                        // address.
                                        jzvdStd?.setUp(api.server(if (path.path.startsWith("http")) path.path else "http://rental-images.example" + path.path), "")
                                        Glide.with(context!!).load(api.server(if (path.path.startsWith("http")) path.path else "http://rental-images.example" + path.path)).into(jzvdStd?.thumbImageView!!)

                                        // Playback starts as soon as the video page is bound.
                                        jzvdStd?.startVideo()
                                        // Tapping the player halts banner auto play, and the
                                        // completion listener restarts it, even though the builder
                                        // below starts the banner with auto play off.
                                        jzvdStd?.setOnClickListener(object : JzvdStd.OnClickListener {
                                            override fun onClick() {
                                                banner.stopAutoPlay()
                                            }
                                        })
                                        jzvdStd?.setOnCompleteListener(object : JzvdStd.OnCompleteListener {
                                            override fun onComplete() {
                                                banner.startAutoPlay()
                                            }
                                        })
                                    } else {
                                        imageView1?.visibility = View.VISIBLE
                                        jzvdStd?.visibility = View.GONE
                                        GlideHelper.setPsth(if (path.path.startsWith("http")) path.path else "http://rental-images.example" + path.path, imageView1)
                                    }
                                }
                            }

                            override fun createImageView(context: Context?): RelativeLayout {
                                return View.inflate(context, R.layout.banner_video_photo, null) as RelativeLayout
                            }
                        })
                        .isAutoPlay(false)
                        .start()
                ID = referenceBean.id //id
                user_id = referenceBean.member_id //出租方id
                mTvTime.text = referenceBean.time + "更新" + "  " + referenceBean.browse + "浏览" //最新信息
                mTvHouseTlt.text = referenceBean.title //标题
                mTvLessorType.textView.text = referenceBean.is_personal //个人，公司
                mBTVListingType.textView.text = referenceBean.is_personal + "房源" //个人，公司
                // Any is_personal value other than the literal checked here gets the company icon
                // and colour on both views.
                if (referenceBean.is_personal == "个人") {
                    mTvLessorType.imageView?.setImageResource(R.mipmap.personal)
                    mTvLessorType.textView?.textColor = Color.parseColor("#EAE4A7")
                    mBTVListingType.imageView?.setImageResource(R.mipmap.personal)
                    mBTVListingType.textView?.textColor = Color.parseColor("#EAE4A7")
                } else {
                    mTvLessorType.imageView?.setImageResource(R.mipmap.company)
                    mTvLessorType.textView?.textColor = Color.parseColor("#5B9E34")
                    mBTVListingType.imageView?.setImageResource(R.mipmap.company)
                    mBTVListingType.textView?.textColor = Color.parseColor("#5B9E34")
                }
                mTvRentMoney.text = referenceBean.money + "元/月"
                mTvHouseType.text = referenceBean.apartment
                mTvRentMoneyName.text = "房租(" + referenceBean.pay + ")"
                mTvAreaNum.text = referenceBean.area
                mTvMannerMsg.text = referenceBean.houes_type
                mTvOrientedMsg.text = referenceBean.dir
                mTvDecorationMsg.text = referenceBean.houes_ren
                mTvFloorMsg.text = referenceBean.title_floor
                mTvCheckInMsg.text = referenceBean.deposit + "元"
                mTvLookHouseMsg.text = referenceBean.see_time
                mTvAddress.textView.text = referenceBean.house_area
                // Any non-zero shoucang counts as collected, and the icon and label follow that
                // flag.
                isCollection = referenceBean.shoucang != 0
                Collection.findViewById<ImageView>(R.id.icon).setImageResource(if (isCollection) R.mipmap.collection_ok else R.mipmap.collection_no)
                Collection.textView.text = if (isCollection) "已收藏" else "收藏"
                mTvTenantClaimMsg.text = referenceBean.describe
                // isreserve is true only when status equals 1.
                isreserve = referenceBean.status == 1
                // Empty entries come from adjacent or trailing commas. The backward walk removes
                // one "" per empty slot, so "a,,b," splits into [a, "", b, ""] and ends as [a, b].
                var split = referenceBean.bright_spot.split(",")
                    // drop empty entries
                    for (k in split.size - 1 downTo 0) {
                        if (split[k].length==0){
                            split=split- ""
                        }
                    }
                homeRentAdapterAdapter.setNewData(split)
                val lat = if (TextUtils.isEmpty(referenceBean.lat)) {//纬度
                    39.906901
                } else {
                    referenceBean.lat.toDouble()
                }
                val lng = if (TextUtils.isEmpty(referenceBean.lng)) {//经度
                    116.397972
                } else {
                    referenceBean.lng.toDouble()
                }
                val latLng = LatLng(lat, lng)
                // CameraPosition takes target, zoom, tilt and bearing, so the camera goes to zoom
                // 18 with a 30 degree tilt and no rotation. Each emission adds another marker
                // without removing earlier ones.
                aMap?.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 18f, 30f, 0f)))
                aMap?.addMarker(MarkerOptions().position(latLng))
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // The map resumes along with the activity.
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
        // Pausing also stops every Jzvd player, so no video keeps playing while the activity is in
        // the background.
        Jzvd.releaseAllVideos()
    }

    override fun onBackPressed() {
        // When Jzvd.backPress returns true the player has handled the press, and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map is destroyed after the activity's own onDestroy.
        map.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map stores its own state into the same bundle that onCreate later hands back to
        // map.onCreate.
        map.onSaveInstanceState(outState)
    }
}
