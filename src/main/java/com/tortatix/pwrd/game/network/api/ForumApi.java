/*
 * Retrofit declarations for the forum plugin's endpoints. Every call is a POST to plugin.php with
 * the same id query value fixed in the path, so the act value alone picks the operation. Results
 * arrive as ApiResponse wrappers around forum beans, delivered as RxJava Observables. Form fields
 * carry the arguments, and list endpoints take a down_offset string that is sent as given.
 */
package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.forum.ForumPersonalInfo;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.bean.forum.MessageNotifyBean;
import com.tortatix.pwrd.game.bean.forum.SimplePostList;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.bean.forum.UserRank;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ForumApi {

    /**
     * Sends the three values as form fields; the UserBean in the answer arrives as the ApiResponse
     * payload.
     */
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=login")
    Observable<ApiResponse<UserBean>> login(
            @Field("username") String username,
            @Field("ticket") String ticket,
            @Field("deviceToken") String deviceToken
    );

    @POST("plugin.php?id=tortatix_api&act=logout")
    Observable<ApiResponse<Object>> logout();

    @POST("plugin.php?id=tortatix_api&act=user_verify")
    Observable<ApiResponse<UserBean>> verifyUser();

    @POST("plugin.php?id=tortatix_api&act=user_info")
    Observable<ApiResponse<UserBean>> getUserInfo();

    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=is_push")
    Observable<ApiResponse<Object>> updatePushSetting(@Field("is_push") int isPush);

    /**
     * Retrofit leaves null string arguments out of the form, while type is an int and so is always
     * sent.
     */
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=thread_list")
    Observable<ApiResponse<ForumPostList>> getThreadList(@Field("down_offset") String downOffset, @Field("fid") String fid, @Field("typeid") String typeId, @Field("type") int type);

    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=thread_praise")
    Observable<ApiResponse<Object>> praiseThread(@Field("tid") String tid);

    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=thread_share")
    Observable<ApiResponse<Object>> shareThread(@Field("tid") String tid);

    /**
     * The payload is a single Integer rather than a bean; last_time is sent as the caller's
     * string.
     */
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=thread_notify")
    Observable<ApiResponse<Integer>> getThreadNotifications(@Field("fid") String fid, @Field("last_time") String lastTime);

    /**
     * The parameter uid goes out under the field name other_uid.
     */
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_thread")
    Observable<ApiResponse<ForumPersonalInfo>> getUserThreads(@Field("other_uid") String uid, @Field("down_offset") String downOffset);

    // 游戏列表
    @POST("plugin.php?id=tortatix_api&act=game_list")
    Observable<ApiResponse<List<GameBean>>> getGameList();

    // 我的帖子
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_mythread")
    Observable<ApiResponse<SimplePostList>> getMyThreads(@Field("down_offset") String downOffset);

    // 收藏的帖子
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_favthread")
    Observable<ApiResponse<SimplePostList>> getFavThreads(@Field("down_offset") String downOffset);

    // 我的消息
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_notification")
    Observable<ApiResponse<MessageNotifyBean>> getNotifications(@Field("down_offset") String downOffset);

    // 修改昵称: answers the user with the new nick as username
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_nickname")
    Observable<ApiResponse<UserBean>> updateNickName(@Field("nickname") String nickname);

    // 活跃排行: type 1 day, 2 week
    @FormUrlEncoded
    @POST("plugin.php?id=tortatix_api&act=user_rank")
    Observable<ApiResponse<List<UserRank>>> getUserRank(@Field("fid") String fid, @Field("type") int type);

    @Multipart
    @POST("plugin.php?id=tortatix_api&act=user_avatar")
    Observable<ApiResponse<String>> uploadAvatar(@Part MultipartBody.Part file);
}
