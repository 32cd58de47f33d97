/*
 * Loads a contract preview and uploads an image for a lessee, each through the service from
 * api.createService() with RxUtil.rxSchedulerHelper() and RxUtil.handleResult() applied before
 * subscribing. Results go to LeaseContractBeans and UrlBeans respectively. Failures are wrapped in
 * BaseException and posted to the error LiveData inherited from BaseModel.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.LeaseContractBean
import com.example.spiderrental.Bean.UrlBean
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LeaseContractVM:BaseModel(){

    var LeaseContractBeans=MutableLiveData<List<LeaseContractBean>>()
    var UrlBeans=MutableLiveData<UrlBean>()
    /**
     * The contract_id is forwarded unchanged, and this subscriber is also constructed with true as
     * its second argument.
     */
    fun getPreviewContract(context: Context?,contract_id:Int){
        val flowable = api.createService().getPreviewContract(contract_id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<List<LeaseContractBean>>(context!!,true){
                override fun _onNext(list: List<LeaseContractBean>) {
                    LeaseContractBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }
    /**
     * Builds a multipart request. member_id and id become text/plain parts, and the file at the
     * local path url is sent as an image/jpg part under the form field "file".
     */
    fun getLesseeSignAContract(context: Context?,member_id :String,id:String,url:String){
        val mediaType = MediaType.parse("text/plain")
        val requestBody = RequestBody.create(mediaType, member_id)
        val requestBody1 = RequestBody.create(mediaType, id)
        val encode = URLEncoder.encode(url)//对文件名进行编码
        val file = File(url)
        val requestBody_image: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The raw path opens the file, while the encoded form serves only as the part's file name.
        // For example, "/sdcard/a b.jpg" is sent as "%2Fsdcard%2Fa+b.jpg", because URLEncoder
        // encodes slashes as %2F and spaces as plus signs.
        val imgPart = MultipartBody.Part.createFormData("file", encode, requestBody_image)
        val flowable = api.createService().getLesseeSignAContract(requestBody,requestBody1,imgPart)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
        addSubscribe(
            flowable.subscribeWith(object :
            CommonSubscriber<UrlBean>(context!!){
                // Replaces UrlBeans on success, while a failed upload leaves it unchanged.
                override fun _onNext(list: UrlBean) {
                    UrlBeans.value=list
                }
                override fun _onError(code: Int, message: String) {
                    val baseException = BaseException()
                    baseException.code=code
                    baseException.msg=message
                    error.value=baseException
                }
            })
        )
    }

    }
