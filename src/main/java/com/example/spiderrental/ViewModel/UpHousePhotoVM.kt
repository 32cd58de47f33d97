/*
 * Uploads house photos in one multipart request and submits supplementary material for a listing.
 * UpLoadImgMsgs turns each local path into a form part, posts all of them together and stores the
 * parsed reply in HomeRecommends. getAdditionalMaterials sends member_id, id and litpic and
 * reports to the inherited dataNull. Both methods put failures into the inherited error LiveData
 * as a BaseException that carries the code and message.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpHousePhotoVM : BaseModel(){
    var HomeRecommends = MutableLiveData<uploadImgBeans>()
    //上传图片
    fun UpLoadImgMsgs(context: Context?, url: ArrayList<String>) {
        // An empty path list leaves this empty, and the request is still sent with no parts.
        var parts = ArrayList<MultipartBody.Part>()
        for (i in 0..url.size - 1) {
            // The whole path is encoded as the file name, using the platform default charset. For
            // example, "/sdcard/a b.jpg" becomes "%2Fsdcard%2Fa+b.jpg".
            var file_name = URLEncoder.encode(url[i])
            // OkHttp reads the file content when the body is written, not here, so a missing file
            // only shows up when the request is sent.
            var file = File(url[i])
            // Every part is labelled image/jpg, whatever the file's real format.
            val mediaType = MediaType.parse("image/jpg")
            var requestBody = RequestBody.create(mediaType, file)//表单类型
            // All parts share the field name file[], in the same order as the input paths.
            parts.add(MultipartBody.Part.createFormData("file[]", file_name, requestBody))
            }
        var FR: Flowable<uploadImgBeans?> = api.createService().UpLoadImgMsgs(parts)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult());
        // context!! throws on a null context before subscribing, so no upload starts.
        addSubscribe(FR.subscribeWith(object : CommonSubscriber<uploadImgBeans>(context!!, true) {
            override fun _onNext(list: uploadImgBeans) {
                HomeRecommends.value = list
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
     * 补充材料
     */
    fun getAdditionalMaterials(
        context: Context?,
        member_id: Int,
        id: Int,
        litpic: String
    ) {
        var FR: Flowable<List<NullBean>?> = api.createService()
            .getAdditionalMaterials(member_id,id,litpic)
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
}
