package com.example.spiderrental.Ui.Lessor.release

import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.TimeHepler
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

/**
 * Screen for publishing a listing, or editing one when the intent carries extras. Each picker row
 * opens ReleaseHouseSelectActivity, and the Release button checks the form before uploading or
 * submitting it.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    private var Date: String? = null
    private var FileName: String? = null
    private var loadingDialog: UpDataDialog? = null
    var imageMain = "http://img.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var imageOther = "http://img.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"
    var videoPath = ""
    private var OSS_BUCKET_NAME = "your-oss-bucket"

    override fun initClick() {
        findViewById<QMUICommonListItemView>(R.id.assess).setOnClickListener {
            // These checks compare the row's detail text with its placeholder, so they only work
            // while the placeholder text matches the layout exactly.
            if (findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString()=="请选择意向小区"){
                ToastUtil.show("请先选择小区")
                return@setOnClickListener
            }else if (findViewById<QMUICommonListItemView>(R.id.houseType).detailText.toString()=="请选择户型"){
                ToastUtil.show("请选择户型")
                return@setOnClickListener
            }
            model.getHousePriceAssessment(mContext,findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),house_apartment.toString())
        }
        // Sell sets isCollect to 2 and Rent sets it to 1. The deposit is only required when
        // isCollect is 1.
        findViewById<RadioGroup>(R.id.RadioGroupAll).setOnCheckedChangeListener { group, _ ->
            when(group.checkedRadioButtonId){
                R.id.Sell->{setIsCollect(2)}
                R.id.Rent->{setIsCollect(1)}
            }
        }
        findViewById<QMUICommonListItemView>(R.id.communityName).setOnClickListener {
            // The community lookup uses the area row's text, so an area must be chosen first.
            if (findViewById<QMUICommonListItemView>(R.id.area).detailText.toString()=="请选择区域"){
                ToastUtil.show("请选择所在区域")
            }else{
                model.getAreaBean(mContext,findViewById<QMUICommonListItemView>(R.id.area).detailText.toString())
            }
        }

        findViewById<QMUIRadiusImageView>(R.id.mainImg).setOnClickListener {
            openSingleImg()
        }
        findViewById<QMUIRadiusImageView>(R.id.video).setOnClickListener {
            openSingleVideo()
        }

        findViewById<QMUICommonListItemView>(R.id.type).setOnClickListener {
            // Every picker uses the same activity. The "type" extra ("1" to "6") picks the list,
            // and the request code (4 to 9) tells the result which field to fill, so keep each
            // pair in step.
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
        findViewById<TextView>(R.id.Release).setOnClickListener {
            //房屋亮点
            for (i in 0 until arrayHighlights.size){
                if (arrayHighlights[i].isSelected)
                {
                    highlightsList+=("${arrayHighlights[i].id},")
                }
            }
            //房屋配置
            for (i in 0 until configurationArray.size){
                if (configurationArray[i].isSelect)
                {
                    deployList+=("${arrayDeploy[i].id},")
                }
            }
            // strip the trailing comma
            if (highlightsList.length>1){
                highlightsList=highlightsList.substring(0,highlightsList.length-1)
            }
            if (deployList.length>1){
                deployList=deployList.substring(0,deployList.length-1)
            }
                // Only the first missing field is reported, and nothing is sent until every check
                // passes.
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
                }else if(intent.extras==null&&!ismainImg){
                    ToastUtil.show("请添加房屋主图")
                }else if(intent.extras==null&&!isImgs){
                    ToastUtil.show("请添加房源其他图片")
                }else if(intent.extras==null&&!isProveImg){
                    ToastUtil.show("请添加房产证明")
                }else{
                    // One dialog is reused across clicks. Back can dismiss it, but touching
                    // outside cannot.
                    if (loadingDialog==null){
                        loadingDialog= UpDataDialog(mContext)
                    }
                    loadingDialog!!.setCancelable(true)
                    loadingDialog!!.setMsg("退出或关闭界面，会导致数据上传失败请稍后...")
                    loadingDialog!!.setCanceledOnTouchOutside(false)
                    //启动加载
                    loadingDialog!!.show()

                    if (isProveImg){
                        //房产证必须上传
                        imageProve=""
                        arrayNew= ArrayList()
                        for (i in 0 until arrayProve.size){
                            // Local paths are queued for upload. Paths that already start with
                            // "http" or "/upload" are added to imageProve as they are, each
                            // followed by a comma, for example "/upload/a.png,".
                            if (arrayProve[i].isNotEmpty()&&!arrayProve[i].startsWith("http")&&!arrayProve[i].startsWith("/upload")){
                                arrayNew.add(arrayProve[i])

                            }else if (arrayProve[i].isNotEmpty()){
                                imageProve+="${arrayProve[i]},"
                            }
                        }
                        model.UpLoadImgProvesMsgs(mContext,arrayNew)
                    }

                    // The video is uploaded only when no other images are pending. Its key is
                    // "videos/<date>/<millis>.mp4", for example "videos/<date>/1700000000000.mp4".
                    if (!isImgs&&isvideo){
                        FileName=System.currentTimeMillis().toString()+".mp4"
                        Date=TimeHepler.getTOTime(java.util.Date(System.currentTimeMillis()))
                        uploadFile(OSS_BUCKET_NAME,"videos/$Date/$FileName",videoPathIsNo)
                    }
                     // The form is sent directly only when editing (extras present) with no
                     // images, video or proof images waiting to upload.
                     if (!isImgs&&!isvideo&&intent.extras!=null&&!isProveImg){
                        // The first id is the stored "id" preference, or -1 if it is missing. The
                        // second id comes from the intent extras.
                        model.getEdit(mContext,SPCommon.getInt("id",-1),intent.extras!!.getInt("id"),house_type.toString(),findViewById<EditText>(R.id.name).text.toString(),
                            findViewById<EditText>(R.id.phone).text.toString(),house_city.toString(),findViewById<QMUICommonListItemView>(R.id.communityName).detailText.toString(),findViewById<EditText>(R.id.number).text.toString()
                              ,house_apartment.toString(),findViewById<EditText>(R.id.WhereaboutsLevel).text.toString(),findViewById<EditText>(R.id.AllLevel).text.toString(),
                            findViewById<EditText>(R.id.ConstructionArea).text.toString(),findViewById<EditText>(R.id.Rent).text.toString(), isCollect.toString(),findViewById<EditText>(R.id.deposit).text.toString(),
                            house_pay.toString(),house_dir.toString(),house_ren.toString(),findViewById<EditText>(R.id.viewingTime).text.toString(),
                            highlightsList,findViewById<EditText>(R.id.textTlt).text.toString(),imageMain,videoPath,imageOther,deployList,findViewById<EditText>(R.id.descTxt).text.toString()
                        ,imageProve)
                    }
                    Log.d("fabu",highlightsList+"-----------"+deployList+"++++++++++")

                }
        }

    }
}
