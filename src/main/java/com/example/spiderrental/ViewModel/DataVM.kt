/*
 * Handles the lessor profile: uploading an avatar image, saving edited profile fields and loading
 * the profile. Each call goes through RxUtil's scheduler and result transformers and is registered
 * with addSubscribe. The upload result goes to HomeRecommend, the profile to LessorMine and a save
 * success to the inherited dataNull. Every failure reaches the error LiveData as a BaseException.
 */
package com.example.spiderrental.ViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LessorMineBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil
import io.reactivex.Flowable
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DataVM : BaseModel() {
    var LessorMine: MutableLiveData<LessorMineBean> = MutableLiveData()
    var HomeRecommend: MutableLiveData<uploadImgBean> = MutableLiveData()

    /**
     * description 上传头像
     */
    fun UpLoadImgMsg(context: Context?,url: String) {
        // The single-argument URLEncoder.encode uses the platform default charset and encodes the
        // whole path, so /sdcard/a b.jpg becomes %2Fsdcard%2Fa+b.jpg, which is sent as the
        // multipart file name.
        val encode = URLEncoder.encode(url)
        val filebody = File(url)
        //申明请求体
        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), filebody)
        // The server receives the bytes under the form field name file.
        val part = MultipartBody.Part.createFormData("file", encode, requestBody)
        val flowable = api.createService().UpLoadImgMsg(part)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<uploadImgBean>
        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: uploadImgBean) {
                HomeRecommend.value = list
            }
        })
            )
    }

    /**
     * Sends every profile field as given, in the order the service method declares them; empty
     * strings are passed on, not dropped.
     */
    fun getEditInformation(
      context: Context?,
      member_id: Int,
      litpic: String,
      name: String,
      card_id: String,
      username: String,
      tel: String,
      business_license: String,
      empower: String
    ) {
        val flowable = api.createService()
            .getEditInformation(
                member_id
                , litpic
                , name
                , card_id
                , username
                , tel
                , business_license
                , empower
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<List<NullBean>>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!, true) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            override fun _onNext(list: List<NullBean>) {
                dataNull.value = list
            }
        })
            )

    }

    /**
     * Loads the profile for member_id into LessorMine; unlike getEditInformation, its subscriber
     * is built without the extra true argument.
     */
    fun getLessorMine(context: Context?,member_id: Int) {
        val flowable = api.createService()
            .getLessorMine(
                member_id
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
                as Flowable<LessorMineBean>

        addSubscribe(flowable.subscribeWith(object : CommonSubscriber<LessorMineBean>(context!!) {
            override fun _onError(code: Int, message: String) {
                val baseException = BaseException()
                baseException.code = code
                baseException.msg = message
                error.value = baseException
            }

            // Each response replaces the previous value, so observers see only the latest profile.
            override fun _onNext(list: LessorMineBean) {
                LessorMine.value = list
            }
        })
            )

    }

}
