/*
 * Runs the network calls behind publishing and editing a house listing. Each method builds a
 * request from api.createService(), passes it through RxUtil's scheduler and result helpers, and
 * subscribes with a CommonSubscriber tied to the caller's Context. A successful payload is written
 * into one of the MutableLiveData fields, one field per kind of request, so screens observe those
 * fields instead of reading return values. Every failure becomes a BaseException posted to the
 * inherited error LiveData, which all requests share. Uploads first turn local file paths into
 * multipart parts, and every subscriber is handed to BaseModel's addSubscribe.
 */
package com.example.spiderrental.ViewModel

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.spiderrental.Api.api
import com.example.spiderrental.Bean.AreaBean
import com.example.spiderrental.Bean.HomeTypeBean
import com.example.spiderrental.Bean.HousePriceAssessmentBean
import com.example.spiderrental.Bean.ListingDetailsBean
import com.example.spiderrental.Bean.NullBean
import com.example.spiderrental.Bean.upSecurityTokenBean
import com.example.spiderrental.Bean.uploadImgBean
import com.example.spiderrental.Bean.uploadImgBeans
import com.example.spiderrental.Mvp.BaseException
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.Mvvm.CommonSubscriber
import com.example.spiderrental.Mvvm.RxUtil

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Keeps no request state besides the LiveData fields, so the methods can be called in any order.
 * Each call starts its own subscription, so repeating a call leaves its field holding whichever
 * response arrives last.
 */
class ReleaseHouseVM : BaseModel() {

    /**
     * Set by getHouseType only when rag is 0.
     */
    var HomeTypeBeans = MutableLiveData<List<HomeTypeBean>>()
    /**
     * Set by getHouseType for every rag other than 0, so two results from the same endpoint,
     * fetched with different Type values, are kept apart.
     */
    var Deploys = MutableLiveData<List<HomeTypeBean>>()
    var AreaBeans = MutableLiveData<List<AreaBean>>()   //城市列表
    /**
     * Set only by getEdit, while getRelease posts to the inherited dataNull, so observers tell an
     * edit from a new listing by which field changes.
     */
    var editBean = MutableLiveData<List<NullBean>>()
    /**
     * Result of a single UpLoadImgMsg image upload.
     */
    var HomeRecommend = MutableLiveData<uploadImgBean>()
    /**
     * Result of UpVideoMsg. It uses the same upload endpoint as UpLoadImgMsg, and only this
     * separate field keeps a video result apart from an image result.
     */
    var VideoBean = MutableLiveData<uploadImgBean>()
    /**
     * Result of UpLoadImgMsgs.
     */
    var HomeRecommends = MutableLiveData<uploadImgBeans>()
    /**
     * Result of UpLoadImgProvesMsgs. Its request is identical to UpLoadImgMsgs, so this field is
     * what stops qualification images from overwriting listing photos.
     */
    var HomeProves = MutableLiveData<uploadImgBeans>()
    /**
     * Set by getListingDetails, with each response replacing the previous one.
     */
    var listingDetailsBean = MutableLiveData<ListingDetailsBean>()
    var TypeBeans = MutableLiveData<List<HomeTypeBean>>()// 要求列表
    var HousePriceAssessmentBeans = MutableLiveData<List<HousePriceAssessmentBean>>()// 价格测评
    var upSecurityTokenBeans = MutableLiveData<upSecurityTokenBean>()


    //发布类型
    fun getHouseType(context: Context?, Type: String,rag : Int) {
        // subscribeWith returns the CommonSubscriber itself, so flowable holds the subscriber, not
        // the stream. context!! throws NullPointerException before any request is built when
        // context is null, and the same holds in every method here.
        val flowable = api.createService()
            .getHouseType(Type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                override fun _onNext(list: List<HomeTypeBean>) {
                    // rag picks the target field: 0 writes HomeTypeBeans, and any other value such
                    // as 1 or -1 writes Deploys.
                    if (rag == 0){
                        // Assigning value must happen on the main thread, since LiveData.setValue
                        // throws otherwise. Every _onNext here relies on RxUtil.rxSchedulerHelper
                        // delivering results there.
                        HomeTypeBeans.value = list
                    }else{
                        Deploys.value = list
                    }

                }
                override fun _onError(code: Int, message: String) {
                    // The code and message come from CommonSubscriber. Every method posts to the
                    // same error field, so the value alone does not show which request failed.
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        // subscribeWith has already subscribed, so the request is running before the subscriber is
        // registered with BaseModel.
        addSubscribe(flowable)
    }

    /**
     * 房源发布
     */
    fun getRelease(
        context: Context?,
        member_id: Int,
        houes_type: String,
        name: String,
        mobile: String,
        region: String,
        house_area: String,
        floor_no: String,
        apartment: String,
        floor: String,
        title_floor: String,
        area: String,
        money: String,
        is_money: String,
        deposit: String,
        pay: String,
        dir: String,
        houes_ren: String,
        see_time: String,
        bright_spot: String,
        title: String,
        litpic: String,
        video: String,
        litpics: String,
        houes_mat: String,
        describe: String,
        house_contract: String
    ) {
        // All arguments are passed by position. Swapping two adjacent String parameters would
        // still compile and send values under the wrong fields.
        val flowable = api.createService()
            .getRelease(
                member_id,
                houes_type,
                name,
                mobile,
                region,
                house_area,
                floor_no,
                apartment,
                floor,
                title_floor,
                area,
                money,
                is_money,
                deposit,
                pay,
                dir,
                houes_ren,
                see_time,
                bright_spot,
                title,
                litpic,
                video,
                litpics, houes_mat, describe, house_contract
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    // This goes to the inherited dataNull, whereas getEdit writes editBean.
                    dataNull.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

    /**
     * 上传图片
     * **/
    fun UpLoadImgMsg(context: Context?, url: String) {
        // The single-argument URLEncoder.encode encodes the whole path, slashes included, using
        // the platform default charset. For example, /sdcard/a b.jpg becomes %2Fsdcard%2Fa+b.jpg
        // as the multipart filename.
        val filename: String? = java.net.URLEncoder.encode(url)
        // url is treated as a local file path. OkHttp reads the file only when the body is
        // written, so a missing file shows up as a failed request, not as an error at this line.
        val file = File(url)
        // The part is labelled image/jpg whatever the file's real format is.
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file)
        // The part is sent under the form field name file. UpVideoMsg uses the same name.
        val imgAvarat = MultipartBody.Part.createFormData(
            "file",
            filename,
            requestFile
        )
        val flowable = api.createService()
            .UpLoadImgMsg(imgAvarat)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
                override fun _onNext(list: uploadImgBean) {
                    HomeRecommend.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

    /**
     * 上传视频
     * **/
    fun UpVideoMsg(context: Context?, url: String) {
        val filename: String? = java.net.URLEncoder.encode(url)
        val file = File(url)
        // Compared with UpLoadImgMsg, only the media type video/mp4 and the target field VideoBean
        // differ. The field name and the endpoint are the same.
        val requestFile = RequestBody.create(MediaType.parse("video/mp4"), file)
        val imgAvarat = MultipartBody.Part.createFormData(
            "file",
            filename,
            requestFile
        )
        val flowable = api.createService()
            .UpLoadImgMsg(imgAvarat)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBean>(context!!) {
                override fun _onNext(list: uploadImgBean) {
                    VideoBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }


    /**
     * 上传图片
     * **/
    fun UpLoadImgMsgs(context: Context?, url: ArrayList<String>) {
        // Builds one part per path, in the order of url, all under the field name file[]. An empty
        // list sends a request with no parts.
        val convert: ArrayList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()
        for (i in 0 until url.size) {
            // Each filename is the full encoded path, as in UpLoadImgMsg, so two files with the
            // same base name in different folders still get distinct names.
            val filename: String? = java.net.URLEncoder.encode(url[i])
            // Every body is labelled image/jpg regardless of the actual file type.
            val body = RequestBody.create(MediaType.parse("image/jpg"), File(url[i]))
            convert.add(MultipartBody.Part.createFormData("file[]", filename, body))
        }
        val flowable = api.createService()
            .UpLoadImgMsgs(convert)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBeans>(context!!) {
                override fun _onNext(list: uploadImgBeans) {
                    HomeRecommends.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

    /**
     * 资质认证
     * **/
    fun UpLoadImgProvesMsgs(context: Context?, url: ArrayList<String>) {
        // The parts are built exactly as in UpLoadImgMsgs. Only the target field, HomeProves,
        // differs.
        val convert: ArrayList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()
        for (i in 0 until url.size) {
            val filename: String? = java.net.URLEncoder.encode(url[i])
            val body = RequestBody.create(MediaType.parse("image/jpg"), File(url[i]))
            convert.add(MultipartBody.Part.createFormData("file[]", filename, body))
        }

        val flowable = api.createService()
            .UpLoadImgMsgs(convert)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<uploadImgBeans>(context!!) {
                override fun _onNext(list: uploadImgBeans) {
                    HomeProves.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }


    /**
     * 房源详情
     * **/
    fun getListingDetails(context: Context?, member_id: Int, id: Int) {
        // This is the only request in this class that passes isDialog = true to CommonSubscriber.
        val flowable = api.createService()
            .getListingDetails(member_id, id)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<ListingDetailsBean>(context!!, isDialog = true) {
                override fun _onNext(list: ListingDetailsBean) {
                    // Each response replaces the previous details, so loading a second id
                    // overwrites the first.
                    listingDetailsBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }


    /**
     * 房源编辑接口
     * **/
    fun getEdit(
        context: Context?,
        member_id: Int,
        id: Int,
        houes_type: String,
        name: String,
        mobile: String,
        region: String,
        house_area_id: String,
        floor_no: String,
        apartment: String,
        floor: String,
        title_floor: String,
        area: String,
        money: String,
        is_money: String,
        deposit: String,
        pay: String,
        dir: String,
        houes_ren: String,
        see_time: String,
        bright_spot: String,
        title: String,
        litpic: String,
        video: String,
        litpics: String,
        houes_mat: String,
        describe: String,
        house_contract: String
    ) {
        // Takes the same fields as getRelease, plus the listing id after member_id. house_area_id
        // sits in the position where getRelease passes house_area.
        val flowable = api.createService()
            .getEdit(
                member_id, id, houes_type, name, mobile, region, house_area_id,
                floor_no, apartment, floor, title_floor, area, money, is_money, deposit, pay, dir,
                houes_ren, see_time, bright_spot, title, litpic, video, litpics, houes_mat, describe, house_contract
            )
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<NullBean>>(context!!) {
                override fun _onNext(list: List<NullBean>) {
                    // Writes editBean rather than dataNull, which is how observers separate a
                    // finished edit from a new release.
                    editBean.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }


    /**
     * 获取城市
     * **/
    fun getAreaBean(context: Context?, region: String) {
        // region is sent unchanged, and each response replaces the whole AreaBeans list.
        val flowable = api.createService()
            .getAreaBean(region)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<AreaBean>>(context!!) {
                override fun _onNext(list: List<AreaBean>) {
                    AreaBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

    /**
     * 要求列表
     * **/
    fun getTypeBean(context: Context?, type: String) {
        // Calls a different endpoint from getHouseType but gets back the same HomeTypeBean element
        // type. Its results go to TypeBeans, so they never mix with HomeTypeBeans or Deploys.
        val flowable = api.createService()
            .getTypeBean(type)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HomeTypeBean>>(context!!) {
                override fun _onNext(list: List<HomeTypeBean>) {
                    TypeBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }


    /**
     * 房租评估
     * **/
    fun getHousePriceAssessment(context: Context?, house_area: String, apartment: String) {
        // house_area and apartment are sent as given, and the returned list replaces
        // HousePriceAssessmentBeans whole.
        val flowable = api.createService()
            .getHousePriceAssessment(house_area, apartment)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<List<HousePriceAssessmentBean>>(context!!) {
                override fun _onNext(list: List<HousePriceAssessmentBean>) {
                    HousePriceAssessmentBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

    /**
     * OSS的key
     * **/
    fun getOss(context: Context?) {
        // Takes nothing but the Context. The response is stored unchanged in upSecurityTokenBeans
        // for the caller to read.
        val flowable = api.createService()
            .getOss()
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleResult())
            .subscribeWith(object : CommonSubscriber<upSecurityTokenBean>(context!!) {
                override fun _onNext(list: upSecurityTokenBean) {
                    upSecurityTokenBeans.value = list
                }

                override fun _onError(code: Int, message: String) {
                    val exception = BaseException()
                    exception.code = code
                    exception.msg = message
                    error.value = exception
                }
            })
        addSubscribe(flowable)
    }

}
