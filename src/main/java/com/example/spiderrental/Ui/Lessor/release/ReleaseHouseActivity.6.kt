package com.example.spiderrental.Ui.Lessor.release

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.EditText
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.UpDataDialog
import com.example.spiderrental.ViewModel.ReleaseHouseVM
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView

/**
 * Screen for publishing or editing a listing. The video goes to OSS first, and the listing is only
 * submitted after that upload succeeds.
 */
class ReleaseHouseActivity : BaseActivity<ReleaseHouseVM>() {
    private val Tag = ""
    private var OSS_END_POINT: String? = "oss-cn-qingdao.aliyuncs.com"
    private var OSS_BUCKET_NAME: String? = "sample-media"
    private var oss //OSS对象
            : OSS? = null
    private var loadingDialog: UpDataDialog? = null  //上传进度显示对话框

    private var FileName: String? = null //视频文件名
    /**
     * Date and FileName must be set before uploadFile is called, because onSuccess builds
     * videoPath from them, not from objectKey.
     */
    private var Date: String? = null //上传路径中的日期目录

    /**
     * These image URLs are sent with the listing as they stand unless something replaces them
     * before the upload finishes.
     */
    var imageMain = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"

    var imageOther = "http://images.example/upload/20200314/4e833eebf85a9071f4ad7bf0fb4a47b4.png"

    //视频地址，上传成功之后将视频的存放路径存放到这里
    var videoPath = ""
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
        run {
            // The content type is always video/mp4, whatever file uploadFilePath points to.
            val metadata = ObjectMetadata()
            //设置文件类型，播放的时候能够用到
            metadata.contentType = "video/mp4"
            put.metadata = metadata
            // The SDK checks the uploaded data against a CRC-64 checksum, so a corrupted transfer
            // reports a failure instead of a success.
            put.crc64 = OSSRequest.CRC64Config.YES //设置数据crc校验

            //如果文件已公开，不需要签名时为false
            put.setIsAuthorizationRequired(false)
        } // 设置上传过程回调
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                //上传进度回调
                if (loadingDialog != null) {
                    // The result is a whole percent, for example 512000 of 1024000 bytes gives 100
                    // * 512000 / 1024000 = 50.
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
        // oss must already be created here, or the !! throws a NullPointerException before any
        // request is sent.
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
                        videoPath =
                            "http://$OSS_BUCKET_NAME.$OSS_END_POINT/videos/$Date/$FileName"
                        Log.d(Tag, "onSuccess: $videoPath")

                        // With no extras a new listing is published. With extras, the listing
                        // whose id is stored under "id" is edited. Both send the user id from
                        // SPCommon, which falls back to -1 when none is stored.
                        if (intent.extras == null) {
                            // The form fields are read only now, after the upload completes, so
                            // any edits made during the upload are included.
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
                                IsCollect.toString(),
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
                                IsCollect.toString(),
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
                    // only result is the log output.
                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // 客户端异常和服务端异常通常只有一个不为空
                        try {
                            Log.d(Tag, serviceException.toString())
                        } catch (e: java.lang.Exception) {
                            Log.d(Tag, "上传失败")
                        }
                        clientException?.printStackTrace()
                        // These use ?., so a null serviceException, as on a client-side failure,
                        // logs "null" for each field.
                        Log.d(Tag, "ErrorCode=" + serviceException?.errorCode)
                        Log.d(Tag, "RequestId=" + serviceException?.requestId)
                        Log.d(Tag, "HostId=" + serviceException?.hostId)
                        Log.d(Tag, "RawMessage=" + serviceException?.rawMessage)
                    }
                })
    }
}
