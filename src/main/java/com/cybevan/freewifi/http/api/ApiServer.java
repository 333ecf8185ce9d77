/*
 * Declares the Retrofit endpoints of the Wi-Fi backend; each method's path is resolved against the
 * base URL of the Retrofit instance that builds this interface. Most calls send the channel code
 * under the field name "channal", which must stay spelled that way to match the server. POST
 * methods marked FormUrlEncoded send their arguments as form fields, while GET methods put them in
 * the query string. Every method returns an RxJava Observable of a BaseModel envelope, so the
 * response body is parsed into that wrapper and the inner bean named in its type parameter.
 */
package com.cybevan.freewifi.http.api;

import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.ButtonBean;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.bean.ControlConfigBean;
import com.cybevan.freewifi.bean.MemberBean;
import com.cybevan.freewifi.bean.SearchBean;
import com.cybevan.freewifi.bean.ShortcutConfBean;
import com.cybevan.freewifi.bean.UnifiedOrderBean;
import com.cybevan.freewifi.bean.UserHomeEntity;
import com.cybevan.freewifi.bean.VideoPlayListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths differ in whether they end in ".html", and each one has to match the server route exactly.
 */
public interface ApiServer {

    //获取会员信息
    @FormUrlEncoded
    @POST("api/wifi/getMemberInfo.html")
    Observable<BaseModel<AdVipInfoBean>> getAdVipInfo(@Field("channal") String code, @Field("vid") String vcode);

    /**
     * Sends the device identifiers, system and app version as separate form fields and receives
     * the user data as a UserHomeEntity.
     */
    @FormUrlEncoded
    @POST("api/wifi/visitorLogin")
    Observable<BaseModel<UserHomeEntity>> visitorLogin(@Field("channal") String channel,
                                                       @Field("androidid") String androidid,
                                                       @Field("system") String system,
                                                       @Field("version") String version,
                                                       @Field("imei") String imei,
                                                       @Field("mac") String mac,
                                                       @Field("oaid") String oaid,
                                                       @Field("vid") String vid);
    /**
     * This call and requestConfig below parse into the same ShortcutConfBean type but post to
     * different paths.
     */
    @FormUrlEncoded
    @POST("api/wifi/getShortcutConf.html")
    Observable<BaseModel<ShortcutConfBean>> requestShortcutConfig(@Field("channal") String code);

    /**
     * Takes only the channel code, like requestShortcutConfig above.
     */
    @FormUrlEncoded
    @POST("api/wifi/getUrlConf.html")
    Observable<BaseModel<ShortcutConfBean>> requestConfig(@Field("channal") String code);

    //获取控制参数
    @FormUrlEncoded
    @POST("api/wifi/getControlConfig")
    Observable<BaseModel<ControlConfigBean>> getControlConfig(@Field("channal") String code);

    //获取搜索配置
    @FormUrlEncoded
    @POST("api/wifi/getSearchUrl.html")
    Observable<BaseModel<SearchBean>> getSearchUrl(@Field("channal") String code);

    //获取按钮配置
    @GET("api/wifi/getButtonList.html")
    Observable<BaseModel<ButtonBean>> getButtonList(@Query("channal") String code, @Query("vname") String vname);

    //获取配置文件
    @FormUrlEncoded
    @POST("api/wifi/getConfigFile.html")
    Observable<BaseModel<ControlConfigBean>> getConfigFile(@Field("channal") String code, @Field("vname") String vname, @Field("vcode") String vcode);

    //获取视频列表
    @FormUrlEncoded
    @POST("api/wifi/getVideoList.html")
    Observable<BaseModel<VideoPlayListBean>> getVideoList(@Field("channal") String code, @Field("page") int page,
                                                          @Field("limit") int pageSize, @Field("type") int category);

    //获取推送的视频信息
    @FormUrlEncoded
    @POST("api/wifi/getPushList.html")
    Observable<BaseModel<VideoPlayListBean>> getPushList(@Field("channal") String code, @Field("vid") int pushId);

    //检测App更新
    @GET("api/wifi/checkAppUpdate.html")
    Observable<BaseModel<CheckAppUpdateBean>> checkAppUpdate(@Query("version") String version);

    //获取会员价格分类
    @FormUrlEncoded
    @POST("api/wifi/getMemberPriceCate.html")
    Observable<BaseModel<MemberBean>> getMemberPriceCate(@Field("channal") String code);

    //统一下单
    @FormUrlEncoded
    @POST("api/wifi/unifiedOrder.html")
    Observable<BaseModel<UnifiedOrderBean>> unifiedOrder(@Field("channal") String code,
                                                         @Field("vid") int vid,
                                                         @Field("pid") int pid);
    /**
     * Returns a raw BaseModel with no type argument, so callers get no typed payload from it.
     * Unlike unifiedOrder, which takes vid as an int, this method passes vid as a String alongside
     * the out_trade_no field.
     */
    @FormUrlEncoded
    @POST("api/wifi/orderQuery.html")
    Observable<BaseModel> getVipPayment(@Field("channal") String channal,
                                        @Field("vid") String vid,
                                        @Field("out_trade_no") String out_trade_no);
}
