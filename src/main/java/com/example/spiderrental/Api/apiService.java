/*
 * Declares the backend endpoints of a rental app as a Retrofit service interface covering
 * listings, rent requests, appointments, contracts, bank cards, wallet, membership, messages and
 * reference data. Each abstract method binds one relative path and HTTP verb to a set of form
 * fields, query parameters or multipart parts, and Retrofit generates the implementation at
 * runtime from those annotations. Every method returns an RxJava Flowable that sends its request
 * only when subscribed and emits one BaseResponse, whose payload type is fixed by the method's
 * generic signature. Several paths are declared more than once with different payload types or
 * parameters. For those paths the method called, not the path, decides how the reply is parsed.
 * The interface keeps no state and enforces no order between calls.
 */
package com.example.spiderrental.Api;

import com.example.spiderrental.Bean.About2Bean;
import com.example.spiderrental.Bean.AboutBean;
import com.example.spiderrental.Bean.Agreement2Bean;
import com.example.spiderrental.Bean.AgreementBean;
import com.example.spiderrental.Bean.AllHouseTypeBean;
import com.example.spiderrental.Bean.AreaBean;
import com.example.spiderrental.Bean.BalanceDetailBean;
import com.example.spiderrental.Bean.BankBean;
import com.example.spiderrental.Bean.Banner;
import com.example.spiderrental.Bean.CityBean;
import com.example.spiderrental.Bean.ConfigBean;
import com.example.spiderrental.Bean.HeadlineDetailsBean;
import com.example.spiderrental.Bean.HeadlinesBean;
import com.example.spiderrental.Bean.HomeRecommendBean;
import com.example.spiderrental.Bean.HomeTypeBean;
import com.example.spiderrental.Bean.HousePriceAssessmentBean;
import com.example.spiderrental.Bean.ImgText;
import com.example.spiderrental.Bean.InitiateAContracBean;
import com.example.spiderrental.Bean.LeaseContractBean;
import com.example.spiderrental.Bean.LeesseeMyWaterFeeBean;
import com.example.spiderrental.Bean.LesseeHomeBean;
import com.example.spiderrental.Bean.LesseeListingDynamicsBean1;
import com.example.spiderrental.Bean.LesseeMyRentMainBean;
import com.example.spiderrental.Bean.LesseeReservationBean;
import com.example.spiderrental.Bean.LessorBalanceBean;
import com.example.spiderrental.Bean.LessorBankListBean;
import com.example.spiderrental.Bean.LessorCollection;
import com.example.spiderrental.Bean.LessorCreditBean;
import com.example.spiderrental.Bean.LessorIntegralBean;
import com.example.spiderrental.Bean.LessorMemberBean;
import com.example.spiderrental.Bean.LessorMineBean;
import com.example.spiderrental.Bean.LessorMineHoseBean;
import com.example.spiderrental.Bean.LessorNearbyBean;
import com.example.spiderrental.Bean.LessorReviewBean;
import com.example.spiderrental.Bean.LifeServicesBean;
import com.example.spiderrental.Bean.ListingDetailsBean;
import com.example.spiderrental.Bean.ListingDynamicsBean;
import com.example.spiderrental.Bean.ListingDynamicsBean1;
import com.example.spiderrental.Bean.LoginBean;
import com.example.spiderrental.Bean.MineContractBean;
import com.example.spiderrental.Bean.MineReservationBean;
import com.example.spiderrental.Bean.NewsBean;
import com.example.spiderrental.Bean.NullBean;
import com.example.spiderrental.Bean.PendingContractBean;
import com.example.spiderrental.Bean.ProblemSolvingBean;
import com.example.spiderrental.Bean.RegisterBean;
import com.example.spiderrental.Bean.RentBillBean;
import com.example.spiderrental.Bean.RentDetailBean;
import com.example.spiderrental.Bean.ReservationBean;
import com.example.spiderrental.Bean.SeekingRentDetailsBean;
import com.example.spiderrental.Bean.SignInBean;
import com.example.spiderrental.Bean.SignatureSupplementBean;
import com.example.spiderrental.Bean.SystemBean;
import com.example.spiderrental.Bean.UpToDateBean;
import com.example.spiderrental.Bean.UrlBean;
import com.example.spiderrental.Bean.VIPAliPayBean;
import com.example.spiderrental.Bean.WXRespBean;
import com.example.spiderrental.Bean.lesseeHouseDetailsBean;
import com.example.spiderrental.Bean.upSecurityTokenBean;
import com.example.spiderrental.Bean.uploadImgBean;
import com.example.spiderrental.Bean.uploadImgBeans;
import com.example.spiderrental.Mvp.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface apiService{

    @POST("base/dic_list")
    Flowable<BaseResponse<AllHouseTypeBean>> getAllHouseType();

    //  获取全部区域
    @FormUrlEncoded
    @POST("house/house_area")
    Flowable<BaseResponse<List<AreaBean>>> getAreaBean(@Field("region") String province);

    /**
     * Sends a single form field, type, to base/dic and reads the payload as a list of
     * HomeTypeBean. The request and the parsing are identical to getTypeBean's, since both declare
     * the same path, field key and return type, so moving a caller from one to the other changes
     * nothing on the wire. If type is null, Retrofit drops the field and the form body goes out
     * with no keys at all.
     */
    @FormUrlEncoded
    @POST("base/dic")
    Flowable<BaseResponse<List<HomeTypeBean>>> getHouseType(@Field("type") String type);
    /**
     * Produces exactly the same request as getHouseType above. The category is passed as a free
     * String, so nothing here limits it to known values and any string is sent as is. It is
     * URL-encoded inside the form body, so an ampersand in the value is percent-encoded and cannot
     * split it into a second field.
     */
    @FormUrlEncoded
    @POST("base/dic")
    Flowable<BaseResponse<List<HomeTypeBean>>> getTypeBean(@Field("type") String type);

    //    获取列表广告
    @FormUrlEncoded
    @POST("index/getBanner")
    Flowable<BaseResponse<List<Banner>>> getBanner(@Field("type") String type);

    //   租客--搜索
    @FormUrlEncoded
    @POST("index/sousuo_rent_seeking")
    Flowable<BaseResponse<List<HomeRecommendBean.ListBean>>> getSearch(@Field("region") String region,
                                                                       @Field("houes_type") String houes_type,
                                                                       @Field("apartment") String apartment,
                                                                       @Field("money") String money,
                                                                       @Field("houes_ren") String houes_ren,
                                                                       @Field("dir") String dir,
                                                                       @Field("is_personal") String is_personal,
                                                                       @Field("area_id") String area_id,
                                                                       @Field("money_di") String price_min,
                                                                       @Field("money_gao") String price_max,
                                                                       @Field("page") int page);


    //  租房申请
    @FormUrlEncoded
    @POST("house/lessee")
    Flowable<BaseResponse<List<NullBean>>> getPostARentRequest(@Field("member_id") int member_id,
                                                               @Field("username") String username,
                                                               @Field("mobile") String mobile,
                                                               @Field("region") String region,
                                                               @Field("house_area") String house_area,
                                                               @Field("apartment") String apartment,
                                                               @Field("money") String money,
                                                               @Field("pay") String pay,
                                                               @Field("type") String type,
                                                               @Field("houes_ren") String houes_ren,
                                                               @Field("dir") String dir,
                                                               @Field("describe") String describe);

    /**
     * A GET, so house_area and apartment travel in the query string instead of a body, each
     * percent-encoded by Retrofit. A null argument removes its key from the URL: calling with
     * apartment null requests member/assessment with only house_area attached. The payload is
     * parsed as a list of HousePriceAssessmentBean, so the server must answer with an array even
     * when it has a single estimate.
     */
    @GET("member/assessment")
    Flowable<BaseResponse<List<HousePriceAssessmentBean>>> getHousePriceAssessment(@Query("house_area") String house_area,
                                                                                   @Query("apartment") String apartment);

    //    添加小区
    @FormUrlEncoded
    @POST("house/add_house_area")
    Flowable<BaseResponse<List<NullBean>>> setAddCommunity(@Field("type") String type,
                                                           @Field("province") String province,
                                                           @Field("city") String city,
                                                           @Field("county") String county,
                                                           @Field("address") String address,
                                                           @Field("name") String name,
                                                           @Field("lng") String lng,
                                                           @Field("lat") String lat);

    //    地址列表
    @FormUrlEncoded
    @POST("api/address_list")
    Flowable<BaseResponse<List<ImgText>>> setAddressListMsg(@Field("member_id") String member_id);

    //    发布出租
    @FormUrlEncoded
    @POST("house/lease")
    Flowable<BaseResponse<List<NullBean>>> getRelease(@Field("member_id") int member_id,
                                                      @Field("houes_type") String houes_type,
                                                      @Field("name") String name,
                                                      @Field("mobile") String mobile,
                                                      @Field("region") String region,
                                                      @Field("house_area") String house_area,
                                                      @Field("floor_no") String floor_no,
                                                      @Field("apartment") String apartment,
                                                      @Field("floor") String floor,
                                                      @Field("title_floor") String title_floor,
                                                      @Field("area") String area,
                                                      @Field("money") String money,
                                                      @Field("is_money") String is_money,
                                                      @Field("deposit") String deposit,
                                                      @Field("pay") String pay,
                                                      @Field("dir") String dir,
                                                      @Field("houes_ren") String houes_ren,
                                                      @Field("see_time") String see_time,
                                                      @Field("bright_spot") String bright_spot,
                                                      @Field("title") String title,
                                                      @Field("litpic") String litpic,
                                                      @Field("video") String video,
                                                      @Field("litpics") String litpics,
                                                      @Field("houes_mat") String houes_mat,
                                                      @Field("describe") String describe,
                                                      @Field("house_contract") String house_contract);

    //    编辑求租
    @FormUrlEncoded
    @POST("member/rent_seeking_edit")
    Flowable<BaseResponse<List<NullBean>>> getEditRent(@Field("member_id") int member_id,
                                                       @Field("id") int id,
                                                       @Field("username") String username,
                                                       @Field("mobile") String mobile,
                                                       @Field("region") String region,
                                                       @Field("house_area") String house_area,
                                                       @Field("apartment") String apartment,
                                                       @Field("money") String money,
                                                       @Field("pay") String pay,
                                                       @Field("type") String type,
                                                       @Field("houes_ren") String houes_ren,
                                                       @Field("dir") String dir,
                                                       @Field("describe") String describe);

    //    获取新闻消息
    @FormUrlEncoded
    @POST("news/news")
    Flowable<BaseResponse<List<NewsBean>>> getNewsList(@Field("user_id") int user_id);

    //    获取系统动态列表
    @FormUrlEncoded
    @POST("news/dynamic_list")
    Flowable<BaseResponse<List<SystemBean.ListBean>>> getSystemDynamicList(@Field("member_id") int member_id);

    //    获取系统动态
    @FormUrlEncoded
    @POST("news/dynamic")
    Flowable<BaseResponse<SystemBean>> getSystemDynamic(@Field("member_id") int member_id);

    //  注册
    @FormUrlEncoded
    @POST("reg/reg")
    Flowable<BaseResponse<RegisterBean>> Reg(@Field("type") String type,
                                             @Field("is_personal") String is_personal,
                                             @Field("mobile") String mobile,
                                             @Field("code") String code,
                                             @Field("password") String password,
                                             @Field("passwordok") String passwordok
    );

    //    实名认证
    @FormUrlEncoded
    @POST("reg/real_name_new")
    Flowable<BaseResponse<List<NullBean>>> getAuthenticate(@Field("member_id") String member_id,
                                                           @Field("name") String name,
                                                           @Field("card_id") String card_id,
                                                           @Field("username") String username,
                                                           @Field("tel") String tel,
                                                           @Field("business_license") String business_license,
                                                           @Field("empower") String empower);
    //  实名认证  个人
    @POST("reg/real_name")
    Flowable<BaseResponse<List<ImgText>>> Authentication(@QueryMap Map<String,String> params);
    @Multipart
    @POST("base/uploadImg")
    Flowable<BaseResponse<uploadImgBean>> UpLoadImgMsg(
            @Part MultipartBody.Part file
    );
    /**
     * Uploads several files in one multipart request. Retrofit adds each list element as its own
     * part in list order, so the body keeps the order in which the caller built the list. Each
     * part brings its own name; if several share a name, the body simply carries repeated names.
     * An empty list gives OkHttp a multipart body with no parts, which it rejects while building
     * the request, so the Flowable ends in an error and nothing is sent.
     */
    @Multipart
    @POST("base/uploadImgs")
    Flowable<BaseResponse<uploadImgBeans>> UpLoadImgMsgs(
            @Part List<MultipartBody.Part> file
    );


    //  获取验证码
    @FormUrlEncoded
    @POST("reg/sms")
    Flowable<BaseResponse<List<NullBean>>> SMS(@Field("mobile") String mobile);

    // 登录接口
    @FormUrlEncoded
    @POST("login/login")
    Flowable<BaseResponse<LoginBean>> Login(@FieldMap Map<String, String> params);

    // 退出登录
    @GET("login/out")
    Flowable<BaseResponse<List<ImgText>>> LoginOut(@QueryMap Map<String, String> params);

    //    找回密码接口
    @FormUrlEncoded
    @POST("reg/password")
    Flowable<BaseResponse<List<NullBean>>> ChangePassword(@Field("type") String type,
                                                          @Field("mobile") String mobile,
                                                          @Field("code") String code,
                                                          @Field("password") String password,
                                                          @Field("passwordok") String passwordok);

    //    设置密码
    @FormUrlEncoded
    @POST("reg/password")
    Flowable<BaseResponse<List<ImgText>>> RegPassword(@FieldMap Map<String, String> params);
    /*===============================================出租方接口===================================================================*/

    //     获取我的信息
    @FormUrlEncoded
    @POST("member/index")
    Flowable<BaseResponse<LessorMineBean>> getLessorMine(@Field("member_id") int member_id);

    //    获取我的房源
    @FormUrlEncoded
    @POST("member/house")
    Flowable<BaseResponse<LessorMineHoseBean>> getMyListing(@Field("member_id") int member_id,
                                                            @Field("page") int page);

    //    获取房源详情
    @FormUrlEncoded
    @POST("member/house_view")
    Flowable<BaseResponse<ListingDetailsBean>> getListingDetails(@Field("member_id") int member_id,
                                                                 @Field("id") int id);

    //    删除我的房源
    @FormUrlEncoded
    @POST("member/house_del")
    Flowable<BaseResponse<List<NullBean>>> getDeleteMyListings(@Field("member_id") int member_id,
                                                               @Field("id") int id);

    //    获取我的预约
    @FormUrlEncoded
    @POST("member/appointment_rent_seeking")
    Flowable<BaseResponse<List<MineReservationBean>>> getMyMyAppointment(@Field("member_id") int member_id,
                                                                         @Field("status") int status,
                                                                         @Field("page") int page);

    //    获取我的收藏
    @FormUrlEncoded
    @POST("member/collection")
    Flowable<BaseResponse<List<LessorCollection>>> getLessorCollection(@Field("member_id") int member_id,
                                                                       @Field("page") int page);

    //    取消收藏
    @FormUrlEncoded
    @POST("member/cancel_collection")
    Flowable<BaseResponse<List<NullBean>>> getCancelLessorCollection(@Field("member_id") int member_id,
                                                                     @Field("id") int id);

    //    取消房源收藏
    @FormUrlEncoded
    @POST("member/cancel_collection_house")
    Flowable<BaseResponse<List<NullBean>>> getCancelHomeCollect(@Field("member_id") int member_id,
                                                                @Field("house_id") int house_id);

    //    获取可选银行列表
    @GET("cash/bank")
    Flowable<BaseResponse<List<BankBean>>> getBlakList();

    //    查询默认银行卡id
    @GET("cash/bank_default")
    Flowable<BaseResponse<LessorBankListBean>> getDefaultBlankId(@Query("member_id") int member_id);

    //    绑定发送验证码
    @FormUrlEncoded
    @POST("tonglian/tonglian_sms")
    Flowable<BaseResponse<JsonObject>> sendMsg(@Field("member_id") String member_id,
                                               @Field("phone") String phone,
                                               @Field("type") String type);

    //    绑定银行卡（新） ----在验证码数据接口成功后调用
    @GET("tonglian/tonglian_bindBankCard")
    Flowable<BaseResponse<JsonObject>> configBankCard(@Query("member_id") String member_id,
                                                      @Query("bank_id") String bank_id,
                                                      @Query("code") String code);

    //    绑定银行卡（新）
    @FormUrlEncoded
    @POST("tonglian/tonglian_bind_bank_card")
    Flowable<BaseResponse<JsonObject>> AddCardNew(@Field("member_id") int member_id,
                                                  @Field("phone") String phone,
                                                  @Field("name") String name,
                                                  @Field("identityNo") String identityNo,
                                                  @Field("cardNo") String cardNo);

    //    删除银行卡  （新）
    @FormUrlEncoded
    @POST("tonglian/tonglian_unbindBankCard")
    Flowable<BaseResponse<List<NullBean>>> DeteleCardNew(@Field("member_id") int member_id,
                                                         @Field("bank_id") int bank_id
    );

    //    获取银行卡列表
    @FormUrlEncoded
    @POST("cash/card")
    Flowable<BaseResponse<List<LessorBankListBean>>> CardList(@Field("member_id") int member_id);

    //    获取银行卡详情
    @FormUrlEncoded
    @POST("cash/card_view")
    Flowable<BaseResponse<LessorBankListBean>> CardDetails(@Field("member_id") int member_id,
                                                           @Field("id") int id);

    //    绑定银行卡
    @FormUrlEncoded
    @POST("cash/add_card")
    Flowable<BaseResponse<List<NullBean>>> AddCard(@Field("member_id") int member_id,
                                                   @Field("name") String name,
                                                   @Field("card") String card,
                                                   @Field("bank_id") int bank_id,
                                                   @Field("mobile") String mobile,
                                                   @Field("code") String code);

    //    获取钱包信息
    @FormUrlEncoded
    @POST("member/money")
    Flowable<BaseResponse<LessorBalanceBean>> getBalance(@Field("member_id") int member_id);

    //    提现（新）
    @GET("tonglian/tonglian_withdrawApply")
    Flowable<BaseResponse<JsonObject>> getWithdrawNew(@Query("member_id") int member_id,
                                                      @Query("bank_id") int bank_id,
                                                      @Query("money") String price);

    //    提现
    @FormUrlEncoded
    @POST("rech/cash")
    Flowable<BaseResponse<List<NullBean>>> getWithdraw(@Field("member_id") int member_id,
                                                       @Field("id") int id,
                                                       @Field("money") String money);

    //    获取账户余额明细
    @FormUrlEncoded
    @POST("member/money_record")
    Flowable<BaseResponse<List<BalanceDetailBean>>> getBalanceDetails(@Field("member_id") int member_id,
                                                                      @Field("page") int page);

    //    编辑房源
    @FormUrlEncoded
    @POST("member/house_edit")
    Flowable<BaseResponse<List<NullBean>>> getEdit(@Field("member_id") int member_id,
                                                   @Field("id") int id,
                                                   @Field("houes_type") String houes_type,
                                                   @Field("name") String name,
                                                   @Field("mobile") String mobile,
                                                   @Field("region") String region,
                                                   @Field("house_area") String house_area,
                                                   @Field("floor_no") String floor_no,
                                                   @Field("apartment") String apartment,
                                                   @Field("floor") String floor,
                                                   @Field("title_floor") String title_floor,
                                                   @Field("area") String area,
                                                   @Field("money") String money,
                                                   @Field("is_money") String is_money,
                                                   @Field("deposit") String deposit,
                                                   @Field("pay") String pay,
                                                   @Field("dir") String dir,
                                                   @Field("houes_ren") String houes_ren,
                                                   @Field("see_time") String see_time,
                                                   @Field("bright_spot") String bright_spot,
                                                   @Field("title") String title,
                                                   @Field("litpic") String litpic,
                                                   @Field("video") String video,
                                                   @Field("litpics") String litpics,
                                                   @Field("houes_mat") String houes_mat,
                                                   @Field("describe") String describe,
                                                   @Field("house_contract") String house_contract);

    //    签到
    @FormUrlEncoded
    @POST("member/sign_in")
    Flowable<BaseResponse<SignInBean>> getSignIn(@Field("member_id") int member_id);

    //    获取积分
    @FormUrlEncoded
    @POST("member/integral")
    Flowable<BaseResponse<LessorIntegralBean>> getLessorintegral(@Field("member_id") int member_id, @Field("page") int page);

    //    获取信誉积分
    @FormUrlEncoded
    @POST("member/credit_score")
    Flowable<BaseResponse<LessorCreditBean>> getLessorCreditScore(@Field("member_id") int member_id, @Field("page") int page);

    //    获取服务共用配置
    @GET("base/getConfig")
    Flowable<BaseResponse<ConfigBean>> getConfig();

    //    获取回复问题
    @FormUrlEncoded
    @POST("comment/problem")
    Flowable<BaseResponse<List<ProblemSolvingBean>>> getAnswerList(@Field("page") int page);

    //    回复问题详情
    @FormUrlEncoded
    @POST("comment/problem_view")
    Flowable<BaseResponse<ProblemSolvingBean>> getAnswerBean(@Field("id") int id);

    //    我的评价
    @FormUrlEncoded
    @POST("comment/index")
    Flowable<BaseResponse<List<LessorReviewBean>>> MyReview(@Field("member_id") int member_id,
                                                            @Field("type") int type,
                                                            @Field("page") int page);

    //    回复我的评价
    @FormUrlEncoded
    @POST("comment/reply")
    Flowable<BaseResponse<List<NullBean>>> ReplyReview(@Field("member_id") int member_id,
                                                       @Field("user_id") int user_id,
                                                       @Field("id") String id,
                                                       @Field("comment") String comment);

    //    会员列表
    @FormUrlEncoded
    @POST("vip/index")
    Flowable<BaseResponse<LessorMemberBean>> getvipindex(@Field("member_id") int member_id);

    //修改密码
    @FormUrlEncoded
    @POST("reg/password")
    Flowable<BaseResponse<List<ImgText>>> UpdatePwd(@FieldMap Map<String, String> params);

    //系统通知
    @FormUrlEncoded
    @POST("news/system_nuew")
    Flowable<BaseResponse<ListingDynamicsBean>> getListingsdynamic(@Field("member_id") int member_id,
                                                                   @Field("type") int type);
    /**
     * Posts the same member_id and type fields to the same path as getListingsdynamic above, but
     * declares ListingDynamicsBean1 as the payload type. Retrofit hands the reply to its converter
     * with this generic return type, so the two methods send identical requests and differ only in
     * the class the JSON is mapped into. Both arguments are ints and always present, so a type of
     * 0 is sent as "0" rather than omitted.
     */
    @FormUrlEncoded
    @POST("news/system_nuew")
    Flowable<BaseResponse<ListingDynamicsBean1>> getListingsdynamic1(@Field("member_id") int member_id,
                                                                   @Field("type") int type);

    //    会员购买
    @FormUrlEncoded
    @POST("vip/vip")
    Flowable<BaseResponse<WXRespBean>> getWXVip(@Field("member_id") int member_id,
                                                @Field("type") int type);

    /**
     * Shares vip/vip with getWXVip and getOverVip. All three post the same member_id and type
     * fields, and only the declared payload differs, here VIPAliPayBean. The reply shape is
     * decided on the server from the request, so the caller must use the method whose return type
     * matches the reply that its type value produces. A mismatch, such as an object arriving where
     * an array is declared, makes the response fail to parse and the Flowable end in an error.
     */
    @FormUrlEncoded
    @POST("vip/vip")
    Flowable<BaseResponse<VIPAliPayBean>> getAlipayVip(@Field("member_id") int member_id,
                                                       @Field("type") int type);
    /**
     * Same vip/vip request as the two methods above, parsed as a list of NullBean. List<NullBean>
     * is the payload type used by many write-style calls in this interface, such as deletes,
     * cancels and submits. Here it still expects the payload, if present, to be a JSON array.
     */
    @FormUrlEncoded
    @POST("vip/vip")
    Flowable<BaseResponse<List<NullBean>>> getOverVip(@Field("member_id") int member_id,
                                                      @Field("type") int type);

    //获取附近列表数据
    @FormUrlEncoded
    @POST("nearby/nearby")
    Flowable<BaseResponse<List<LessorNearbyBean>>> getLessorNearby(@Field("lng") String lng,
                                                                   @Field("lat") String lat,
                                                                   @Field("houes_type") String houes_type,
                                                                   @Field("apartment") String apartment,
                                                                   @Field("money") String money,
                                                                   @Field("houes_ren") String houes_ren,
                                                                   @Field("dir") String dir,
                                                                   @Field("is_personal") String is_personal,
                                                                   @Field("area_id") String area_id,
                                                                   @Field("money_di") String price_min,
                                                                   @Field("money_gao") String price_max);

    //反馈建议
    @FormUrlEncoded
    @POST("comment/feedback")
    Flowable<BaseResponse<List<NullBean>>> getfeedback(@Field("member_id") int member_id,
                                                       @Field("content") String content);

    //获取租赁合同列表
    @FormUrlEncoded
    @POST("contract/contract")
    Flowable<BaseResponse<PendingContractBean>> PendingContract(@Field("member_id") String member_id,
                                                                @Field("type") String type,
                                                                @Field("status") String status
    );

    //获取租金账单
    @FormUrlEncoded
    @POST("contract/bill")
    Flowable<BaseResponse<RentBillBean>> getRentBill(@Field("member_id") String member_id,
                                                     @Field("type") String type
    );
    //租客等待登记合同列表
    @FormUrlEncoded
    @POST("contract/contract")
    Flowable<BaseResponse<List<MineContractBean>>> getMyContract(@Field("member_id") int member_id,
                                                                 @Field("type") String type,
                                                                 @Field("status") String status);

    //上传图片
    @Multipart
    @POST("contract/sign")
    Flowable<BaseResponse<List<NullBean>>> getSignAContract(@Part("member_id") RequestBody member_id,
                                                            @Part("id") RequestBody id,
                                                            @Part MultipartBody.Part file);

    //提交租赁合同第一步
    @FormUrlEncoded
    @POST("contract/launch")
    Flowable<BaseResponse<InitiateAContracBean>> getInitiateAContract(@Field("member_id") int member_id,
                                                                      @Field("house_id") int house_id,
                                                                      @Field("type") String type,
                                                                      @Field("reserve_id") int reserve_id,
                                                                      @Field("address") String address,
                                                                      @Field("room") String room,
                                                                      @Field("ting") String ting,
                                                                      @Field("wei") String wei,
                                                                      @Field("start_time") String start_time,
                                                                      @Field("end_time") String end_time,
                                                                      @Field("price") String price,
                                                                      @Field("toolprice") String toolprice,
                                                                      @Field("toolprice_cny") String toolprice_cny,
                                                                      @Field("dic_pay") String dic_pay,
                                                                      @Field("pay_time") String pay_time,
                                                                      @Field("yajin") String yajin,
                                                                      @Field("yajin_cny") String yajin_cny, //押金大写
                                                                      @Field("other_free1") String other_free1,
                                                                      @Field("other_free2") String other_free2,
                                                                      @Field("other_free3") String other_free3,
                                                                      @Field("rentaltype") String rentaltype,
                                                                      @Field("zhu_mianji") String zhu_mianji,
                                                                      @Field("zhu_num") String zhu_num,
                                                                      @Field("zhu_max") String zhu_max,
                                                                      @Field("rent_desc") String rent_desc,
                                                                      @Field("tenant_desc") String tenant_desc,
                                                                      @Field("total_floor") String total_floor,
                                                                      @Field("floor") String floor,
                                                                      @Field("mianji") String mianji,
                                                                      @Field("chaoxiang") String chaoxiang);

    //获取租赁合同详情
    @FormUrlEncoded
    @POST("best_sign/contract_preview")
    Flowable<BaseResponse<List<LeaseContractBean>>> getPreviewContract(@Field("contract_id") int contract_id);

    //申请拟定合同
    @FormUrlEncoded
    @POST("contract/agree")
    Flowable<BaseResponse<List<NullBean>>> getAgreeToRefund(@Field("member_id") int member_id,
                                                            @Field("id") int id);

    //拒绝拟定合同
    @FormUrlEncoded
    @POST("contract/refuse")
    Flowable<BaseResponse<List<NullBean>>> getRefusedToRefund(@Field("member_id") int member_id,
                                                              @Field("id") int id);

    //获得我的预约列表
    @FormUrlEncoded
    @POST("member/appointmen_tmy_house")
    Flowable<BaseResponse<List<ReservationBean>>> getMakeAnAppointmentForMe(@Field("member_id") int member_id,
                                                                             @Field("status") int status,
                                                                             @Field("page") int page);

    //取消预约
    @FormUrlEncoded
    @POST("member/cancel_appointment")
    Flowable<BaseResponse<List<NullBean>>> getCancelAppointment(@Field("id") int id,
                                                                @Field("member_id") int member_id);

    //同意预约
    @FormUrlEncoded
    @POST("member/agree_appointment")
    Flowable<BaseResponse<List<NullBean>>> getAgreeToAppointment(@Field("member_id") int member_id,
                                                                 @Field("id") int id);

    //拒绝预约
    @FormUrlEncoded
    @POST("member/refuse_appointment")
    Flowable<BaseResponse<List<NullBean>>> getRejectAnAppointment(@Field("member_id") int member_id,
                                                                  @Field("id") int id);

    //申请退租
    @FormUrlEncoded
    @POST("contract/refund")
    Flowable<BaseResponse<List<NullBean>>> getRequestARefund(@Field("member_id") int member_id,
                                                             @Field("id") int id,
                                                             @Field("refund_id") String refund_id,
                                                             @Field("money") String money,
                                                             @Field("refund") String refund,
                                                             @Field("comment") String comment);

    //去签署合同
    @FormUrlEncoded
    @POST("contract/signing")
    Flowable<BaseResponse<List<NullBean>>> getRemindSigning(@Field("member_id") int member_id,
                                                            @Field("id") int id);

    //提醒交纳租金
    @FormUrlEncoded
    @POST("contract/remind")
    Flowable<BaseResponse<List<NullBean>>> getRemindToPayRent(@Field("member_id") int member_id,
                                                              @Field("id") int id);

    //补充材料
    @FormUrlEncoded
    @POST("contract/litpic")
    Flowable<BaseResponse<List<NullBean>>> getAdditionalMaterials(@Field("member_id") int member_id,
                                                                  @Field("id") int id,
                                                                  @Field("litpic") String litpic);

    //获取租客预约列表
    @FormUrlEncoded
    @POST("member/appointment_my_rent_seeking")
    Flowable<BaseResponse<List<LesseeReservationBean>>> getLesseeReservation(@Field("member_id") int member_id,
                                                                             @Field("status") int status);

    //拒绝预约
    @FormUrlEncoded
    @POST("member/refuse_appointment")
    Flowable<BaseResponse<List<NullBean>>> getLesseeCancelReservation(@Field("member_id") int member_id,
                                                                      @Field("id") int id);

    //同意预约
    @FormUrlEncoded
    @POST("member/agree_appointment")
    Flowable<BaseResponse<List<NullBean>>> getLesseeAgreeReservation(@Field("member_id") int member_id,
                                                                     @Field("id") int id);

    //    获取租客首页数据
    @FormUrlEncoded
    @POST("index/recommend_house")
    Flowable<BaseResponse<LesseeHomeBean>> LesseeHomeData(@Field("member_id") String member_id,
                                                          @Field("region") String region,
                                                          @Field("page") int page);
    //    获取首页推荐
    @FormUrlEncoded
    @POST("index/recommend_rent_seeking")
    Flowable<BaseResponse<HomeRecommendBean>> GetHomeRecommend(@Field("member_id") int member_id,
                                                          @Field("region") String region);



    //    搜索房源列表
    @FormUrlEncoded
    @POST("index/sousuo_house")
    Flowable<BaseResponse<List<LesseeHomeBean.ListBean>>> getSearchLessee(@Field("page") int page,
                                                                          @Field("region") String region,
                                                                          @Field("houes_type") String houes_type,
                                                                          @Field("apartment") String apartment,
                                                                          @Field("money") String money,
                                                                          @Field("houes_ren") String houes_ren,
                                                                          @Field("dir") String dir,
                                                                          @Field("house_area") String house_area,
                                                                          @Field("money_di") String price_min,
                                                                          @Field("money_gao") String price_max,
                                                                          @Field("is_personal") String isPerSonal);

    //    查看房源详情
    @FormUrlEncoded
    @POST("index/view_house")
    Flowable<BaseResponse<lesseeHouseDetailsBean>> getLesseeHomeData(@Field("id") int id,
                                                                     @Field("member_id") int member_id);

    //    查看求租详情
    @FormUrlEncoded
    @POST("index/view_rent_seeking")
    Flowable<BaseResponse<RentDetailBean>> getTenantDetails(@Field("member_id") int member_id,
                                                            @Field("id") int id);

    //    获取全部城市
    @FormUrlEncoded
    @POST("index/city")
    Flowable<BaseResponse<List<CityBean>>> getcity(@Field("id") int id);

    //    获取全部省份
    @POST("index/province")
    Flowable<BaseResponse<List<CityBean>>> getprovince();

    // 根据区域查找行政区
    @FormUrlEncoded
    @POST("index/county")
    Flowable<BaseResponse<List<CityBean>>> getArea(@Field("id") int id);
    //预约租客
    @FormUrlEncoded
    @POST("appointment/appointment_rent_seeking")
    Flowable<BaseResponse<List<NullBean>>> getBookATenant(@Field("member_id") int member_id,
                                                          @Field("rent_seeking_id") int rent_seeking_id,
                                                          @Field("user_id") int user_id,
                                                          @Field("username") String username,
                                                          @Field("mobile") String mobile,
                                                          @Field("time") String time);

    //    房源预约
    @FormUrlEncoded
    @POST("appointment/appointment_house")
    Flowable<BaseResponse<List<NullBean>>> getMakeAnAppointment(@Field("member_id") int member_id,
                                                                @Field("id") int id,
                                                                @Field("user_id") int user_id,
                                                                @Field("username") String username,
                                                                @Field("mobile") String mobile,
                                                                @Field("time") String time);

    //    寻租收藏
    @FormUrlEncoded
    @POST("appointment/collection_rent_seeking")
    Flowable<BaseResponse<List<NullBean>>> getAddLessorCollection(@Field("member_id") int member_id,
                                                                  @Field("rent_seeking_id") int id);

    //    房源收藏
    @FormUrlEncoded
    @POST("appointment/collection_house")
    Flowable<BaseResponse<List<NullBean>>> getAddHomeCollect(@Field("member_id") int member_id,
                                                             @Field("id") int id);

    //    寻租列表
    @FormUrlEncoded
    @POST("member/rent_seeking")
    Flowable<BaseResponse<LesseeMyRentMainBean>> getMyRentMain(@Field("member_id") int member_id);

    //    寻租详情
    @FormUrlEncoded
    @POST("member/rent_seeking_view")
    Flowable<BaseResponse<SeekingRentDetailsBean>> getSeekingRentDetails(@Field("member_id") int member_id,
                                                                         @Field("id") int id);

    //    取消寻租
    @FormUrlEncoded
    @POST("member/rent_seeking_del")
    Flowable<BaseResponse<List<NullBean>>> getCancelMyRentMain(@Field("member_id") int member_id,
                                                               @Field("id") int id);

    //    系统消息
    @FormUrlEncoded
    @POST("news/system_nuew_list")
    Flowable<BaseResponse<LesseeListingDynamicsBean1>> getLesseeListingsdynamic1(@Field("member_id") int member_id,
                                                                 @Field("type") int type);
    /**
     * Sends the same request as getLesseeListingsdynamic1 above but maps the reply into
     * ListingDynamicsBean. That is the same class getListingsdynamic uses for news/system_nuew, so
     * one bean serves both paths, and a change to its fields affects both the system_nuew and the
     * system_nuew_list screens. member_id and type are ints and always sent.
     */
    @FormUrlEncoded
    @POST("news/system_nuew_list")
    Flowable<BaseResponse<ListingDynamicsBean>> getLesseeListingsdynamic(@Field("member_id") int member_id,
                                                                         @Field("type") int type);

    //    系统动态
    @FormUrlEncoded
    @POST("news/dynamic_tenantry_list")
    Flowable<BaseResponse<List<SystemBean.ListBean>>> getLesseeSystemDynamicList(@Field("member_id") int member_id);

    //    系统动态
    @FormUrlEncoded
    @POST("news/dynamic_tenantry")
    Flowable<BaseResponse<SystemBean>> getLesseeSystemDynamic(@Field("member_id") int member_id);

    //    租客端----获取系统动态
    @FormUrlEncoded
    @POST("news/dynamic")
    Flowable<BaseResponse<SystemBean>> getLesseeSystemDynamic1(@Field("member_id") int member_id);

    //    租客资料修改
    @FormUrlEncoded
    @POST("reg/real_name")
    Flowable<BaseResponse<List<NullBean>>> getEditInformation(@Field("member_id") int member_id,
                                                              @Field("litpic") String litpic,
                                                              @Field("name") String name,
                                                              @Field("card_id") String card_id,
                                                              @Field("username") String username,
                                                              @Field("tel") String tel,
                                                              @Field("business_license") String business_license,
                                                              @Field("empower") String empower);

    //    租客资料修改
    @FormUrlEncoded
    @POST("reg/real_name")
    Flowable<BaseResponse<List<NullBean>>> getEditInformationLessee(@Field("member_id") int member_id,
                                                                    @Field("litpic") String litpic,
                                                                    @Field("name") String name,
                                                                    @Field("tel") String tel,
                                                                    @Field("mail") String mail,
                                                                    @Field("card_id") String card_id);

    //    租客附近房源
    @FormUrlEncoded
    @POST("nearby/nearby_house")
    Flowable<BaseResponse<List<LesseeHomeBean.ListBean>>> getNearbyLessee(@Field("page") int page,
                                                                          @Field("lng") String lng,
                                                                          @Field("lat") String lat,
                                                                          @Field("houes_type") String houes_type,
                                                                          @Field("apartment") String apartment,
                                                                          @Field("money") String money,
                                                                          @Field("houes_ren") String houes_ren,
                                                                          @Field("dir") String dir,
                                                                          @Field("is_personal") String is_personal,
                                                                          @Field("money_di") String price_min,
                                                                          @Field("money_gao") String price_max,
                                                                          @Field("house_area") String area);

    //    租客看更多
    @GET("index/sousuo_house")
    Flowable<BaseResponse<List<LesseeHomeBean.ListBean>>> getMoreLessee(@Query("page") int page,
                                                                        @Query("region") String region,
                                                                        @Query("houes_type") String houes_type,
                                                                        @Query("apartment") String apartment,
                                                                        @Query("money") String money,
                                                                        @Query("houes_ren") String houes_ren,
                                                                        @Query("dir") String dir,
                                                                        @Query("house_area") String house_area,
                                                                        @Query("money_di") String price_min,
                                                                        @Query("money_gao") String price_max);

    //    房源看更多
    @GET("index/sousuo_house")
    Flowable<BaseResponse<List<HomeRecommendBean.ListBean>>> getMore(@Query("region") String region,
                                                                      @Query("houes_type") String houes_type,
                                                                      @Query("apartment") String apartment,
                                                                      @Query("money") String money,
                                                                      @Query("houes_ren") String houes_ren,
                                                                      @Query("dir") String dir,
                                                                      @Query("is_personal") String is_personal,
                                                                      @Query("area_id") String area_id,
                                                                      @Query("money_di") String price_min,
                                                                      @Query("money_gao") String price_max,
                                                                      @Query("page") int page);

    /**
     * Overload of getAuthenticate. Java picks this version for six String arguments and the one
     * posting to reg/real_name_new for seven, so adding or dropping an argument at a call site
     * silently switches the endpoint. This version posts member_id, phone, code, name, identityNo
     * and cardNo to tonglian/reg_tonglian. It returns a raw JsonObject instead of a bean, so the
     * caller reads payload keys by name without any compile-time check on them.
     */
    @FormUrlEncoded
    @POST("tonglian/reg_tonglian")
    Flowable<BaseResponse<JsonObject>> getAuthenticate(@Field("member_id") String member_id,
                                                       @Field("phone") String phone,
                                                       @Field("code") String code,
                                                       @Field("name") String name,
                                                       @Field("identityNo") String identityNo,
                                                       @Field("cardNo") String cardNo);
    @POST("base/edition")
    Flowable<BaseResponse<UpToDateBean>> getUpToDate();

    //    生活服务链接
    @GET("base/link")
    Flowable<BaseResponse<List<LifeServicesBean>>> getDomesticServices(@Query("type") String type);

    /**
     * Posts member_id, user_id and id as ints, which are always sent, and comment, score and
     * niming as Strings, which are dropped from the body when null. score travels as text, so a
     * caller passing "4.5" sends exactly that string and nothing here checks its range.
     * ReplyReview sends id as a String while this method sends it as an int, so the same id must
     * be passed in a different form to each.
     */
    @FormUrlEncoded
    @POST("comment/comment")
    Flowable<BaseResponse<List<NullBean>>> getEvaluate(@Field("member_id") int member_id,
                                                       @Field("user_id") int user_id,
                                                       @Field("id") int id,
                                                       @Field("comment") String comment,
                                                       @Field("score") String score,
                                                       @Field("niming") String niming);

    /**
     * Posts to member/appointment_house and reads a list of LeesseeMyWaterFeeBean. status and page
     * are ints, so neither can be left out of the body. Whether paging starts at 0 or 1 is set by
     * the server, not here. The sibling getMyMyAppointment and getMakeAnAppointmentForMe take the
     * same three ints in the same order against other paths, so a wrong method name still compiles
     * and returns a different list.
     */
    @FormUrlEncoded
    @POST("member/appointment_house")
    Flowable<BaseResponse<List<LeesseeMyWaterFeeBean>>> getLesseeMyWaterFee(@Field("member_id") int member_id,
                                                                            @Field("status") int status,
                                                                            @Field("page") int page);

    /**
     * Posts to the same member/cancel_appointment path as getCancelAppointment, with the same two
     * int fields. The Java parameter order is reversed, though: getCancelAppointment takes (id,
     * member_id) and this method takes (member_id, id). Because both are ints, passing them in the
     * wrong order compiles silently. Calling getCancelAppointment(7, 42) sends id=7 and
     * member_id=42, while getLesseeCancelMyWaterFee(7, 42) sends member_id=7 and id=42.
     */
    @FormUrlEncoded
    @POST("member/cancel_appointment")
    Flowable<BaseResponse<List<NullBean>>> getLesseeCancelMyWaterFee(@Field("member_id") int member_id,
                                                                     @Field("id") int id);

    /**
     * A GET with no parameters, returning one upSecurityTokenBean. The returned Flowable is cold,
     * so each subscription issues a fresh request, and resubscribing, for example through a retry
     * operator, requests again instead of reusing an earlier reply.
     */
    @GET("Oss/getToken")
    Flowable<BaseResponse<upSecurityTokenBean>> getOss();


    /**
     * Fetches one headline entry by its int id, sent as a form field, so an id of 0 still goes
     * out. The reply is a single HeadlineDetailsBean. getHomeClass below reads HeadlinesBean from
     * index/headlines, so the list and the detail use separate bean types.
     */
    @FormUrlEncoded
    @POST("index/headlines_view")
    Flowable<BaseResponse<HeadlineDetailsBean>> getHeadLinesView(@Field("id") int id);

    @POST("index/headlines")
    Flowable<BaseResponse<HeadlinesBean>> getHomeClass();

    /**
     * Multipart request with two named parts and one file part. member_id and id must be supplied
     * as RequestBody values, for example built from their string form. Retrofit adds each under a
     * Content-Disposition with the annotation's name, keeps the RequestBody's own media type and
     * marks the part with a binary transfer encoding. The file part must carry its own name, as in
     * getSignAContract. That method takes the same three parts for contract/sign but reads
     * List<NullBean>, while this one reads a UrlBean.
     */
    @Multipart
    @POST("contract/tenant_sign")
    Flowable<BaseResponse<UrlBean>> getLesseeSignAContract(@Part("member_id") RequestBody member_id,
                                                           @Part("id") RequestBody id,
                                                           @Part MultipartBody.Part file);

    /**
     * A GET to index/hotspot_seeking with a String id in the query string, parsed into
     * LesseeHomeBean.ListBean items. A null id leaves the query empty rather than sending "null".
     */
    @GET("index/hotspot_seeking")
    Flowable<BaseResponse<List<LesseeHomeBean.ListBean>>> getHotSpotLessee(@Query("id") String id);

    /**
     * The same GET request as getHotSpotLessee above, mapped into HomeRecommendBean.ListBean items
     * instead. The request is identical, so which item class is filled depends only on which
     * method the caller invokes.
     */
    @GET("index/hotspot_seeking")
    Flowable<BaseResponse<List<HomeRecommendBean.ListBean>>> getHotSpot(@Query("id") String id);

    /**
     * Overload of getAbout that takes a String id and requests base/agreement, parsed as
     * About2Bean. The no-argument getAbout below requests base/about and reads AboutBean. Java
     * chooses between them by whether an argument is passed, so the two overloads hit different
     * paths under one name.
     */
    @GET("base/agreement")
    Flowable<BaseResponse<About2Bean>> getAbout(@Query("id") String id);
    /**
     * A GET to base/about with no parameters, parsed as a single AboutBean.
     */
    @GET("base/about")
    Flowable<BaseResponse<AboutBean>> getAbout();

    /**
     * A GET to contract/litpic with member_id and id in the query string. getAdditionalMaterials
     * POSTs a form to the same path with a litpic field, so the HTTP verb alone separates reading
     * the materials from submitting them. id is a String here but an int in the POST, so callers
     * convert it differently for each. A null id drops that query key, while member_id is always
     * present.
     */
    @GET("contract/litpic")
    Flowable<BaseResponse<SignatureSupplementBean>> getAdditionalMaterialsMsg(@Query("member_id") int member_id,
                                                                              @Query("id") String id);


    /**
     * Posts a single form field named type to reg/agreement and reads an AgreementBean. If type is
     * null the body carries no fields at all.
     */
    @FormUrlEncoded
    @POST("reg/agreement")
    Flowable<BaseResponse<AgreementBean>> getAgreement(@Field("type") String type);
    @FormUrlEncoded
    @POST("reg/agreement")
    Flowable<BaseResponse<Agreement2Bean>> getAgreement2(@Field("id") String type);
    /**
     * Posts member_id and id, both ints and always sent, to cash/untying and reads a
     * List<NullBean>. DeteleCardNew sends the card under the key bank_id to
     * tonglian/tonglian_unbindBankCard instead. The two take the same Java argument types, so the
     * method chosen alone decides the path and the key name.
     */
    @FormUrlEncoded
    @POST("cash/untying")
    Flowable<BaseResponse<List<NullBean>>> DeteleCard(@Field("member_id") int member_id,
                                                      @Field("id") int id
    );
}
