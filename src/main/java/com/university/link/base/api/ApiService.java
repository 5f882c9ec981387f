/*
 * Declares the server endpoints as a Retrofit interface. Api.getDefault returns an implementation
 * bound to one host's base URL and interceptor chain. Most methods are @Multipart, so each
 * @PartMap entry becomes its own form part and each @Part adds a file. @QueryMap values go into
 * the URL query string instead. Every method returns the raw ResponseBody, and callers parse it
 * themselves. Paths beginning with "/" resolve against the host root and ignore any path in the
 * base URL. Paths without one, such as "dict/queryDict" and "event/reportEventV2", resolve
 * relative to the base URL.
 */
package com.university.link.base.api;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * @Description: 用来统一管理Api
 */
public interface ApiService {


    @POST("dict/queryDict")
    Flowable<ResponseBody> queryDict(@Body Map map);

    /**
     * 校验版本号
     * checkVersion
     */
    @Multipart
    @POST("/common/checkVersion")
    Observable<ResponseBody> checkVersion(@PartMap Map<String, String> parameters);

    /**
     * 登录接口
     * login
     */
    @Multipart
    @POST("/login/login")
    Observable<ResponseBody> login(@PartMap Map<String, String> parameters);

    /**
     * 获取自定义信息接口
     * getEditCustomInfo
     */
    @Multipart
    @POST("/home/getEditCustomInfo")
    Observable<ResponseBody> getEditCustomInfo(@PartMap Map<String, String> parameters);

    /**
     * 修改自定义信息接口
     * userCustom
     */
    @Multipart
    @POST("/home/userCustom")
    Observable<ResponseBody> userCustom(@PartMap Map<String, String> parameters);

    /**
     * 注册接口
     * register
     */
    @Multipart
    @POST("/login/register")
    Observable<ResponseBody> register(@QueryMap Map<String, Object> queryMap, @Part MultipartBody.Part file);

    /**
     * 忘记密码
     * forgetPwd
     */
    @Multipart
    @POST("/login/forgetPwd")
    Observable<ResponseBody> forgetPwd(@PartMap Map<String, String> parameters);

    /**
     * 获取首页第一个界面
     * getHomeInfo
     */
    @Multipart
    @POST("/ucenter/getHomeInfo")
    Observable<ResponseBody> getHomeInfo(@PartMap Map<String, Object> parameters);

    /**
     * 获取列表页的信息
     * getHomeSearch
     */
    @Multipart
    @POST("/home/getHomeSearch")
    Observable<ResponseBody> getHomeSearch(@PartMap Map<String, String> parameters);

    /**
     * 获取搜索结果
     * getHomeSearchList
     */
    @Multipart
    @POST("/home/getHomeSearchList")
    Observable<ResponseBody> getHomeSearchList(@PartMap Map<String, String> parameters);

    /**
     * 热榜过滤
     * getHotFilter
     */
    @Multipart
    @POST("/hotfilter/getHotFilter")
    Observable<ResponseBody> getHotFilter(@PartMap Map<String, String> parameters);

    /**
     * 校园闻，最热，热点接口
     * getDynamicList
     */
    @Multipart
    @POST("/home/getDynamicList")
    Observable<ResponseBody> getDynamicList(@PartMap Map<String, String> parameters);

    /**
     * 为你推荐接口
     * getRecommList
     */
    @Multipart
    @POST("/home/getRecommList")
    Observable<ResponseBody> getRecommList(@PartMap Map<String, String> parameters);

    /**
     * 关注列表接口
     * getAttentionList
     */
    @Multipart
    @POST("/home/getAttentionList")
    Observable<ResponseBody> getAttentionList(@PartMap Map<String, String> parameters);


    /**
     * 24小时快讯信息
     */
    @Multipart
    @POST("/dynamic/get24Dynamic")
    Observable<ResponseBody> get24Dynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取校园信息
     */
    @Multipart
    @POST("/dynamic/getCampusList")
    Observable<ResponseBody> getCampusList(@PartMap Map<String, String> parameters);


    /**
     * 获取所有校园
     * getAllCampus
     */
    @Multipart
    @POST("/campus/getAllCampus")
    Observable<ResponseBody> getAllCampus(@PartMap Map<String, String> parameters);

    /**
     * 获取动态分类列表
     * getDynamicCategoryList
     */
    @Multipart
    @POST("/dynamic/getCategoryList")
    Observable<ResponseBody> getDynamicCategoryList(@PartMap Map<String, String> parameters);


    /**
     * 获取发布动态列表
     * getUserDynamicList
     */
    @Multipart
    @POST("/ucenter/getUserDynamicList")
    Observable<ResponseBody> getUserDynamicList(@PartMap Map<String, String> parameters);

    /**
     * 获取带话题的列表接口
     * getTopicDynamic
     */
    @Multipart
    @POST("/dynamic/getTopicDynamic")
    Observable<ResponseBody> getTopicDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取带话题的详细信息
     * TopicAttachInfo
     */
    @Multipart
    @POST("/dynamic/getTopicAttachInfo")
    Observable<ResponseBody> getTopicAttachInfo(@PartMap Map<String, String> parameters);

    /**
     * 发布动态
     * publish
     */
    @Multipart
    @POST("/dynamic/publish")
    Observable<ResponseBody> publish(@PartMap Map<String, String> parameters, @Part ArrayList<MultipartBody.Part> params);

    /**
     * 删除动态
     * deleteDynamic
     */
    @Multipart
    @POST("/dynamic/deleteDynamic")
    Observable<ResponseBody> deleteDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取个人中心页传递数据的接口
     * getMyInfo
     */
    @Multipart
    @POST("/ucenter/getMyInfo")
    Observable<ResponseBody> getMyInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取动态详情
     * getDynamicInfo
     */
    @Multipart
    @POST("/dynamic/getDynamicInfo")
    Observable<ResponseBody> getDynamicInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取用户浏览信息
     * getUserBrowseDynamic
     */
    @Multipart
    @POST("/ucenter/getUserBrowseDynamic")
    Observable<ResponseBody> getUserBrowseDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取用户点赞信息
     * getUserPraiseDynamic
     */
    @Multipart
    @POST("/ucenter/getUserPraiseDynamic")
    Observable<ResponseBody> getUserPraiseDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取用户评论信息
     * getUserReplyDynamic
     */
    @Multipart
    @POST("/ucenter/getUserReplyDynamic")
    Observable<ResponseBody> getUserReplyDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取发布动态信息
     * getUserPostDynamic
     */
    @Multipart
    @POST("/ucenter/getUserPostDynamic")
    Observable<ResponseBody> getUserPostDynamic(@PartMap Map<String, String> parameters);

    /**
     * 获取动态回复
     * getDynamicReply
     */
    @Multipart
    @POST("/ucenter/getDynamicReply")
    Observable<ResponseBody> getDynamicReply(@PartMap Map<String, String> parameters);

    /**
     * 获取我的好友信息
     * getMyFriend
     */
    @Multipart
    @POST("/ucenter/getMyFriend")
    Observable<ResponseBody> getMyFriend(@PartMap Map<String, String> parameters);

    /**
     * 添加好友
     * addFriend
     */
    @Multipart
    @POST("/dynamic/addFriend")
    Observable<ResponseBody> addFriend(@PartMap Map<String, String> parameters);

    /**
     * 同意好友
     * agreeFriend
     */
    @Multipart
    @POST("/ucenter/agreeFriend")
    Observable<ResponseBody> agreeFriend(@PartMap Map<String, String> parameters);

    /**
     * 删除好友
     * deleteFriend
     */
    @Multipart
    @POST("/ucenter/deleteFriend")
    Observable<ResponseBody> deleteFriend(@PartMap Map<String, String> parameters);

    /**
     * 好友推荐
     * getFriendRecomm
     */
    @Multipart
    @POST("/ucenter/getFriendRecomm")
    Observable<ResponseBody> getFriendRecomm(@PartMap Map<String, String> parameters);

    /**
     * 新的好友
     * getNewsFriend
     */
    @Multipart
    @POST("/ucenter/getNewsFriend")
    Observable<ResponseBody> getNewsFriend(@PartMap Map<String, String> parameters);

    /**
     * 获取商品首页信息
     * getGoodsHomeInfo
     */
    @Multipart
    @POST("/goods/getGoodsHomeInfo")
    Observable<ResponseBody> getGoodsHomeInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取展示详情数据接口
     * getGoodsInfo
     */
    @Multipart
    @POST("/goods/getGoodsInfo")
    Observable<ResponseBody> getGoodsInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取商品列表
     * getGoodsList
     */
    @Multipart
    @POST("/goods/getGoodsList")
    Observable<ResponseBody> getGoodsList(@PartMap Map<String, String> parameters);

    /**
     * 创建商品订单
     * createProductOrder
     */
    @Multipart
    @POST("/product/createProductOrder")
    Observable<ResponseBody> createProductOrder(@PartMap Map<String, String> parameters);

    /**
     * 获取产品列表
     * getProductList
     */
    @Multipart
    @POST("/product/getProductList")
    Observable<ResponseBody> getProductList(@PartMap Map<String, String> parameters);

    /**
     * 获取榜单列表
     * getNoticeList
     */
    @Multipart
    @POST("/notice/getNoticeList")
    Observable<ResponseBody> getNoticeList(@PartMap Map<String, String> parameters);

    /**
     * 榜单详情
     * getNoticeInfo
     */
    @Multipart
    @POST("/notice/getNoticeInfo")
    Observable<ResponseBody> getNoticeInfo(@PartMap Map<String, String> parameters);

    /**
     * 设置页面数据获取
     * getSettingInfo
     */
    @Multipart
    @POST("/ucenter/getSettingInfo")
    Observable<ResponseBody> getSettingInfo(@PartMap Map<String, String> parameters);

    /**
     * 点赞接口
     * praise
     */
    @Multipart
    @POST("/userpraise/praise")
    Observable<ResponseBody> praise(@PartMap Map<String, String> parameters);

    /**
     * 取消点赞
     * cancelPraise
     */
    @Multipart
    @POST("/userpraise/cancelPraise")
    Observable<ResponseBody> cancelPraise(@PartMap Map<String, String> parameters);

    /**
     * 发表评论
     * comment
     */
    @Multipart
    @POST("/usercomment/comment")
    Observable<ResponseBody> comment(@PartMap Map<String, String> parameters);

    /**
     * 获取评论列表
     * getCommentList
     */
    @Multipart
    @POST("/usercomment/getCommentList")
    Observable<ResponseBody> getCommentList(@PartMap Map<String, String> parameters);

    /**
     * 获取辩论列表
     * getDebateList
     */
    @Multipart
    @POST("/debate/getDebateList")
    Observable<ResponseBody> getMoreSignData(@PartMap Map<String, String> parameters);

    /**
     * 删除评论
     * deleteComment
     */
    @Multipart
    @POST("/usercomment/deleteComment")
    Observable<ResponseBody> deleteComment(@PartMap Map<String, String> parameters);

    /**
     * 获取发布数据
     * getDebateHomeInfo
     */
    @Multipart
    @POST("/debate/getDebateHomeInfo")
    Observable<ResponseBody> getSignData(@PartMap Map<String, String> parameters);

    /**
     * 报名
     * signup
     */
    @Multipart
    @POST("/debate/signup")
    Observable<ResponseBody> signup(@PartMap Map<String, String> parameters);

    /**
     * 发布成果
     * publishPoint
     */
    @Multipart
    @POST("/debatepoint/publishPoint")
    Observable<ResponseBody> publishPoint(@PartMap Map<String, String> parameters);

    /**
     * 获取成果列表
     * getPointList
     */
    @Multipart
    @POST("/debatepoint/getPointList")
    Observable<ResponseBody> getDebateListWithID(@PartMap Map<String, String> parameters);

    /**
     * 发布打赏接口
     * rewardPoint
     */
    @Multipart
    @POST("/debatepoint/rewardPoint")
    Observable<ResponseBody> rewardPoint(@PartMap Map<String, String> parameters);

    /**
     * 获取成果详情
     * getPointInfo
     */
    @Multipart
    @POST("/debatepoint/getPointInfo")
    Observable<ResponseBody> getPointInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取打赏列表
     * getRewardInfo
     */
    @Multipart
    @POST("/debatepoint/getRewardInfo")
    Observable<ResponseBody> getRewardInfo(@PartMap Map<String, String> parameters);

    /**
     * 关注
     * attention
     */
    @Multipart
    @POST("/dynamic/attention")
    Observable<ResponseBody> attention(@PartMap Map<String, String> parameters);

    /**
     * 取消关注
     * cancelAttention
     */
    @Multipart
    @POST("/dynamic/cancelAttention")
    Observable<ResponseBody> cancelAttention(@PartMap Map<String, String> parameters);

    /**
     * 隐藏动态
     * hiddenDynamic
     */
    @Multipart
    @POST("/ucenter/hiddenDynamic")
    Observable<ResponseBody> hiddenDynamic(@PartMap Map<String, String> parameters);

    /**
     * 修改个人信息（带头像文件）
     */
    @Multipart
    @POST("/ucenter/editInfo")
    Observable<ResponseBody> perfectInfo(@QueryMap Map<String, Object> queryMap, @Part MultipartBody.Part file);

    /**
     * Same path as perfectInfo, but not multipart and with no file part. All values travel in the
     * query string, and Retrofit sends an empty POST body.
     */
    @POST("/ucenter/editInfo")
    Observable<ResponseBody> perfectInfoNoHeader(@QueryMap Map<String, Object> queryMap);

    /**
     * 获取分类列表
     * getCategoryList
     */
    @Multipart
    @POST("/category/getCategoryList")
    Observable<ResponseBody> getCategoryList(@PartMap Map<String, String> parameters);

    /**
     * 获取自定义列表
     * getCustomList
     */
    @Multipart
    @POST("/home/getCustomList")
    Observable<ResponseBody> getCustomList(@PartMap Map<String, String> parameters);

    /**
     * 获取系统信息
     * getSystemInfo
     */
    @Multipart
    @POST("/common/getSystemInfo")
    Observable<ResponseBody> getSystemInfo(@PartMap Map<String, String> parameters);

    /**
     * 更新分享次数
     * updateShareNum
     */
    @Multipart
    @POST("/common/updateShareNum")
    Observable<ResponseBody> updateShareNum(@PartMap Map<String, String> parameters);

    /**
     * 修改密码
     */
    @Multipart
    @POST("/ucenter/updatePwd")
    Observable<ResponseBody> updatePwd(@PartMap Map<String, String> parameters);

    /**
     * 获取个人页面数据，用户ID
     *
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/ucenter/getUserInfo")
    Observable<ResponseBody> getUserInfo(@PartMap Map<String, String> parameters);

    /**
     * 获取用户金币列表
     * getUserCoinList
     */
    @Multipart
    @POST("/usercoin/getUserCoinList")
    Observable<ResponseBody> getUserCoinList(@PartMap Map<String, String> parameters);

    /**
     * 获取最新发布
     */
    @Multipart
    @POST("/dynamic/getLastPublish")
    Observable<ResponseBody> getLastPublish(@PartMap Map<String, Object> parameters);

    /**
     * 获取最新回复
     */
    @Multipart
    @POST("/dynamic/getLastReply")
    Observable<ResponseBody> getLastReply(@PartMap Map<String, Object> parameters);

    /**
     * 获取热门动态
     */
    @Multipart
    @POST("/dynamic/getHotDynamic")
    Observable<ResponseBody> getHotDynamic(@PartMap Map<String, Object> parameters);

    /**
     * 提交反馈
     *
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/reflect/reflect")
    Observable<ResponseBody> reflect(@PartMap Map<String, Object> parameters);

    /**
     * 获取反馈列表
     *
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/reflect/getReflectList")
    Observable<ResponseBody> getReflectList(@PartMap Map<String, Object> parameters);

    /**
     * 批量上传
     */
    @Multipart
    @POST("/common/upload")
    Observable<ResponseBody> uploadFile(@QueryMap Map<String, Object> queryMap, @Part List<MultipartBody.Part> files);

    /**
     * 上报事件
     */
    @Multipart
    @POST("event/reportEventV2")
    Observable<ResponseBody> addNewEventV2(@PartMap Map<String, RequestBody> parameters, @Part List<MultipartBody.Part> files);

    /**
     * 获取校园说发布列表
     */
    @Multipart
    @POST("/dynamic/getCampusDynamic")
    Observable<ResponseBody> getCampusDynamic(@PartMap Map<String, String> parameters);

    /**
     * 修改手机号-第一步确认之前的手机号
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/ucenter/updateMobile")
    Observable<ResponseBody> updateMobile(@PartMap Map<String, String> parameters);

    /**
     * 修改手机号-第二步输入新的手机号
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/ucenter/updateMobileConfirm")
    Observable<ResponseBody> updateMobileConfirm(@PartMap Map<String, String> parameters);

    /**
     * 发送验证码
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/common/sendSms")
    Observable<ResponseBody> sendSms(@PartMap Map<String, String> parameters);

    /**
     * 退出登录
     * @param parameters
     * @return
     */
    @Multipart
    @POST("/login/loginOut")
    Observable<ResponseBody> loginOut(@PartMap Map<String, String> parameters);


}
