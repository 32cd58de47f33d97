/*
 * Handles real-name and company verification. This covers uploading one identity image, submitting
 * company or personal details, sending an SMS code and binding a bank card. Every method takes the
 * same path: build a request from the api service, pass it through the two RxUtil transformers,
 * subscribe with a CommonSubscriber registered through addSubscribe, then set a LiveData on
 * success or a BaseException on the inherited error LiveData on failure. The SMS, personal
 * verification and bank card calls all write to the shared DataOk. An observer can only tell them
 * apart by which call it made last.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/***
 * 实名认证
 */
class VerifiedVM : BaseModel() {
    /**
     * 上传图片
     */
    var ImgBean = MutableLiveData<uploadImgBean>()
    /**
     * Uploads a single file under the field name file, unlike the array field used for house
     * photos.
     */
    fun UpLoadImgMsg(context: Context?, url: String) {
        // The whole path is encoded, not just its last segment, and the platform default charset
        // is used because none is given.
        var file_name = URLEncoder.encode(url)
        // The file is read only when OkHttp writes the body, so an unreadable path fails at send
        // time.
        var file = File(url)
        val mediaType = MediaType.parse("image/jpg")
        var requestBody = RequestBody.create(mediaType, file)//表单类型
        var partBody = MultipartBody.Part.createFormData(
            "file",
            file_name,
            requestBody
        )
        var FR: Flowable<uploadImgBean?> = api.createService().UpLoadImgMsg(partBody)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        // context!! throws on a null context before subscribing, so no request is made.
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
            override fun _onNext(list: uploadImgBean) {
                ImgBean.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /**
     * 企业认证
     * */
    fun getAuthenticate(
        context: Context?,
        member_id: String,
        name: String,
        card_id: String,
        username: String,
        tel: String,
        business_license: String?,
        empower: String?
    ) {
        // Company overload with eight parameters. business_license and empower may be null and are
        // passed on unchanged. The reply goes to dataNull, while the seven-parameter personal
        // overload reports to DataOk.
        var FR: Flowable<List<NullBean>?> = api.createService()
            .getAuthenticate(
                member_id,
                name,
                card_id,
                username,
                tel,
                business_license,
                empower
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /**
     * 发送验证码
     * */
    fun getCode(context: Context?, member_id: String, phone: String, type: String) {
        // The type value is passed unchanged to sendMsg. A success overwrites DataOk, which the
        // personal verification and bank card calls share.
        var FR: Flowable<JsonObject?> = api.createService().sendMsg(member_id, phone, type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<JsonObject>(context!!) {
            override fun _onNext(list: JsonObject) {
                DataOk.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /**
     *个人认证
     * */
    fun getAuthenticate(
        context: Context?, member_id: String, phone: String, code: String,
        name: String, identityNo: String, cardNo: String?
    ) {
        // Personal overload with seven parameters. phone and code go with name and identityNo,
        // cardNo may be null, and the reply replaces DataOk.
        var FR: Flowable<JsonObject?> = api.createService().getAuthenticate(
            member_id,
            phone,
            code,
            name,
            identityNo,
            cardNo
        )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<JsonObject>(context!!) {
            override fun _onNext(list: JsonObject) {
                DataOk.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
    /***
     * 绑定银行卡
     */
    fun configBankCard(context: Context?, member_id: String, bank_id: String, code: String) {
        // Sends member_id, bank_id and code. The reply also lands in DataOk and replaces any
        // earlier SMS or verification result there.
        var FR: Flowable<JsonObject?> = api.createService().configBankCard(member_id,bank_id, code)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<JsonObject>(context!!) {
            override fun _onNext(list: JsonObject) {
                DataOk.value = list
            }

            override fun _onError(code: Int, message: String) {
                var e = BaseException()
                e.code = code
                e.msg = message
                error.value = e
            }
        }) as Disposable)
    }
}
