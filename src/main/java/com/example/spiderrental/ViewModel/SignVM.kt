/*
 * Uploads a contract image as a multipart request. member_id and id travel as plain-text parts,
 * and the image at the local path url travels as a file part named file. All parts are assembled
 * before the call; the request then runs through the shared RxUtil pipeline. Success is stored in
 * the inherited dataNull, and failure becomes a BaseException in error.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 合同签署页面
 */
class SignVM : BaseModel() {

    fun getBalanceDetails(
        mContext: Context?, member_id: String, id: String,
        url: String
    ) {
        val mediaType = MediaType.parse("text/plain") // 上传普通参数
        // Both identifiers are strings sent as text/plain bodies, so they reach the server as raw
        // text with no numeric conversion.
        val requestBody: RequestBody = RequestBody.create(mediaType, member_id)
        val requestBody_1: RequestBody = RequestBody.create(mediaType, id)
        // The whole encoded path, not only the file's last segment, becomes the part's filename.
        // For example, the path /a/b.jpg is sent as %2Fa%2Fb.jpg.
        val fileName = URLEncoder.encode(url) // 转换成utf-8编码
        val photoFile = File(url)
        // OkHttp reads the file only when the body is written, so a path that does not exist fails
        // during the upload rather than at this line. The part is labelled image/jpg whatever the
        // file's real format.
        val requestPhotoFile_1: RequestBody =
            RequestBody.create(MediaType.parse("image/jpg"), photoFile) // 上传图片
        val userPhotoPart: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", fileName, requestPhotoFile_1) // 上传图片

        val disposable =
            api.createService().getSignAContract(requestBody, requestBody_1, userPhotoPart)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(object : CommonSubscriber<List<NullBean>>(mContext!!) {
                    override fun _onNext(list: List<NullBean>) {
                        dataNull.value = list
                    }

                    override fun _onError(code: Int, message: String) {
                        val baseException = BaseException()
                        baseException.code=code
                        baseException.msg=message
                        error.value = baseException
                    }
                })
        addSubscribe(disposable)
    }
}
