/*
 * Edits the lessee's profile, loads the lessor's own page data and uploads an avatar image. Each
 * call goes through api.createService(), composed with RxUtil.rxSchedulerHelper() and then
 * RxUtil.handleResult(), and is registered with addSubscribe. Profile edits report to
 * getDataNull(), page data to LessorMine and the upload reply to HomeRecommend, and every failure
 * lands in the inherited error LiveData. The upload is the only method that builds its own request
 * body, as a multipart part made from a local file path.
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

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MyInformVM:BaseModel(){

    var LessorMine = MutableLiveData<LessorMineBean>()
    /**
     * Holds the uploadImgBean returned by UpLoadImgMsg.
     */
    var HomeRecommend = MutableLiveData<uploadImgBean>()

    //修改个人资料
    fun getEditInformationLessee(context: Context?,member_id: Int,litpic:String,
    name:String,tel:String,mail:String,card_id:String){
        // All profile fields are sent as given, with no check for an empty name, tel, mail or
        // card_id here.
        val api = api.createService().getEditInformationLessee(member_id,litpic,name,tel,mail,card_id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!,true){
            override fun _onNext(list: List<NullBean>) {
                getDataNull().value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

    //出租方我的页面
    fun getLessorMine(context: Context?,member_id: Int){
        val api = api.createService().getLessorMine(member_id).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        addSubscribe(api.subscribeWith(object : CommonSubscriber<LessorMineBean>(context!!){
            override fun _onNext(list: LessorMineBean) {
                LessorMine.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

    //头像上传
    fun UpLoadImgMsg(context: Context?,url: String){
        // The whole path is URL-encoded and used as the multipart filename, not just the last
        // segment. For example, /sdcard/a b.jpg becomes %2Fsdcard%2Fa+b.jpg.
        val encode: String = URLEncoder.encode(url)
        // Creating the File does not touch the disk, so a missing file only surfaces when OkHttp
        // writes the body during the request.
        val file = File(url)
        // The media type is fixed to image/jpg whatever the file's real format.
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The server receives the part under the form field name "file".
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("file", encode, requestFile)
        val api = api.createService().UpLoadImgMsg(body).compose(RxUtil.rxSchedulerHelper()).compose(
            RxUtil.handleResult())
        // The context is checked with !! only after the body has been built.
        addSubscribe(api.subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!){
            override fun _onNext(list: uploadImgBean) {
                HomeRecommend.value = list
            }

            override fun _onError(code: Int, message: String) {
                val ex = BaseException()
                ex.code = code
                ex.msg = message
                error.value = ex
            }

        }))
    }

}
