package com.example.spiderrental.Ui.Lessor.release

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.ImgText
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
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
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import org.jetbrains.anko.textColor

class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>(){

    private var loadingDialog: UpDataDialog? = null
    var adapter=OtherAdapter(false)
    /**
     * All three image fields start with the same default URL, which is sent as is when no image of
     * that kind replaces it.
     */
    var imageMain="http://files.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageOther="http://files.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageProve="http://files.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var videoPath=""
     private var oss: OSS? = null
     private var OSS_END_POINT = "oss-cn-qingdao.aliyuncs.com"
     private var OSS_ACCESS_KEY_ID: String? = null
     private var OSS_ACCESS_KEY_SECRET: String? = null
     private var OSS_SECURITY_TOKEN: String? = null
     private var OSS_BUCKET_NAME = "YOUR_OSS_BUCKET_NAME"
     private var FileName: String? = null
     private var Date: String? = null

    override fun initData() {
        (model as ReleaseHouseVM).areaBeans.observe(this, Observer {
            for (i in it.indices){

            }
        })
        (model as ReleaseHouseVM).homeTypeBeans.observe(this, Observer {
            // These flags record which option list has loaded. Both are needed before listing
            // details can be applied.
            isHighlights = true
            arrayHighlights= it as ArrayList<HomeTypeBean>
            // When editing, the highlights are not added here. The listing-details observer adds
            // them after marking the selected ones, so adding them here too would show every tag
            // twice.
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
                // Edit mode is chosen by the presence of any extras; the listing id comes from the
                // "id" extra and the user id from SPCommon, which falls back to -1. The same check
                // is repeated in the deploys observer because either list can arrive last, and
                // whichever arrives second triggers the fetch.
                if (intent.extras!=null){
                    (model as ReleaseHouseVM).getListingDetails(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
                }
            }
        })
        (model as ReleaseHouseVM).deploys.observe(this, Observer {
            isDeploy = true
            arrayDeploy= it as ArrayList<HomeTypeBean>
            for (i in it.indices){
                // Both image paths of each configuration item get the host prefix, and every item
                // starts unselected; edit mode marks the selected ones later.
                configurationArray.add(ImgText("http://files.example${it[i].img}","http://files.example${it[i].litpic}",it[i].name,false))
            }
            configurationAdapter.setNewData(configurationArray)
            if (isHighlights&&isDeploy){
                if (intent.extras!=null){
                    (model as ReleaseHouseVM).getListingDetails(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"))
                }
            }
        })
        (model as ReleaseHouseVM).homeRecommend.observe(this, Observer {
            // The server returns a relative path, so the main image URL is rebuilt with the host.
            imageMain = "http://files.example${it.src}"
        })
        (model as ReleaseHouseVM).homeRecommends.observe(this, Observer {
            // An empty src adds nothing, so only the trailing-character cut below changes
            // imageOther.
            if (it.src.isNotEmpty()){
                for (i in it.src.indices){
                    imageOther+="http://files.example${it.src[i]},"
                }
            }
            // drop the trailing separator
            imageOther=imageOther.substring(0,imageOther.length-1)
            // While a video is pending, this branch never calls getRelease or getEdit. The video
            // goes to OSS under videos/<date>/<millis>.mp4, for example
            // videos/<date>/1584144000000.mp4.
            if (isvideo){
                    FileName = "${System.currentTimeMillis()}.mp4"
                    Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                    uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
            }else{
                // no extras: publish a new listing, otherwise edit the given one
                if (intent.extras==null) {
                    (model as ReleaseHouseVM).getRelease(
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
                    (model as ReleaseHouseVM).getEdit(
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
        (model as ReleaseHouseVM).homeProves.observe(this, Observer {
            if (it.src.isNotEmpty()){
                for (i in it.src.indices){
                    imageProve+="http://files.example${it.src[i]},"
                }
            }
            // This cuts the comma left after the last proof path, as is done for imageOther.
            imageProve=imageProve.substring(0,imageProve.length-1)
            // This is the proof step of a chain. Proof uploads finish here. If other images are
            // pending, they are uploaded next and homeRecommends continues the chain; otherwise
            // the chain goes straight on to the video upload or to the release/edit call.
            if (isImgs) {
                // keep already uploaded images, collect local ones for upload
                imageOther = ""
                // A fresh list on every pass keeps earlier local paths from being uploaded a
                // second time.
                arrayNew = arrayListOf<String>()
                for (j in array.indices) {
                        // Empty entries are skipped, including the trailing "" that the details
                        // observer appends after the stored images.
                        if (array[j].length>0){
                            // Paths starting with "http" or "/upload" are already on the server
                            // and are kept as they are. Anything else is treated as a local file
                            // to upload.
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
                (model as ReleaseHouseVM).UpLoadImgMsgs(mContext,arrayNew)
            }else{
                // This is the same video-first rule as in homeRecommends, used when there are no
                // other images to upload.
                if (isvideo){
                    FileName = "${System.currentTimeMillis()}.mp4"
                    Date = TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                    uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
                }else{
                    if (intent.extras==null) {
                        (model as ReleaseHouseVM).getRelease(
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
                        (model as ReleaseHouseVM).getEdit(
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
        (model as ReleaseHouseVM).dataNull.observe(this, Observer {
            // dataNull reports a successful publish. finish() does not destroy the activity at
            // once, so the loading dialog is still cancelled after it.
            ToastUtil.show("发布成功")
            finish()
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).error.observe(this, Observer {
            // On error only the dialog is closed, and the screen stays open with its input.
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).editBean.observe(this, Observer {
            // editBean reports a successful edit and closes the screen the same way a publish
            // does.
            ToastUtil.show("修改成功")
            finish()
            if (loadingDialog!=null) {
                loadingDialog?.cancel()
            }
        })
        (model as ReleaseHouseVM).listingDetailsBean.observe(this, Observer {
            // The server sends these ids as strings. Each one must be numeric or toInt throws.
            house_type = it.list.houes_type.toInt()
            house_city = it.list.region.toInt()
            house_apartment = it.list.apartment.toInt()
            house_pay = it.list.pay.toInt()
            house_dir = it.list.dir.toInt()
            house_ren = it.list.houes_ren.toInt()
            videoPath = it.list.video
            // Editing starts from the stored paths, so images the user leaves alone are sent back
            // unchanged.
            imageMain = it.list.litpic
            imageOther = it.list.litpics
            imageProve =  it.list.house_contract

            // A trailing comma in litpics yields an empty last entry, which the upload step skips.
            for (i in it.list.litpics.split(",").indices){
                array.add(it.list.litpics.split(",")[i])
            }
            array.add("")
            adapter.setNewData(array)
            for (i in it.list.house_contract.split(",").indices){
                arrayProve.add(it.list.house_contract.split(",")[i])
            }
            arrayProve.add("")
            proveAdapter.setNewData(arrayProve)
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
            // This drops the last character of the area, like the total-floor value above.
            findViewById<EditText>(R.id.ConstructionArea).setText(it.obj.area.substring(0,it.obj.area.length-1))
            findViewById<EditText>(R.id.Rent).setText(it.obj.money.toString())

            // Only the exact deposit label maps to isCollect = 1. Any other text, including an
            // empty one, maps to 2.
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
           // Relative paths get the file host prefix, while full http URLs are used as they are.
           GlideHelper.setPsth(if (it.obj.litpic.startsWith("http"))it.obj.litpic else "http://files.example${it.obj.litpic}",findViewById<QMUIRadiusImageView>(R.id.mainImg))
            // The video preview is loaded only when a video path is stored.
            if (it.obj.video.isNotEmpty()){
            GlideHelper.setPsth(if (it.obj.video.startsWith("http"))it.obj.video else "http://files.example${it.obj.video}",findViewById<QMUIRadiusImageView>(R.id.video))
            }
            // drop empty entries left by stray commas
            var ss =it.list.bright_spot.split(",")
            // Walking the indices backwards keeps each later index in range. Every removal shrinks
            // the list by one, and the loop has already moved one step lower. For example, ["",
            // "1", ""] becomes ["1", ""] and then ["1"].
            for (index in ss.indices.reversed()){
                if (ss[index].isEmpty()){
                    ss= ss.minus("")
                }
            }
            // This is the only place the highlight tags are added in edit mode, and each tag
            // carries its selected state before it is added.
            for (i in  arrayHighlights.indices){
                for (z in ss.indices){
                    // Every remaining entry must be an integer string, because toInt throws on
                    // anything else.
                    if (ss[z].toInt()==arrayHighlights[i].id){
                        arrayHighlights[i].selected=true
                    }
                }
                findViewById<FlexboxLayout>(R.id.FlexboxLayoutHighlights).addView(createNewFlexItemTextView(arrayHighlights[i]))
            }
            // Configuration items are matched by display name against the comma-separated
            // houes_mat values, not by id.
            val s = it.obj.houes_mat.split(",").toTypedArray()
            for (x in 0 until configurationArray.size-1){
                for (c in 0..s.size-1){
                    if (configurationArray[x].text==s[c]){
                        configurationArray[x].select=true
                    }
                }
            }
            configurationAdapter.setNewData(configurationArray)
            findViewById<EditText>(R.id.descTxt).setText(it.obj.describe)
        })
        (model as ReleaseHouseVM).housePriceAssessmentBeans.observe(this, Observer {
            // The assessment dialog ignores back presses and outside touches, so the close icon is
            // the only way out.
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
            view.findViewById<ImageView>(R.id.close).setOnClickListener { dialog.dismiss() }
            view.findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(mContext)
            view.findViewById<RecyclerView>(R.id.recycler).adapter=adapter
            adapter.setNewData(it)
        })
        (model as ReleaseHouseVM).upSecurityTokenBeans.observe(this, Observer {

            // temporary STS credentials for the OSS upload
            OSS_ACCESS_KEY_ID=it.accessKeyId

            OSS_ACCESS_KEY_SECRET=it.accessKeySecret

            OSS_SECURITY_TOKEN=it.securityToken

            val conf = ClientConfiguration()
            // 5 * 60 * 1000 = 300000 ms, so both the connect and socket timeouts are five minutes.
            // At most 5 requests run at once, and a failed one is retried twice.
            conf.connectionTimeout = 5 * 60 * 1000
            conf.socketTimeout = 5 * 60 * 1000
            conf.maxConcurrentRequest = 5
            conf.maxErrorRetry = 2
            OSSLog.enableLog()


            // The STS key id, secret and token must come from the same token response, because
            // they are used only as a set.
            val credentialProvider: OSSCredentialProvider = OSSStsTokenCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET, OSS_SECURITY_TOKEN)

            // A new client is built each time a token arrives, so an upload has to wait until this
            // observer has run, because oss stays null until then.
            oss = OSSClient(mContext, OSS_END_POINT, credentialProvider, conf)
        })
    }

    /**
     * The annotation names the camera and storage permissions that picking or recording media
     * needs.
     */
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    private fun openSingleVideo(){
        // Result code 2 carries a single video of at most 60 seconds.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .forResult(2)
    }
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    private fun openSingleImg(){
        // Result code 1 carries the single main image.
        PictureSelectConfig.OpenImageSelectOne(this,1)
    }
    @Permission(permissions = ["android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"])
    private fun openMultiImg(count:Int,requestCode:Int){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(count)
                .forResult(requestCode)
    }
}
