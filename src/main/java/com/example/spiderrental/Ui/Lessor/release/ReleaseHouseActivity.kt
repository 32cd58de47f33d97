/*
 * Publishes a new rental listing, or edits an existing one when the launching intent carries
 * extras with an "id", through one long form. The view model's LiveData feed option lists, listing
 * details, upload results and OSS credentials back into the observers set up in initData. The
 * Release button validates the form and then starts a chain: proof photos, then other photos, then
 * the video, and finally the release or edit call. Each step's observer or callback starts the
 * next step. The main image is uploaded as soon as it is picked. Fields such as imageOther,
 * imageProve, videoPath, highlightsList and deployList carry state between these steps. In
 * new-listing mode the form is saved as a draft when the screen closes and read back when it
 * opens.
 */
package com.example.spiderrental.Ui.Lessor.release

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.release.Adapter.DeployAdapter
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.PictureSelectConfig
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.example.spiderrental.aop.annotation.Permission
import com.google.android.flexbox.FlexboxLayout
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import kotlinx.android.synthetic.main.activity_release_house.*
import org.jetbrains.anko.textColor

/**
 * Every submission path (getRelease or getEdit) reads the same member fields and form views at the
 * moment it runs, so each upload step must leave its result in a field before it starts the next
 * step.
 */
class ReleaseHouseActivity: BaseActivity<ReleaseHouseVM>() {
    /**
     * The selection ids (house_type through house_ren) stay -1 until a pick comes back in
     * onActivityResult or the listing details load. Release refuses to submit while any of them is
     * still -1.
     */
    var house_type = -1  //类型
    var house_city = -1  //城市
    var house_apartment = -1  //户型
    var house_pay = -1  //付款方式
    var house_dir = -1 //朝向
    var house_ren = -1  //适合人群
    /**
     * 1 means a deposit is collected and 2 means it is not; -1 means nothing is chosen yet. Only
     * the value 1 makes the deposit field required.
     */
    var isCollect = -1
    /**
     * Local path of the picked video, passed to uploadFile. It is set only by request code 2 in
     * onActivityResult.
     */
    var videoPathIsNo: String = "" //上传视频对应的账号

    //图片地址
    var imageMain = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //展示主图
    /**
     * Comma-joined list of other-photo addresses sent with the form. Release rebuilds it from the
     * grid, and the upload handlers append the newly uploaded paths to it.
     */
    var imageOther = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //其他图
    var imageProve = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png" //上传证明图
    /**
     * OSS address of the uploaded video, set in uploadFile's onSuccess. In edit mode it starts as
     * the listing's stored video.
     */
    var videoPath = ""  //上传视频播放地址
    /**
     * The next four flags mark that a new local file was picked in this session. Release uses them
     * to decide which upload steps to run.
     */
    var isImgs = false  //是否添加其他图片
    var IsmainImg = false //是否添加主图
    /**
     * True from the moment a main image is picked until its upload result or an error arrives. An
     * edit is not sent directly while it is true.
     */
    private var mainImgUploading = false //主图是否正在上传
    var isProveImg =false //是否添加证明图
    var isvideo = false //是否添加视频
    var isDeploy = false //是否选中配置
    var isHighlights = false //是否选中亮点
    /**
     * Two grid adapters for the same item layout, one for other photos and one for proof photos.
     * The isProve flag is what tells them apart.
     */
    var adapter = OtherAdapter(false) //其他图片适配器
    var proveAdapter = OtherAdapter(true)                    //证件上传图片
    /**
     * Holds the paths shown in the other-photo grid. Its last entry is always the empty string,
     * which the adapter draws as the add tile.
     */
    var array: ArrayList<String> = ArrayList() //展示其他图列表
    var arrayProve: ArrayList<String> = ArrayList()  //用来展示证件
    /**
     * Local paths still to upload. The proof step fills it first, and the HomeProves handler later
     * replaces it with the other-photo paths.
     */
    var arrayNew: ArrayList<String> = ArrayList() //拼接好的其他图地址

    //亮点 配置存放容器
    var arrayDeploy: ArrayList<HomeTypeBean> = ArrayList()
    /**
     * Highlight options. Their isSelected flags are toggled in place by the flex item views and
     * read at Release.
     */
    var arrayHighlights: ArrayList<HomeTypeBean> = ArrayList()
    var AreaBeans: ArrayList<AreaBean> = ArrayList()  //城市存放列表
    /**
     * Built from the configuration options in the same order as arrayDeploy. Release relies on
     * index i meaning the same option in both lists.
     */
    var configurationArray:ArrayList<ImgText> = ArrayList()//配置列表
    var configurationAdapter = DeployAdapter() //亮点的配置布局  如  有卫生  有wifi......

    /**
     * Comma-joined ids of the chosen highlights and configurations, rebuilt on each Release click,
     * for example "2,5".
     */
    var highlightsList: String = ""  //亮点数据
    var deployList: String = "" //配置数据
    var ImagsOlder:String ="" //图片上传前后顺序
     /**
      * Null until the OSS credentials arrive in upSecurityTokenBeans. uploadFile dereferences it
      * with !!.
      */
     private var oss: OSS? = null
    /**
     * The key id, secret and token are filled from the server's credential response. They are not
     * set anywhere else in this class.
     */
    private  var OSS_ACCESS_KEY_ID: String? = null
    private  var OSS_ACCESS_KEY_SECRET: String? = null
    private var OSS_SECURITY_TOKEN: String? = null
    /**
     * The endpoint and bucket defaults are replaced by the values in the credential response. The
     * endpoint is also the prefix of videoPath.
     */
    private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME: String? = "sample-media"

    private val Tag = "shangchuan"
     /**
      * Date and FileName are set just before uploadFile is called, so that onSuccess can rebuild
      * the same object key into videoPath.
      */
     private var Date: String? = null
     private var FileName: String? = null
    /**
     * Created on the first valid Release click and reused after that. The upload and result
     * handlers check it for null before they touch it.
     */
    private var loadingDialog: UpDataDialog? = null

    override fun GetClass(): Class<*> {
        return ReleaseHouseVM::class.java
    }


    /**
     * The two branches follow the intent: no extras means a new listing and a draft restored from
     * SPCommon, while extras mean an edit that is filled in later by listingDetailsBean.
     */
    override fun initEventAndView() {
        val extras = intent
        // Only intent.extras is tested here, so any extras at all switch the screen into edit
        // mode.
        if(extras.extras == null){
            topBar.setTitle("发布房源")
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            type.text = "类型"
            type.textView.textSize = 14f
            type.detailText = SPCommon.getString("ReleaseHouseActivity_type_name" , "请选择出租类型")
            type.detailTextView.textSize = 12f
            area.text = "所在区域"
            area.textView.textSize = 14f
            area.detailTextView.textSize = 12f
            area.detailText = SPCommon.getString("ReleaseHouseActivity_city_name" , "请选择区域")
            area.detailTextView.setTextColor(Color.parseColor("#999999"))
            communityName.text = "小区名称"
            communityName.detailText = SPCommon.getString("ReleaseHouseActivity_communityName" , "请选择发布小区")
            communityName.textView.textSize = 14f
            communityName.detailTextView.textSize = 12f
            communityName.detailTextView.setTextColor(Color.parseColor("#999999"))
            houseType.text = "户型"
            houseType.detailText = SPCommon.getString("ReleaseHouseActivity_houseType_name" , "请选择户型")
            houseType.textView.textSize = 14f
            houseType.detailTextView.textSize = 12f
            houseType.detailTextView.setTextColor(Color.parseColor("#999999"))
            paymentMethods.text = "付费方式"
            paymentMethods.detailText = SPCommon.getString("ReleaseHouseActivity_pay_name" , "请选择付费方式")
            paymentMethods.textView.textSize = 14f
            paymentMethods.detailTextView.textSize = 12f
            paymentMethods.detailTextView.setTextColor(Color.parseColor("#999999"))
            face.text = "朝向"
            face.detailText = SPCommon.getString("ReleaseHouseActivity_dir_name" , "请选择朝向")
            face.textView.textSize = 14f
            face.detailTextView.textSize = 12f
            face.detailTextView.setTextColor(Color.parseColor("#999999"))
            decoration.text = "装修"
            decoration.detailText = SPCommon.getString("ReleaseHouseActivity_ren_name" , "请选择装修方式")
            decoration.textView.textSize = 14f
            decoration.detailTextView.textSize = 12f
            decoration.detailTextView.setTextColor(Color.parseColor("#999999"))
            // Both photo grids use three columns.
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            // The empty entry is the add tile. It must stay last, because onActivityResult inserts
            // new paths at size - 1 and OtherAdapter draws the last position as the plus image.
            array.add("")
            adapter.setNewData(array)

            provePhoto.layoutManager = GridLayoutManager(mContext, 3)
            provePhoto.adapter = proveAdapter
            arrayProve.add("")
            proveAdapter.setNewData(arrayProve)

            // Each value is read back under the key that onDestroy writes it to, so the two lists
            // of keys must stay in step.
            house_type = SPCommon.getInt("ReleaseHouseActivity_type_id" , -1)
            name.setText(SPCommon.getString("ReleaseHouseActivity_name" , ""))
            phone.setText(SPCommon.getString("ReleaseHouseActivity_phone" , ""))
            house_city = SPCommon.getInt("ReleaseHouseActivity_city_id" , -1)
            number.setText(SPCommon.getString("ReleaseHouseActivity_number" , ""))
            house_apartment = SPCommon.getInt("ReleaseHouseActivity_houseType_id" , -1)
            WhereaboutsLevel.setText(SPCommon.getString("ReleaseHouseActivity_WhereaboutsLevel" , ""))
            AllLevel.setText(SPCommon.getString("ReleaseHouseActivity_AllLevel" , ""))
            ConstructionArea.setText(SPCommon.getString("ReleaseHouseActivity_ConstructionArea" , ""))
            Rent.setText(SPCommon.getString("ReleaseHouseActivity_Rent" , ""))
            isCollect = SPCommon.getInt("ReleaseHouseActivity_IsCollect" , -1)
            deposit.setText(SPCommon.getString("ReleaseHouseActivity_deposit" , ""))
            house_pay = SPCommon.getInt("ReleaseHouseActivity_pay_id" , -1)
            house_dir = SPCommon.getInt("ReleaseHouseActivity_dir_id" , -1)
            house_ren = SPCommon.getInt("ReleaseHouseActivity_ren_id" , -1)
            viewingTime.setText(SPCommon.getString("ReleaseHouseActivity_viewingTime" , ""))
            textTlt.setText(SPCommon.getString("ReleaseHouseActivity_textTlt" , ""))
            descTxt.setText(SPCommon.getString("ReleaseHouseActivity_descTxt" , ""))
            // The draft's isCollect of 1 checks the "collect" button. Any other value, including
            // -1, checks the other one, which fires the RadioGroup listener and sets isCollect to
            // 2, but only if initClick has already registered that listener.
            if(isCollect == 1){
                RadioGroupAll.check(RadioButtonOk.id)
            } else{
                RadioGroupAll.check(RadioButtonNo.id)
            }
        } else{
            // In edit mode the grids are left without data here, and listingDetailsBean fills them
            // with the stored photos followed by the add tile.
            topBar.setTitle("编辑房源")
            topBar.addLeftBackImageButton().setOnClickListener { finish() }
            otherPhoto.layoutManager = GridLayoutManager(mContext, 3)
            otherPhoto.adapter = adapter
            provePhoto.layoutManager = GridLayoutManager(mContext, 3)
            provePhoto.adapter = proveAdapter
        }

        // The configuration grid uses five columns.
        mRecyclerViewConfiguration.layoutManager = GridLayoutManager(this , 5)
        mRecyclerViewConfiguration.adapter = configurationAdapter

        descLabel.text = "补充说明"
        descLabel.setDetailText("")
        descLabel.textView.textSize = 14f
        descLabel.detailTextView.textSize = 12f

        assess.text = "房价评估"
        assess.textView.textSize = 14f
        // The two option lists are requested with the flags 0 and 1. Their observers in initData
        // each mark one list as loaded, and the listing details are fetched only after both have
        // arrived.
        model.getHouseType(mContext, "houes_label", 0)
        model.getHouseType(mContext, "houes_mat", 1)
        // Fetches the OSS credentials. A video upload can only start after upSecurityTokenBeans
        // has built the client from them.
        model.getOss(mContext)
    }

    /**
     * The observers here carry out every asynchronous step: the option lists, the listing details,
     * the upload results, the final submit results and the OSS credentials.
     */
    override fun initData() {
        // AreaBeanObserver is given the activity, so it can use this screen when the area list for
        // a community arrives.
        model.AreaBeans.observe(this, AreaBeanObserver(this))
        // Highlight options: in new mode the chips are added at once. In edit mode they are added
        // later, in listingDetailsBean, after their selected state is known.
        model.HomeTypeBeans.observe(this, Observer {
            isHighlights = true
            // The cast requires that the emitted list is an ArrayList. Any other list type throws
            // ClassCastException here.
            arrayHighlights= it as ArrayList<HomeTypeBean>
            // In edit mode no chips are added here. This stops the listing-details handler from
            // adding the same chips a second time.
            if (intent.extras==null) {
                for (i in arrayHighlights.indices) {
                    findViewById<FlexboxLayout>(R.id.FlexboxLayoutHighlights).addView(
                            createNewFlexItemTextView(
                                    arrayHighlights[i]
                            )
                    )
                }
            }
            // load the listing for editing once both option lists are in
            if (isHighlights&&isDeploy){
                if (intent.extras!=null){
                    model.getListingDetails(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
                }
            }
        })
        // Configuration options: each one becomes an ImgText with both image paths prefixed by the
        // file host and its selection set to false.
        model.Deploys.observe(this, Observer {
            isDeploy = true
            arrayDeploy= it as ArrayList<HomeTypeBean>
            // configurationArray is appended to and never cleared, so every emission adds another
            // full set of entries after the earlier ones.
            for (i in it.indices){
                configurationArray.add(ImgText("http://files.example${it[i].img}","http://files.example${it[i].litpic}",it[i].name,false))
            }
            configurationAdapter.setNewData(configurationArray)
            // Whichever of the two option lists arrives second triggers the listing-details
            // request, so the order of arrival does not matter.
            if (isHighlights&&isDeploy){
                if (intent.extras!=null){
                    model.getListingDetails(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
                }
            }
        })
        // Result of the main-image upload. imageMain holds the prefixed path from here on.
        model.HomeRecommend.observe(this, Observer {
            imageMain = "http://files.example${it.src}"
            mainImgUploading = false
            // An edit that was waiting for this main image is sent now.
            if (loadingDialog?.isShowing == true&&!isImgs&&!isvideo&&intent.extras!=null&&!isProveImg){
                editDirectly()
            }
        })
        // Result of the other-photo upload step. Each returned path gets the file host prefix and
        // a trailing comma, and these are added to what Release or HomeProves kept.
        model.HomeRecommends.observe(this, Observer {
            if (it.src.isNotEmpty()){
                for (i in it.src.indices){
                    imageOther+="http://files.example${it.src[i]},"
                }
            }
            // drop the trailing separator
            imageOther=imageOther.substring(0,imageOther.length-1)
            // A picked video is the next step. Otherwise the form is submitted from here.
            if (isvideo){
                    FileName = "${System.currentTimeMillis()}.mp4"
                    Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                    uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
            }else{
                // no extras: publish a new listing, otherwise edit the given one
                if (intent.extras==null) {
                    // Arguments follow the order getEdit uses, without the listing id. The name,
                    // phone and other text are read from the views at this moment, not copied at
                    // the time of the click.
                    model.getRelease(
                            this.mContext,
                            SPCommon.getInt("id", -1),
                            house_type.toString(),
                            findViewById<EditText>(R.id.name).text.toString(),
                            findViewById<EditText>(R.id.phone).text.toString(),
                            house_city.toString(),
                            findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                            findViewById<EditText>(R.id.number).text.toString(),
                            house_apartment.toString(),
                            findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                            findViewById<EditText>(R.id.AllLevel).text.toString(),
                            findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                            findViewById<EditText>(R.id.Rent).text.toString(),
                            isCollect.toString(),
                            findViewById<EditText>(R.id.deposit).text.toString(),
                            house_pay.toString(),
                            house_dir.toString(),
                            house_ren.toString(),
                            findViewById<EditText>(R.id.viewingTime).text.toString(),
                            highlightsList,
                            findViewById<EditText>(R.id.textTlt).text.toString(),
                            imageMain,
                            videoPath,
                            imageOther,
                            deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString(),
                            imageProve
                    )
                }else{
                    // Edit takes the user id from SPCommon and the listing id from the launching
                    // intent, followed by the same fields as getRelease.
                    model.getEdit(
                            this.mContext,
                            SPCommon.getInt("id", -1),
                            intent.extras!!.getInt("id"),
                            house_type.toString(),
                            findViewById<EditText>(R.id.name).text.toString(),
                            findViewById<EditText>(R.id.phone).text.toString(),
                            house_city.toString(),
                            findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                            findViewById<EditText>(R.id.number).text.toString(),
                            house_apartment.toString(),
                            findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                            findViewById<EditText>(R.id.AllLevel).text.toString(),
                            findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                            findViewById<EditText>(R.id.Rent).text.toString(),
                            isCollect.toString(),
                            findViewById<EditText>(R.id.deposit).text.toString(),
                            house_pay.toString(),
                            house_dir.toString(),
                            house_ren.toString(),
                            findViewById<EditText>(R.id.viewingTime).text.toString(),
                            highlightsList,
                            findViewById<EditText>(R.id.textTlt).text.toString(),
                            imageMain,
                            videoPath,
                            imageOther,
                            deployList,
                            findViewById<EditText>(R.id.descTxt).text.toString(),
                            imageProve
                    )
                }

            }
        })
        // Result of the proof-photo upload, which is the first step of the chain when new proof
        // photos were picked. It adds the prefixed paths to the kept proof entries that Release
        // collected.
        model.HomeProves.observe(this, Observer {
            if (it.src.isNotEmpty()){
                for (i in it.src.indices){
                    imageProve+="http://files.example${it.src[i]},"
                }
            }
            // Removes the final comma. This needs imageProve to be non-empty at this point.
            imageProve=imageProve.substring(0,imageProve.length-1)
            // If new other photos are pending, they are uploaded next and HomeRecommends continues
            // the chain. Otherwise this handler goes straight to the video or the submit.
            if (isImgs) {
                // keep already uploaded images, collect local ones for upload
                imageOther = ""
                // imageOther is rebuilt from the grid: http addresses and "/upload" paths are kept
                // as they are with a trailing comma, and local paths are queued in arrayNew.
                arrayNew = arrayListOf<String>()
                // The add-tile entry is empty and is skipped by the length check.
                for (j in array.indices) {
                        if (array[j].length>0){
                            if (!array[j].startsWith("http")){
                                if (array[j].startsWith("/upload")){
                                    imageOther +=  "${array[j]},"
                                }else{
                                    arrayNew.add(array[j])
                                }
                            }else{
                                imageOther +=  "${array[j]},"
                            }
                        }
                }
                // Only the local paths are sent. Kept entries are already in imageOther, and
                // HomeRecommends adds the new ones after them.
                model.UpLoadImgMsgs(mContext,arrayNew)
            }else{
                // Same order as in HomeRecommends: video first if one was picked, otherwise
                // release or edit.
                if (isvideo){
                    FileName = "${System.currentTimeMillis()}.mp4"
                    Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                    uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
                }else{
                    if (intent.extras==null) {
                        model.getRelease(
                                this.mContext,
                                SPCommon.getInt("id", -1),
                                house_type.toString(),
                                findViewById<EditText>(R.id.name).text.toString(),
                                findViewById<EditText>(R.id.phone).text.toString(),
                                house_city.toString(),
                                findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                                findViewById<EditText>(R.id.number).text.toString(),
                                house_apartment.toString(),
                                findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                                findViewById<EditText>(R.id.AllLevel).text.toString(),
                                findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                                findViewById<EditText>(R.id.Rent).text.toString(),
                                isCollect.toString(),
                                findViewById<EditText>(R.id.deposit).text.toString(),
                                house_pay.toString(),
                                house_dir.toString(),
                                house_ren.toString(),
                                findViewById<EditText>(R.id.viewingTime).text.toString(),
                                highlightsList,
                                findViewById<EditText>(R.id.textTlt).text.toString(),
                                imageMain,
                                videoPath,
                                imageOther,
                                deployList,
                                findViewById<EditText>(R.id.descTxt).text.toString(),
                                imageProve
                        )
                    }else{
                        model.getEdit(
                                this.mContext,
                                SPCommon.getInt("id", -1),
                                intent.extras!!.getInt("id"),
                                house_type.toString(),
                                findViewById<EditText>(R.id.name).text.toString(),
                                findViewById<EditText>(R.id.phone).text.toString(),
                                house_city.toString(),
                                findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                                findViewById<EditText>(R.id.number).text.toString(),
                                house_apartment.toString(),
                                findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                                findViewById<EditText>(R.id.AllLevel).text.toString(),
                                findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                                findViewById<EditText>(R.id.Rent).text.toString(),
                                isCollect.toString(),
                                findViewById<EditText>(R.id.deposit).text.toString(),
                                house_pay.toString(),
                                house_dir.toString(),
                                house_ren.toString(),
                                findViewById<EditText>(R.id.viewingTime).text.toString(),
                                highlightsList,
                                findViewById<EditText>(R.id.textTlt).text.toString(),
                                imageMain,
                                videoPath,
                                imageOther,
                                deployList,
                                findViewById<EditText>(R.id.descTxt).text.toString(),
                                imageProve
                        )
                    }

                }
            }
        })
        // Successful publish: the screen finishes and the loading dialog is closed. finish() leads
        // to onDestroy, which stores the form as the new draft.
        model.dataNull.observe(this, Observer {
            ToastUtil.show("发布成功")
            finish()
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        // Any view model error clears the main-image flag and closes the dialog, so the next
        // Release click can run direct sending again.
        model.error.observe(this, Observer {
            mainImgUploading = false
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        // Successful edit. Because extras are present, onDestroy saves no draft.
        model.editBean.observe(this, Observer {
            ToastUtil.show("修改成功")
            finish()
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        // Fills the form for editing. It runs only after both option lists are loaded, so the
        // highlight chips and configuration flags can be marked as selected.
        model.listingDetailsBean.observe(this, Observer {
            house_type = it.list.houes_type.toInt()
            house_city = it.list.region.toInt()
            house_apartment = it.list.apartment.toInt()
            house_pay = it.list.pay.toInt()
            house_dir = it.list.dir.toInt()
            house_ren = it.list.houes_ren.toInt()
            videoPath = it.list.video
            imageMain = it.list.litpic
            imageOther = it.list.litpics
            imageProve =  it.list.house_contract

            // Stored other photos go into the grid before the add tile. The same comma splitting
            // is used for the proof photos below.
            for (i in it.list.litpics.split(",").indices){
                array.add(it.list.litpics.split(",")[i])
            }
            // The add tile goes back at the end so that later picks are inserted before it.
            array.add("")
            adapter.setNewData(array)
            // Proof photos come from house_contract, split on commas like the other photos.
            for (i in it.list.house_contract.split(",").indices){
                arrayProve.add(it.list.house_contract.split(",")[i])
            }
            arrayProve.add("")
            proveAdapter.setNewData(arrayProve)
            // The list part of the response supplies the numeric ids, and the obj part supplies
            // the display texts shown in the rows.
            findViewById<QMUICommonListItemView>(R.id.type).text = "类型"
            findViewById<QMUICommonListItemView>(R.id.type).detailText = it.obj.houes_type
            findViewById<QMUICommonListItemView>(R.id.type).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.type).detailTextView.textSize = 12F
            findViewById<EditText>(R.id.name).setText(it.obj.name.toString())
            findViewById<EditText>(R.id.phone).setText(it.obj.mobile.toString())

            findViewById<QMUICommonListItemView>(R.id.area).text = "所在区域"
            findViewById<QMUICommonListItemView>(R.id.area).detailText = it.obj.region
            findViewById<QMUICommonListItemView>(R.id.area).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.area).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.area).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<QMUICommonListItemView>(R.id.communityName).text = "小区名称"
            findViewById<QMUICommonListItemView>(R.id.communityName).detailText = it.obj.house_area.toString()
            findViewById<QMUICommonListItemView>(R.id.communityName).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.communityName).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.communityName).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<EditText>(R.id.number).setText(it.obj.floor_no.toString())

            findViewById<QMUICommonListItemView>(R.id.houseType).text = "户型"
            findViewById<QMUICommonListItemView>(R.id.houseType).detailText = it.obj.apartment
            findViewById<QMUICommonListItemView>(R.id.houseType).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.houseType).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.houseType).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<EditText>(R.id.WhereaboutsLevel).setText(it.obj.floor.toString())
            // strip the trailing unit character
            findViewById<EditText>(R.id.AllLevel).setText(it.obj.title_floor.substring(0,it.obj.title_floor.length-1))
            // Drops the last character of the value, for example "18层" becomes "18". Like the
            // floor count above it, this needs at least one character, or substring throws.
            findViewById<EditText>(R.id.ConstructionArea).setText(it.obj.area.substring(0,it.obj.area.length-1))
            findViewById<EditText>(R.id.Rent).setText(it.obj.money.toString())

            // The deposit label in obj decides the radio choice and isCollect. Any other text
            // counts as no deposit (2).
            if (it.obj.is_money =="收押金" ){
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonOk).id)
                isCollect = 1
            }else{
                findViewById<RadioGroup>(R.id.RadioGroupAll).check(findViewById<RadioButton>(R.id.RadioButtonNo).id)
                isCollect = 2
            }
            findViewById<EditText>(R.id.deposit).setText(it.obj.deposit.toString())

            findViewById<QMUICommonListItemView>(R.id.paymentMethods).text = "付费方式"
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailText = it.obj.pay
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<QMUICommonListItemView>(R.id.face).text = "朝向"
            findViewById<QMUICommonListItemView>(R.id.face).detailText = it.obj.dir
            findViewById<QMUICommonListItemView>(R.id.face).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.face).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.face).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<QMUICommonListItemView>(R.id.decoration).text = "装修"
            findViewById<QMUICommonListItemView>(R.id.decoration).detailText = it.obj.houes_ren
            findViewById<QMUICommonListItemView>(R.id.decoration).textView.textSize = 14F
            findViewById<QMUICommonListItemView>(R.id.decoration).detailTextView.textSize = 12F
            findViewById<QMUICommonListItemView>(R.id.decoration).detailTextView.textColor = Color.parseColor("#999999")

            findViewById<EditText>(R.id.viewingTime).setText(it.obj.see_time)
            findViewById<EditText>(R.id.textTlt).setText(it.obj.title)
           // Relative image paths get the file host prefix, and values that already start with
           // http are used as they are.
           GlideHelper.setPsth(if (it.obj.litpic.startsWith("http"))it.obj.litpic else "http://files.example${it.obj.litpic}",findViewById<QMUIRadiusImageView>(R.id.mainImg))
            // The video row is only given an image when the listing has a video, and videoPath
            // already holds it for resubmission.
            if (it.obj.video.isNotEmpty()){
            GlideHelper.setPsth(if (it.obj.video.startsWith("http"))it.obj.video else "http://files.example${it.obj.video}",findViewById<QMUIRadiusImageView>(R.id.video))
            }
            // drop empty entries left by stray commas
            var ss =it.list.bright_spot.split(",")
            // Example: "3,7," splits into ["3","7",""], and removing the empty string leaves
            // ["3","7"].
            for (index in ss.indices.reversed()){
                if (ss[index].isEmpty()){
                    ss= ss.minus("")
                }
            }
            for (i in  arrayHighlights.indices){
                for (z in ss.indices){
                    // Each stored highlight must be a number. A non-numeric entry makes toInt
                    // throw NumberFormatException.
                    if (ss[z].toInt()==arrayHighlights[i].id){
                        arrayHighlights[i].selected=true
                    }
                }
                // The chips are added here in edit mode, after their selection is set, so they are
                // drawn in the right color from the start.
                findViewById<FlexboxLayout>(R.id.FlexboxLayoutHighlights).addView(createNewFlexItemTextView(arrayHighlights[i]))
            }
            // Stored configurations are matched to options by name, while Release sends them back
            // as ids from arrayDeploy.
            val s = it.obj.houes_mat.split(",").toTypedArray()
            for (x in 0 until configurationArray.size){
                for (c in 0..s.size-1){
                    if (configurationArray[x].text==s[c]){
                        configurationArray[x].select=true
                    }
                }
            }
            // The same list is set again so that the grid redraws with the restored selections.
            configurationAdapter.setNewData(configurationArray)
            findViewById<EditText>(R.id.descTxt).setText(it.obj.describe)
        })
        // Shows the price assessment results in a dialog that is 95% of the screen width, using
        // DialogAdapter for its rows.
        model.HousePriceAssessmentBeans.observe(this, Observer {
            // The assessment dialog ignores back presses and outside touches, so the close icon
            // (DismissDialogClickListener) is the only way out.
            val adapter= DialogAdapter()
            val view=View.inflate(mContext, R.layout.dialog_assess,null)
            val dialog= Dialog(mContext)
            dialog.setContentView(view)
            val dialogWindow = dialog.window
            val lp = dialogWindow?.attributes
            // dialog spans 95% of the screen width
            lp?.width = (QMUIDisplayHelper.getScreenWidth( mContext) * 0.95F).toInt()
            lp?.horizontalMargin =0F
            dialog.window?.attributes = lp
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            view.findViewById<ImageView>(R.id.close).setOnClickListener(DismissDialogClickListener(dialog))
            view.findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(mContext)
            view.findViewById<RecyclerView>(R.id.recycler).adapter=adapter
            adapter.setNewData(it)
        })
        // Builds the OSS client from the temporary credentials, which also replace the default
        // endpoint and bucket.
        model.upSecurityTokenBeans.observe(this, Observer {

            // temporary STS credentials for the OSS upload
            OSS_ACCESS_KEY_ID=it.accessKeyId

            OSS_ACCESS_KEY_SECRET=it.accessKeySecret

            OSS_SECURITY_TOKEN=it.securityToken
            OSS_END_POINT=it.endpoint
            OSS_BUCKET_NAME=it.bucket

            val conf = ClientConfiguration()
            // The connection and socket timeouts are 5 × 60 × 1000 = 300000 ms, which is five
            // minutes each. At most 5 requests run at once, and a failed request is retried up to
            // 2 times.
            conf.connectionTimeout = 5 * 60 * 1000
            conf.socketTimeout = 5 * 60 * 1000
            conf.maxConcurrentRequest = 5
            conf.maxErrorRetry = 2
            OSSLog.enableLog()


            // The STS provider takes the key id, secret and security token. If any of them is
            // null, uploads will not be authorized.
            val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET, OSS_SECURITY_TOKEN)

            // Replaces any earlier client. uploadFile always uses the most recent one.
            oss = OSSClient(mContext, OSS_END_POINT, credentialProvider, conf)
        })
    }

    /**
     * Release calls editDirectly only in edit mode with nothing pending. HomeRecommend calls it
     * when the main image upload finishes during an edit.
     */
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    /** Sends the edit with the form as it is, when nothing is left to upload first. */
    private fun editDirectly() {
        // Sends the edit in one call, with the argument order matching the getEdit calls in the
        // upload handlers.
        model.getEdit(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"),house_type.toString(),findViewById<EditText>(R.id.name).text.toString(),
            findViewById<EditText>(R.id.phone).text.toString(),house_city.toString(),findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),findViewById<EditText>(R.id.number).text.toString()
              ,house_apartment.toString(),findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),findViewById<EditText>(R.id.AllLevel).text.toString(),
            findViewById<EditText>(R.id.ConstructionArea).text.toString(),findViewById<EditText>(R.id.Rent).text.toString(), isCollect.toString(),findViewById<EditText>(R.id.deposit).text.toString(),
            house_pay.toString(),house_dir.toString(),house_ren.toString(),findViewById<EditText>(R.id.viewingTime).text.toString(),
            highlightsList,findViewById<EditText>(R.id.textTlt).text.toString(),imageMain,videoPath,imageOther,deployList,findViewById<EditText>(R.id.descTxt).text.toString()
        ,imageProve)
    }

    /**
     * Lets the user pick one video of at most 60 seconds. The result comes back with request code
     * 2.
     */
    private fun openSingleVideo(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .forResult(2)
    }
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    private fun openSingleImg(){
        // Lets the user pick one image. The result comes back with request code 1, where it is
        // shown and uploaded right away.
        PictureSelectConfig.OpenImageSelectOne(this,1)
    }
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    fun openMultiImg(count:Int,requestCode:Int){
        // Opens the gallery for up to count images. onActivityResult inserts the results for code
        // 3 into the other-photo grid and for code 301 into the proof grid.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(count)
                .forResult(requestCode)
    }

    /**
     * Sets up every click handler. Each selection row opens ReleaseHouseSelectActivity, and the
     * request code of the row decides which field onActivityResult fills.
     */
    override fun initClick() {
        // The price assessment needs a community name and a layout. Both are checked by comparing
        // the row text with its placeholder.
        findViewById<QMUICommonListItemView>(R.id.assess).setOnClickListener {
            if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString()=="请选择发布小区"){
                ToastUtil.show("请先选择小区")
                return@setOnClickListener
            }else if (findViewById<QMUICommonListItemView>(R.id.houseType).detailText.toString()=="请选择户型"){
                ToastUtil.show("请选择户型")
                return@setOnClickListener
            }
            // The community name text and the layout id are sent, and the results are shown by the
            // HousePriceAssessmentBeans observer.
            model.getHousePriceAssessment(mContext,findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),house_apartment.toString())
        }
        // RadioButtonNo sets isCollect to 2 and RadioButtonOk sets it to 1. The deposit is only
        // required when isCollect is 1.
        findViewById<RadioGroup>(R.id.RadioGroupAll).setOnCheckedChangeListener { group, _ ->
            when(group.checkedRadioButtonId){
                // Only these two buttons change isCollect. Checking a button from code, as the
                // draft restore and the listing details do, runs this listener too.
                R.id.RadioButtonNo->{isCollect = 2}
                R.id.RadioButtonOk->{isCollect = 1}
            }
        }
        // Communities depend on the area, so an area has to be chosen before the community list is
        // requested with the area's display name.
        findViewById<QMUICommonListItemView>(R.id.communityName).setOnClickListener {
            if (findViewById<QMUICommonListItemView>(R.id.area).detailText.toString()=="请选择区域"){
                ToastUtil.show("请选择所在区域")
            }else{
                model.getAreaBean(mContext,findViewById<QMUICommonListItemView>(R.id.area).detailText.toString())
            }
        }

        // Picking a main image uploads it at once (request code 1), unlike the other photos, which
        // wait for Release.
        findViewById<QMUIRadiusImageView>(R.id.mainImg).setOnClickListener {
            openSingleImg()
        }
        findViewById<QMUIRadiusImageView>(R.id.video).setOnClickListener {
            openSingleVideo()
        }

        // The type extra from "1" to "6" tells ReleaseHouseSelectActivity which list to show.
        // Request codes 4 to 9 route the pick back to type, area, layout, payment, orientation and
        // decoration.
        findViewById<QMUICommonListItemView>(R.id.type).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("type","1")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,4)
        }
        findViewById<QMUICommonListItemView>(R.id.area).setOnClickListener {  val bundle= Bundle()
            bundle.putString("type","2")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,5)
        }
        findViewById<QMUICommonListItemView>(R.id.houseType).setOnClickListener {  val bundle= Bundle()
            bundle.putString("type","3")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,6)
        }
        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("type","4")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,7)
        }
        findViewById<QMUICommonListItemView>(R.id.face).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("type","5")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,8)
        }
        findViewById<QMUICommonListItemView>(R.id.decoration).setOnClickListener {
            val bundle= Bundle()
            bundle.putString("type","6")
            startActivityForResult(ReleaseHouseSelectActivity::class.java,bundle,9)
        }
        // Release: build the id lists, validate the fields in order, then start the first pending
        // upload step, or send the edit directly when nothing is pending.
        findViewById<TextView>(R.id.Release).setOnClickListener {
            // Both lists are cleared first so that repeated clicks do not append to the result of
            // an earlier click.
            highlightsList = ""
            deployList = ""
            //房屋亮点
            for (i in 0 until arrayHighlights.size){
                // The flag was toggled by the chip click listener in createNewFlexItemTextView.
                if (arrayHighlights[i].isSelected)
                {
                    highlightsList+=("${arrayHighlights[i].id},")
                }
            }
            //房屋配置
            for (i in 0 until configurationArray.size){
                if (configurationArray[i].isSelect)
                {
                    // The index i works for both lists because the Deploys observer builds
                    // configurationArray in arrayDeploy's order.
                    deployList+=("${arrayDeploy[i].id},")
                }
            }
            // strip the trailing comma
            if (highlightsList.length>1){
                // Example: selected ids 2 and 5 give "2,5," and then "2,5".
                highlightsList=highlightsList.substring(0,highlightsList.length-1)
            }
            if (deployList.length>1){
                deployList=deployList.substring(0,deployList.length-1)
            }
                // Only the first failed check shows a message, and nothing is uploaded until every
                // check passes.
                if (house_type==-1){
                    ToastUtil.show("请选择类型")
                }else if (findViewById<EditText>(R.id.name).text.isEmpty()){
                    ToastUtil.show("请输入姓名")
                }else if (findViewById<EditText>(R.id.phone).text.isEmpty()){
                    ToastUtil.show("请输入联系方式")
                }else if (house_city==-1){
                    ToastUtil.show("请选择区域")
                }else if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString()=="请选择发布小区"){
                    ToastUtil.show("请选择发布小区")
                }else if (findViewById<EditText>(R.id.number).text.isEmpty()){
                    ToastUtil.show("请输入楼栋号")
                }else if (house_apartment==-1){
                    ToastUtil.show("请选择户型")
                }else if (findViewById<EditText>(R.id.WhereaboutsLevel).text.isEmpty()){
                    ToastUtil.show("请选择楼房所在层数")
                }else if (findViewById<EditText>(R.id.AllLevel).text.isEmpty()){
                    ToastUtil.show("请选择楼房所在层数")
                }else if (findViewById<EditText>(R.id.ConstructionArea).text.isEmpty()){
                    ToastUtil.show("请输入建筑面积")
                }else if(findViewById<EditText>(R.id.Rent).text.isEmpty()){
                    ToastUtil.show("请输入租金")
                }else if(findViewById<EditText>(R.id.deposit).text.isEmpty()&&isCollect==1){
                        ToastUtil.show("请输入押金")
                    }else if (house_pay==-1){
                        ToastUtil.show("请选择付费方式")
                }
                else if (house_dir==-1){
                        ToastUtil.show("请选择朝向")
                }
                else if (house_ren==-1){
                        ToastUtil.show("请选择装修方式")
                }
                else if (findViewById<EditText>(R.id.viewingTime).text.isEmpty()){
                    ToastUtil.show("请输入看房时间")
                }
                else if(highlightsList.isEmpty()){
                    ToastUtil.show("请选择亮点")
                }
                else if(findViewById<EditText>(R.id.textTlt).text.isEmpty()){
                    ToastUtil.show("请输入标题")
                }else if(deployList.isEmpty()){
                    ToastUtil.show("请选择房屋配置")
                }else if(intent.extras==null&&!IsmainImg){
                    ToastUtil.show("请添加房屋主图")
                }else if(intent.extras==null&&!isImgs){
                    ToastUtil.show("请添加房源其他图片")
                }else if(intent.extras==null&&!isProveImg){
                    ToastUtil.show("请添加房产证明")
                }else{
                    // The dialog can be closed with back but not by touching outside it. The
                    // upload callbacks still run after it is closed.
                    if (loadingDialog==null){
                        loadingDialog= UpDataDialog(mContext)
                    }
                    loadingDialog!!.setCancelable(true)
                    loadingDialog!!.setMsg("退出或关闭界面，会导致数据上传失败请稍后...")
                    loadingDialog!!.setCanceledOnTouchOutside(false)
                    //启动加载
                    loadingDialog!!.show()

                    // What the grids hold is what the save sends: stored photos removed from a
                    // grid are dropped here, and the upload steps below add the new ones.
                    imageOther = array.filter { it.startsWith("http")||it.startsWith("/upload") }.joinToString(",")
                    // Kept entries are those starting with http or "/upload". Local paths and the
                    // add tile are dropped here.
                    imageProve = arrayProve.filter { it.startsWith("http")||it.startsWith("/upload") }.joinToString(",")
                    // New proof photos come first. The HomeProves handler then moves on to other
                    // photos, the video or the submit, so none of the branches below run on this
                    // click.
                    if (isProveImg){
                        //房产证必须上传
                        imageProve=""
                        // The proof list is split: local files are queued for upload, and stored
                        // entries are kept in imageProve with a trailing comma for the HomeProves
                        // handler to extend.
                        arrayNew= ArrayList()
                        for (i in 0 until arrayProve.size){
                            if (arrayProve[i].isNotEmpty()&&!arrayProve[i].startsWith("http")&&!arrayProve[i].startsWith("/upload")){
                                arrayNew.add(arrayProve[i])

                            }else if (arrayProve[i].isNotEmpty()){
                                imageProve+="${arrayProve[i]},"
                            }
                        }
                        model.UpLoadImgProvesMsgs(mContext,arrayNew)
                    }
                    // An edit with new other photos but no new proof photo starts at the other-photo step.
                    if (isImgs&&!isProveImg){
                        // imageOther keeps its trailing comma so that HomeRecommends can append
                        // the uploaded paths and then trim once.
                        imageOther = array.filter { it.startsWith("http")||it.startsWith("/upload") }.joinToString("") { "$it," }
                        // Only local files are uploaded. The add tile and the stored entries are
                        // filtered out.
                        model.UpLoadImgMsgs(mContext,ArrayList(array.filter { it.isNotEmpty()&&!it.startsWith("http")&&!it.startsWith("/upload") }))
                    }

                    // The video is uploaded only when no other or proof images are pending. Its key is
                    // "videos/<date>/<millis>.mp4", for example "videos/<date>/1700000000000.mp4".
                    if (!isImgs&&isvideo&&!isProveImg){
                        // The millisecond file name and the date folder are saved in fields so
                        // that onSuccess can build the same key into videoPath.
                        FileName=System.currentTimeMillis().toString()+".mp4"
                        Date=TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                        uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
                    }
                     // The form is sent directly only when editing (extras present) with no
                     // main image, images, video or proof images waiting to upload.
                     if (!isImgs&&!isvideo&&intent.extras!=null&&!isProveImg&&!mainImgUploading){
                        // In edit mode, a main image still uploading postpones this call until the
                        // HomeRecommend observer sends it.
                        editDirectly()
                    }
                    Log.d("fabu",highlightsList+"-----------"+deployList+"++++++++++")

                }
        }

    }

    /**
     * Results are handled only for RESULT_OK. Codes 1, 2, 3 and 301 are media picks, codes 4 to 9
     * are the selection rows, and code 10 sets the community name.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode){
            RESULT_OK->{
                when(requestCode) {
                    301 -> {
                        // 插入到最后一项之前
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        // Each picked path goes in just before the empty add tile, so the tile
                        // stays last. For example, ["a", ""] plus b becomes ["a", "b", ""].
                        val size: Int = selectList.size
                        for(i in 0 until size){
                            arrayProve.add(arrayProve.size-1, selectList[i].path)
                        }
                        proveAdapter.setNewData(arrayProve)
                        isProveImg = true
                    }
                    // The picked image is shown at once and its upload starts, with
                    // mainImgUploading set until the result arrives.
                    1->{
                        // 显示主图并上传
                        var path=PictureSelector.obtainMultipleResult(data)[0]
                        GlideHelper.setPsth(path.path,findViewById<QMUIRadiusImageView>(R.id.mainImg))
                        var path1=PictureSelector.obtainMultipleResult(data)[0].path
                        mainImgUploading = true
                        model.UpLoadImgMsg(mContext,path1)
                        IsmainImg = true
                    }
                    2->{
                        // 显示视频并保存其路径
                        var path=PictureSelector.obtainMultipleResult(data)[0]
                        GlideHelper.setPsth(path.path,findViewById<QMUIRadiusImageView>(R.id.video))
                        // The video is only remembered here. It is uploaded at Release, after any
                        // photo uploads.
                        videoPathIsNo= PictureSelector.obtainMultipleResult(data)[0].path
                        isvideo = true
                    }
                    3->{
                        // 插入到最后一项之前
                        var list=PictureSelector.obtainMultipleResult(data)

                        for (i in list.indices){
                            // Same insertion before the add tile as for the proof photos, and
                            // isImgs then makes Release upload the new files.
                            array.add(array.size-1, list[i].path)
                        }
                        adapter.setNewData(array)
                        isImgs = true
                    }
                    10->{
                        var bundle=data?.extras
                        // When the result has no extras, the detail text is set to null.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText(if(bundle!=null) bundle.getString("community_name") else null)
                    }
                    4->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.type).setDetailText(bundle?.getString("name"))
                        // The id is read with !!, so a result without extras throws here. The same
                        // holds for codes 5 to 9.
                        house_type = bundle?.getInt("id")!!

                    }
                    5->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.area).setDetailText(bundle?.getString("name"))
                        house_city = bundle?.getInt("id")!!
                        // A new area makes the chosen community stale, so the row goes back to its
                        // placeholder, which validation rejects.
                        findViewById<QMUICommonListItemView>(R.id.communityName).setDetailText("请选择发布小区")
                    }
                    6->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.houseType).setDetailText(bundle?.getString("name"))
                        house_apartment = bundle?.getInt("id")!!
                    }
                    7->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.paymentMethods).setDetailText(bundle?.getString("name"))
                        house_pay = bundle?.getInt("id")!!
                    }
                    8->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.face).setDetailText(bundle?.getString("name"))
                        house_dir = bundle?.getInt("id")!!
                    }
                    9->{
                        var bundle=data?.extras
                        findViewById<QMUICommonListItemView>(R.id.decoration).setDetailText(bundle?.getString("name"))
                        house_ren = bundle?.getInt("id")!!
                    }
                }
            }
        }
    }

    /**
     * 添加到底部的流布局中
     */
    private fun createNewFlexItemTextView(bean: HomeTypeBean): TextView? {
        // Builds one highlight chip bound to bean. Clicking it flips bean.isSelected in place,
        // which Release reads later.
        val view = TextView(mContext)
        view.gravity = Gravity.CENTER
        view.text = bean.name
        view.textSize = 13f
        // Selected chips use white text and unselected ones amber. The click listener repeats this
        // rule so the color always matches the flag.
        view.textColor = Color.parseColor(if (bean.isSelected) "#ffffff" else "#FFBB13")
        view.background = mContext.resources.getDrawable(R.drawable.bg_radio_center1)
        view.isSelected = bean.isSelected
        // The tag holds the highlight id. Selection itself is kept on the bean, not on the view.
        view.tag= bean.id
        view.setOnClickListener {
            bean.isSelected = !bean.isSelected
            view.isSelected = bean.isSelected
            view.textColor = Color.parseColor(if (bean.isSelected) "#ffffff" else "#FFBB13")
        }
        // Both padding values are 6 dp, so the chip has the same padding on every side.
        val dp10: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        val dp5: Int = QMUIDisplayHelper.dp2px(mContext, 6)
        ViewCompat.setPaddingRelative(view, dp10, dp5, dp10, dp5)
        // -2 is WRAP_CONTENT for both width and height, so each chip is as big as its text. It
        // gets a 6 dp margin on the left, top and right, and none at the bottom.
        val layoutParams = FlexboxLayout.LayoutParams(-2, -2)
        val margin= QMUIDisplayHelper.dp2px(mContext,6)
        //6dp的间距
        layoutParams.setMargins(margin,QMUIDisplayHelper.dp2px(mContext,6),margin,0)
        view.layoutParams = layoutParams
        return view
    }

    /**
     * 给一个builder添加支持点击的区域条目
     */
    fun addAreaBeanItem(builder: QMUIDialog.CheckableDialogBuilder,
        items:ArrayList<AreaBean>,
        onClickListener: DialogInterface.OnClickListener?
    ): QMUIDialog.CheckableDialogBuilder {
        // Adds one row per area, using the same listener for all of them. The builder is returned
        // so the caller can keep chaining.
        for( data in items){
            builder.addItem(AddAreaBeanItemViewFactory(data), onClickListener)
        }
        return builder
    }


    /**
     * 上传视频文件到oss上
     *
     * @param bucketName
     * @param objectKey  存储路径
     * @param uploadFilePath
     */
    fun uploadFile(
        bucketName: String?,
        objectKey: String?,
        uploadFilePath: String?
    ) {

        // 创建上传请求
        val put = PutObjectRequest(bucketName, objectKey, uploadFilePath)
        // The metadata gives the object an MP4 content type and turns on the CRC64 check.
        run {
            val metadata = ObjectMetadata()
            //设置文件类型，播放的时候能够用到
            metadata.contentType = "video/mp4"
            put.metadata = metadata
            put.setCRC64(OSSRequest.CRC64Config.YES) //设置数据crc校验

            //如果文件已公开，不需要签名时为false
            put.setIsAuthorizationRequired(false)
        } // 设置上传过程回调
        // The percentage is 100 × currentSize / totalSize, for example 5000000 of 20000000 bytes
        // gives 25, and it is shown in the loading dialog.
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                //上传进度回调
                if (loadingDialog != null) {
                    loadingDialog?.setProgress(
                        (100 * currentSize / totalSize.toInt())
                            .toInt()
                    )
                }
                Log.d(
                    Tag,
                    "currentSize: " + currentSize + " totalSize: " + totalSize + "      a" + (100 * currentSize / totalSize.toInt())
                        .toInt()
                )
            }
        // The upload runs asynchronously, and the form is submitted only from onSuccess. oss must
        // have been built by the credential observer before this point.
        val task =
            oss!!.asyncPutObject(
                put,
                object :
                    OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult?
                    ) {
                        Log.d(Tag, "uploadSuccess")
                        // The path is the endpoint, then "/videos/", the date folder and the file
                        // name. It has no scheme.
                        videoPath =
                            "$OSS_END_POINT/videos/$Date/$FileName"
                        Log.d(Tag, "onSuccess: $videoPath")

                        // The final step of the chain: release or edit with all the collected
                        // image paths and the new video path.
                        if (intent.extras == null) {
                            model.getRelease(
                                mContext,
                                SPCommon.getInt("id", -1),
                                house_type.toString(),
                                findViewById<EditText>(R.id.name).text.toString(),
                                findViewById<EditText>(R.id.phone).text.toString(),
                                house_city.toString(),
                                findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                                findViewById<EditText>(R.id.number).text.toString(),
                                house_apartment.toString(),
                                findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                                findViewById<EditText>(R.id.AllLevel).text.toString(),
                                findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                                findViewById<EditText>(R.id.Rent).text.toString(),
                                isCollect.toString(),
                                findViewById<EditText>(R.id.deposit).text.toString(),
                                house_pay.toString(),
                                house_dir.toString(),
                                house_ren.toString(),
                                findViewById<EditText>(R.id.viewingTime).text.toString(),
                                highlightsList,
                                findViewById<EditText>(R.id.textTlt).text.toString(),
                                imageMain,
                                videoPath,
                                imageOther,
                                deployList,
                                findViewById<EditText>(R.id.descTxt).text.toString(),
                                imageProve
                            )
                        } else {
                            model.getEdit(
                                mContext,
                                SPCommon.getInt("id", -1),
                                intent.extras!!.getInt("id"),
                                house_type.toString(),
                                findViewById<EditText>(R.id.name).text.toString(),
                                findViewById<EditText>(R.id.phone).text.toString(),
                                house_city.toString(),
                                findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),
                                findViewById<EditText>(R.id.number).text.toString(),
                                house_apartment.toString(),
                                findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),
                                findViewById<EditText>(R.id.AllLevel).text.toString(),
                                findViewById<EditText>(R.id.ConstructionArea).text.toString(),
                                findViewById<EditText>(R.id.Rent).text.toString(),
                                isCollect.toString(),
                                findViewById<EditText>(R.id.deposit).text.toString(),
                                house_pay.toString(),
                                house_dir.toString(),
                                house_ren.toString(),
                                findViewById<EditText>(R.id.viewingTime).text.toString(),
                                highlightsList,
                                findViewById<EditText>(R.id.textTlt).text.toString(),
                                imageMain,
                                videoPath,
                                imageOther,
                                deployList,
                                findViewById<EditText>(R.id.descTxt).text.toString(),
                                imageProve
                            )
                        }
                    }

                    // On failure nothing is submitted and videoPath keeps its previous value. The
                    // loading dialog is closed and a message is shown.
                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // 客户端异常和服务端异常通常只有一个不为空
                        try {
                            // serviceException can be null. Turning it into a string still logs a
                            // value, and the catch logs a fixed message if that fails.
                            Log.d(Tag, serviceException.toString())
                        } catch (e: java.lang.Exception) {
                            Log.d(Tag, "上传失败")
                        }
                        clientException?.printStackTrace()
                        Log.d(Tag, "ErrorCode=" + serviceException?.errorCode)
                        Log.d(Tag, "RequestId=" + serviceException?.requestId)
                        Log.d(Tag, "HostId=" + serviceException?.hostId)
                        Log.d(Tag, "RawMessage=" + serviceException?.rawMessage)
                        // The dialog and the toast are handled through runOnUiThread.
                        runOnUiThread {
                            loadingDialog?.cancel()
                            ToastUtil.show("视频上传失败")
                        }
                    }
                })
    }

    /**
     * Saves the form as a draft for the next new listing, using the keys that initEventAndView
     * reads.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Edit screens save nothing, so a listing being edited never overwrites the new-listing
        // draft.
        if (intent.extras != null) return
        // Each row's display text is stored next to its id, so the restored screen shows the name
        // and keeps the value that validation checks.
        findViewById<QMUICommonListItemView>(R.id.type).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_type_name", this)
            SPCommon.setInt("ReleaseHouseActivity_type_id", house_type)
        }
        findViewById<EditText>(R.id.name).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_name", this)
        }
        findViewById<EditText>(R.id.phone).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_phone", this)
        }

        findViewById<QMUICommonListItemView>(R.id.area).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_city_name", this)
            SPCommon.setInt("ReleaseHouseActivity_city_id", house_city)
        }
        findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_communityName", this)
        }

        findViewById<EditText>(R.id.number).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_number", this)
        }
        findViewById<QMUICommonListItemView>(R.id.houseType).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_houseType_name", this)
            SPCommon.setInt("ReleaseHouseActivity_houseType_id", house_apartment)
        }
        findViewById<EditText>(R.id.WhereaboutsLevel).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_WhereaboutsLevel", this)
        }
        findViewById<EditText>(R.id.AllLevel).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_AllLevel", this)
        }
        findViewById<EditText>(R.id.ConstructionArea).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_ConstructionArea", this)
        }
        findViewById<EditText>(R.id.Rent).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_Rent", this)
        }
        // isCollect is saved as a number, including -1 when nothing was chosen.
        SPCommon.setInt("ReleaseHouseActivity_IsCollect",isCollect)
        findViewById<EditText>(R.id.deposit).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_deposit", this)
        }
        findViewById<QMUICommonListItemView>(R.id.paymentMethods).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_pay_name", this)
            SPCommon.setInt("ReleaseHouseActivity_pay_id", house_pay)
        }
        findViewById<QMUICommonListItemView>(R.id.face).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_dir_name", this)
            SPCommon.setInt("ReleaseHouseActivity_dir_id", house_dir)
        }
        findViewById<QMUICommonListItemView>(R.id.decoration).detailText.toString().run {
            SPCommon.setString("ReleaseHouseActivity_ren_name", this)
            SPCommon.setInt("ReleaseHouseActivity_ren_id", house_ren)
        }
        findViewById<EditText>(R.id.viewingTime).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_viewingTime", this)
        }
        findViewById<EditText>(R.id.textTlt).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_textTlt", this)
        }
        findViewById<EditText>(R.id.descTxt).text.toString().run {
            SPCommon.setString("ReleaseHouseActivity_descTxt", this)
        }
    }

    /**
     * The layout that provides the synthetic view references used throughout this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_release_house
    }

    /**
     * Shows one photo grid. The last position is the add tile, and every other position is a photo
     * with a remove button.
     */
    inner class OtherAdapter(
        val isProve: Boolean
    ) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image1) {
        /**
         * Gives the click listener access to the activity through the adapter it is passed.
         */
        val activity = this@ReleaseHouseActivity
        /**
         * The position is compared with mData.size - 1, so the empty entry at the end of array or
         * arrayProve is drawn as the add tile.
         */
        override fun convert(helper: BaseViewHolder?, item: String?) {
            if (helper?.layoutPosition == mData.size - 1) {
                helper.setImageResource(R.id.photo, R.drawable.plus_img)
                helper.getView<ImageView>(R.id.remove).visibility = View.GONE
                // The add tile gets OtherAdapterConvertClickListener, built with this adapter, so
                // its isProve flag is available there.
                helper.itemView.setOnClickListener(OtherAdapterConvertClickListener(this))
            } else {
                // Paths that start with http or /storage are loaded as they are. Any other entry,
                // such as "/upload/x.png", is prefixed with the house host.
                helper?.getView<ImageView>(R.id.remove)?.visibility = View.VISIBLE
                // Remote paths and local storage paths are used as they are, others are relative to the server
                GlideHelper.setPsth(
                    if (item?.startsWith("http")!! || item?.startsWith("/storage")!!) item else "http://house.example" + item,
                    helper?.getView(R.id.photo)
                )

                // The position is read when the click happens, so removing one photo and then
                // another still removes the right entries.
                helper?.getView<ImageView>(R.id.remove)?.setOnClickListener {
                    // The photo leaves the list the grid shows (array or arrayProve), so the
                    // upload step no longer sends it.
                    data.removeAt(helper.layoutPosition)
                    notifyDataSetChanged()
                }
            }

        }

    }

    /**
     * Rows of the price assessment dialog: photo, summary, monthly rent, title, a personal or
     * company tag, and up to three highlights.
     */
    inner class DialogAdapter :
        BaseQuickAdapter<HousePriceAssessmentBean, BaseViewHolder>(R.layout.item_assess) {
        /**
         * The !! on litpic and money means a row without these values throws.
         */
        override fun convert(helper: BaseViewHolder?, item: HousePriceAssessmentBean?) {
            GlideHelper.setPsth(
                if (item?.litpic?.startsWith("http")!!) item?.litpic else "http://house.example" + item?.litpic,
                helper?.getView(R.id.photo)
            )
            // The summary is area, layout, orientation and total floors, joined with slashes.
            helper?.setText(R.id.info, "${item?.area}/${item?.apartment}/${item?.dir}/总${item?.title_floor}")
            helper?.setText(R.id.amount, "${item?.money!!}元/月")
            helper?.setText(R.id.title, item?.title)
            helper?.getView<LeftTextView>(R.id.tag)?.textView?.text = item?.is_personal
            // Only the exact text "个人" gets the personal icon and color. Every other value is
            // shown as a company.
            if (item?.is_personal == "个人") {
                helper?.getView<LeftTextView>(R.id.tag)?.imageView?.setImageResource(R.mipmap.personal)
                helper?.getView<LeftTextView>(R.id.tag)?.textView?.textColor = Color.parseColor("#EAE4A7")
            } else {
                helper?.getView<LeftTextView>(R.id.tag)?.imageView?.setImageResource(R.mipmap.company)
                helper?.getView<LeftTextView>(R.id.tag)?.textView?.textColor = Color.parseColor("#5B9E34")
            }
            // Highlights come as a comma separated list; empty entries are dropped
            var center = item?.bright_spot?.split(",")!!
            // Example: "wifi,parking," splits into ["wifi","parking",""] and becomes
            // ["wifi","parking"], which fills the first two slots and hides the third.
            for (i in center.size - 1 downTo 0) {
                if (center[i].isEmpty()) center = center - ""
            }
            // Only the first three highlights are shown. Any beyond three are ignored.
            if (center.size >= 3) {
                helper?.setText(R.id.payType, center[0])
                helper?.setText(R.id.facilities, center[1])
                helper?.setText(R.id.insurance, center[2])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.facilities, true)
                helper?.setVisible(R.id.insurance, true)
            } else if (center.size == 2) {
                helper?.setText(R.id.payType, center[0])
                helper?.setText(R.id.facilities, center[1])
                helper?.setVisible(R.id.payType, true)
                helper?.setVisible(R.id.facilities, true)
                helper?.setGone(R.id.insurance, false)

            } else if (center.size == 1) {
                helper?.setText(R.id.payType, center[0])
                helper?.setVisible(R.id.payType, true)
                helper?.setGone(R.id.facilities, false)
                helper?.setGone(R.id.insurance, false)
            } else {
                // With no highlights left, all three slots are hidden.
                helper?.setGone(R.id.payType, false)
                helper?.setGone(R.id.facilities, false)
                helper?.setGone(R.id.insurance, false)

            }
        }

    }
}
