/*
 * Shows the signed-in user's personal centre and opens the related screens from it. When the views
 * are bound, and again on every resume, getHomeInfo sends a request whose only parameter, APIDATA,
 * holds the common arguments as JSON encrypted with DesEcbUtil. The static getHomeInfo Observable
 * delivers the raw reply string, which is decrypted and parsed. A code of "10000" yields a
 * UserInfo, which initData publishes to MyApplication.userInfo and binds to the views. onClick
 * reads that shared user and the dynamicUser field; opening friend dynamics stores the shown
 * dynamic_id, so its badge stays hidden until a different one arrives.
 */
package com.university.link.app.fragment.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.university.common.base.BaseFragment;
import com.university.link.MyApplication;
import com.university.link.R;
import com.university.link.app.acty.main.MyInformationActivity;
import com.university.link.app.acty.personal.CoinExchangeActivity;
import com.university.link.app.acty.personal.FriendsDynamicActivity;
import com.university.link.app.acty.personal.FriendsRecommendActivity;
import com.university.link.app.acty.personal.MessageActivity;
import com.university.link.app.acty.personal.MyFriendsActivity;
import com.university.link.app.acty.personal.SettingActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.base.api.Api;
import com.university.link.base.api.ConfigSPF;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 个人中心
 *
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener{
    private View titleBar;
    private TextView nicknameTextView; //用户昵称
    private TextView coinTextView; //金币数
    private ImageView headerImageView; //头像
    private ImageView friendAvatarImageView; //动态好友头像
    private ImageView isUnreadImageView; //未读消息标志
    private LinearLayout schoolLinearLayout; //学校布局
    private TextView schoolTextView; //学校名
    private FrameLayout dynamicUserFrameLayout; //动态好友布局
    /**
     * Friend-dynamic entry from the latest reply that carried one; onClick stores its dynamic_id
     * to mark it as seen. It stays null until such a reply arrives and keeps its old value when a
     * later reply has none.
     */
    private UserInfo.DynamicUser dynamicUser; //动态好友

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // Passes the inherited rootView to initViews, so every lookup below is scoped to this
        // fragment's layout.
        initViews(rootView);
    }

    private void initViews(View rootView) {
        titleBar = rootView.findViewById(R.id.titlebar);
        // All seven entry rows share this fragment as their listener; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.ll_personal_info).setOnClickListener(this);
        rootView.findViewById(R.id.rl_friend_dynamic).setOnClickListener(this);
        rootView.findViewById(R.id.rl_personal_set_up).setOnClickListener(this);
        rootView.findViewById(R.id.rl_coin_exchange).setOnClickListener(this);
        rootView.findViewById(R.id.rl_friends).setOnClickListener(this);
        rootView.findViewById(R.id.rl_message).setOnClickListener(this);
        rootView.findViewById(R.id.rl_my_friends).setOnClickListener(this);
        nicknameTextView = rootView.findViewById(R.id.tv_personal_name);
        coinTextView = rootView.findViewById(R.id.tv_coin);
        schoolLinearLayout = rootView.findViewById(R.id.ll_school);
        schoolTextView = rootView.findViewById(R.id.tv_school);
        headerImageView = rootView.findViewById(R.id.iv_personal_header);
        dynamicUserFrameLayout = rootView.findViewById(R.id.fl_dynamic_user);
        friendAvatarImageView = rootView.findViewById(R.id.iv_friend_avatar);
        isUnreadImageView = rootView.findViewById(R.id.iv_is_unread);
        // The first request is sent only after every view is looked up, because initData writes
        // into them. onResume requests again, so a first display can issue two loads.
        getHomeInfo();
    }

    /**
     * 获取首页信息
     */
    private void getHomeInfo(){
        try {
            Map<String,Object> commonarguments = CommonUtils.getCommonarguments();
            String jsonStr = JSON.toJSONString(commonarguments);
            Map<String,Object> parms = new HashMap<>();
            // The whole request travels as one encrypted APIDATA value, the same scheme the reply
            // is decrypted with below.
            parms.put("APIDATA",DesEcbUtil.encode("p@ssw0rd",jsonStr));
            // Registered with mRxManager so it is tracked together with the fragment's other
            // subscriptions.
            mRxManager.add( getHomeInfo(parms).subscribe(response -> {
                JSONObject jsonObject = JSON.parseObject(DesEcbUtil.decodeValue("p@ssw0rd",response));
                // Only "10000" counts as success. Any other code shows the server's msg, or
                // nothing when msg is empty.
                if("10000".equals(jsonObject.getString("code"))){
                    UserInfo userInfo = JSON.parseObject(jsonObject.getString("data"), UserInfo.class);
                    if(userInfo!=null) {
                        initData(userInfo);
                    }
                }else {
                    if(!TextUtils.isEmpty(jsonObject.getString("msg"))){
                        showToast(jsonObject.getString("msg"));
                    }
                }
            },throwable -> {
                // Errors from the call, and with RxJava's lambda subscriber also exceptions thrown
                // in the success handler, such as a failed decrypt or parse, end up in this single
                // generic toast.
                showToast("网络异常");
            }));
        } catch (Exception e) {
            // Covers only failures while building or encrypting the request; these are logged and
            // no request is sent.
            e.printStackTrace();
        }
    }
    //请求首页信息
    public static Observable<String> getHomeInfo(Map<String, Object> parms) {
        // The body is read as a string inside map, which still runs on the IO thread. observeOn
        // then hands the string to the subscriber on the main thread, where the views are updated.
        return Api.getDefault(3)
                .getHomeInfo(parms)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //初始化数据
    private void initData(UserInfo userInfo) {
        // Published before any view is touched, so the onClick handlers see the newest user id
        // even if binding stops early.
        MyApplication.userInfo = userInfo;
        if(userInfo!=null) {
            // An empty nickname or coin value leaves the previous text in place rather than
            // clearing it.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameTextView.setText(userInfo.getNickname());
            }
            if (!TextUtils.isEmpty(userInfo.getCoin_num())) {
                coinTextView.setText(userInfo.getCoin_num());
            }
            // The school row appears only when a campus name is present, and is hidden again if a
            // later reply lacks one.
            if (!TextUtils.isEmpty(userInfo.getCampus_name())) {
                schoolLinearLayout.setVisibility(View.VISIBLE);
                schoolTextView.setText(userInfo.getCampus_name());
            } else {
                schoolLinearLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getAvatar_url())) {
                // The avatar is requested at 300x300 and circle-cropped before it is shown.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                Glide.with(this).load(userInfo.getAvatar_url()).apply(options).into(headerImageView);
            } else {
                // Without a URL the placeholder is set as the background, not as the image source.
                headerImageView.setBackgroundResource(R.drawable.personal_head);
            }
            if(userInfo.getDynamic_user()!=null){
                dynamicUser = userInfo.getDynamic_user();
                String dynamic_id = ConfigSPF.getInstance().getConfigSPF("dynamic_id").getString("dynamic_id",null);
                // The badge shows when no id has been stored or the stored id differs. For
                // example, with "12" stored, a reply with dynamic_id "12" hides it and "15" shows
                // it, until the friend dynamics screen is opened and "15" is stored.
                if(TextUtils.isEmpty(dynamic_id) || !dynamic_id.equals(userInfo.getDynamic_user().dynamic_id)){
                    dynamicUserFrameLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(dynamicUser.getFriend_avatar())) {
                        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
                        Glide.with(this).load(dynamicUser.getFriend_avatar()).apply(options).into(friendAvatarImageView);
                    } else {
                        friendAvatarImageView.setBackgroundResource(R.drawable.personal_head);
                    }
                }else {
                    dynamicUserFrameLayout.setVisibility(View.GONE);
                }
            }else {
                dynamicUserFrameLayout.setVisibility(View.GONE);
            }
            // Only the string "1" shows the unread dot; null or any other value hides it.
            if(userInfo.getIs_unread()!=null && "1".equals(userInfo.getIs_unread())){
                isUnreadImageView.setVisibility(View.VISIBLE);
            }else {
                isUnreadImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the coins, unread dot and dynamic badge after returning from
        // the screens opened below.
        getHomeInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_personal_info: //个人信息
                Intent intent = new Intent(getActivity(), MyInformationActivity.class);
                // Reads the shared user published by initData, so a successful load must have
                // happened first.
                intent.putExtra("current_user_id",MyApplication.userInfo.getUser_id());
                startActivity(intent);
                break;
            case R.id.rl_friend_dynamic: //好友动态
                Intent friendsDynamicIntent = new Intent(getActivity(), FriendsDynamicActivity.class);
                friendsDynamicIntent.putExtra("user_id",MyApplication.userInfo.getUser_id());
                if(dynamicUser!=null && !TextUtils.isEmpty(dynamicUser.dynamic_id)) {
                    // Saved before launching, so the reload in onResume on return finds the ids
                    // equal and hides the badge.
                    ConfigSPF.getInstance().getConfigSPF("dynamic_id").edit().putString("dynamic_id",dynamicUser.dynamic_id).apply();
                }
                startActivity(friendsDynamicIntent);
                break;
            case R.id.rl_personal_set_up: //个人设置
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            case R.id.rl_coin_exchange: //金币兑换
                startActivity(new Intent(getActivity(),CoinExchangeActivity.class));
                break;
            case R.id.rl_friends: //推荐好友
                startActivity(new Intent(getActivity(),FriendsRecommendActivity.class));
                break;
            case R.id.rl_message: //我的消息
                startActivity(new Intent(getActivity(),MessageActivity.class));
                break;
            case R.id.rl_my_friends: //我的好友
                Intent myFriendsIntent = new Intent(getActivity(), MyFriendsActivity.class);
                myFriendsIntent.putExtra("user_id",MyApplication.userInfo.getUser_id());
                startActivity(myFriendsIntent);
                break;

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_personal;
    }
}
