/*
 * Shows a user's profile page for the id passed in the "current_user_id" intent extra: a
 * blurred-avatar header, gender, age, campus and counters, with a four-tab pager of fragments
 * below. initView wires the views, builds the tabs and the popup, and asks the presenter for user
 * info. The presenter answers through getUserInfoSuccess, which hands the parsed UserInfo to
 * setViewData. setViewData stores it in the userInfo field, which the click handlers, the popup
 * and the collapsing title all read, so those actions depend on a response having arrived. The
 * is_mine flag decides which button row is shown, and friend requests go out through addFriend as
 * one encrypted form field.
 */
package com.university.link.app.acty.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.university.base.utils.ToastUtil;
import com.university.common.base.BaseActivity;
import com.university.common.base.BaseFragment;
import com.university.link.R;
import com.university.link.app.acty.personal.MyFriendsActivity;
import com.university.link.app.acty.personal.PersonalDataActivity;
import com.university.link.app.bean.UserInfo;
import com.university.link.app.contract.MyInforContract;
import com.university.link.app.fragment.personal.BrowseDynamicFragment;
import com.university.link.app.fragment.personal.MyInforFragment;
import com.university.link.app.fragment.personal.PostDynamicFragment;
import com.university.link.app.fragment.personal.PraiseDynamicFragment;
import com.university.link.app.model.MyInforModel;
import com.university.link.app.model.RecommendModel;
import com.university.link.app.presenter.MyInforPresenter;
import com.university.link.app.widget.CommonPopupWindow;
import com.university.link.base.api.Api;
import com.university.link.base.utils.CommonUtils;
import com.university.link.base.utils.DesEcbUtil;
import com.university.link.base.utils.MyDefineToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class MyInformationActivity extends BaseActivity<MyInforPresenter, MyInforModel> implements MyInforContract.View, View.OnClickListener {

    private LinearLayout buttonLinearLayout;
    private LinearLayout otherLinearLayout;
    private Button addFriendsButton;
    private LinearLayout jubaoButton;
    private TextView praiseNumTextView;
    private TextView likedNumTextView;
    private TextView ageTextView;
    private LinearLayout genderLinearLayout;
    private TextView nickNameTextView;
    private TextView compusTextView;
    private ImageView headerImageView;
    /**
     * Id of the profile being shown, read from the intent in initView and sent as
     * "current_user_id" with every info request and in each tab fragment's arguments.
     */
    private String current_user_id;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private RelativeLayout headRelativeLayout;
    private TextView titleTextView;
    /**
     * Anchor for the popup, and one of the three views that receive the blurred avatar as
     * background.
     */
    private CoordinatorLayout root_layout;
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; initView registers this activity as the listener
        // for each of these views.
        switch (v.getId()){
            case R.id.ll_button:
                startActivity(new Intent(this,PersonalDataActivity.class));
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_add_friends:
                // Uses the last loaded userInfo; before the first response it is null, and the
                // exception this causes inside addFriend is caught there.
                addFriend(userInfo);
                break;
            case R.id.btn_jubao:
                // Shows the add/report popup from the bottom and dims the activity window to 30%
                // alpha; the popup's dismiss listener restores alpha 1 and clears FLAG_DIM_BEHIND,
                // so every way of closing the popup undoes the dim.
                window.getPopupWindow().setAnimationStyle(R.style.animScale);
                window.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);

                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 0.3f;
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;
            case R.id.ll_my_friends:
                // Skipped until the profile has loaded, since the friends screen needs its
                // user_id.
                if (userInfo == null) {
                    break;
                }
                Intent intent=new Intent(this, MyFriendsActivity.class);
                intent.putExtra("user_id",userInfo.getUser_id());
                startActivity(intent);
                break;


        }
    }

    //举报
    private UserInfo userInfo;
    /**
     * Built once in initPopupWindow and reused for every show.
     */
    private CommonPopupWindow window ;
    /**
     * Creates the full-width popup whose rows send a friend request, open ReportActivity, or just
     * close. Each row dismisses the popup first, so the dim is removed before the next action
     * starts.
     */
    private void initPopupWindow() {
        //弹出列表(添加好友 举报)
        window = new CommonPopupWindow(this, R.layout.pop_add_friends_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();//添加好友
                LinearLayout ll_add_friends = (LinearLayout)view.findViewById(R.id.ll_add_friends);
                ll_add_friends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.getPopupWindow().dismiss();
                        addFriend(userInfo);
                    }
                });
                LinearLayout ll_report = (LinearLayout)view.findViewById(R.id.ll_report);//举报
                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.getPopupWindow().dismiss();
                        Intent intent=new Intent(MyInformationActivity.this.mContext, ReportActivity.class);
                        // Report type 3 with the profile's user_id as type_id; userInfo has to be
                        // loaded by the time this row is tapped.
                        intent.putExtra("type",3);
                        intent.putExtra("type_id",userInfo.getUser_id());
                        startActivity(intent);
                    }
                });
                View ll_cancel  = view.findViewById(R.id.ll_cancel);//取消
                ll_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.getPopupWindow().dismiss();
                    }
                });
            }
            @Override
            protected void initWindow(){
                // The dismiss listener is added after the base window setup and reverses the
                // dimming applied in onClick.
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = MyInformationActivity.this.getWindow()
                                .getAttributes();
                        lp.alpha = 1f;
                        MyInformationActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        MyInformationActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }
            @Override
            protected void initEvent() {
            }
        };
    }

    //添加好友的方法
    private void addFriend(UserInfo userInfo){
        // Sends a friend request for the given user's user_id. The common arguments plus
        // "slave_user_id" are serialized to JSON, DES-encoded with DesEcbUtil and posted as the
        // single form field "APIDATA". The reply string is decoded with the same key before it is
        // parsed.
        try {
            showLoading("正在添加好友,请稍后...");
            Map<String, Object> map = CommonUtils.getCommonarguments();
            map.put("slave_user_id",userInfo.getUser_id());
            String s = JSON.toJSONString(map);
            Map<String, String> formBody = new HashMap<>();
            String arg = DesEcbUtil.encode( "p@ssw0rd" , s);
            formBody.put("APIDATA", arg);
            MyInformationActivity activity = MyInformationActivity.this;
            mRxManager.add(RecommendModel.addFriend(formBody)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            JSONObject jsonObject= JSON.parseObject(DesEcbUtil.decodeValue( "p@ssw0rd", s));
                            // Code "10000" marks success, and the button text changes to show that
                            // the request was sent; any other code shows the server's msg, but
                            // only when it is non-empty.
                            if("10000".equals(jsonObject.getString("code"))) {
                                MyDefineToast.defineToast(activity.mContext,"请求发送成功");
                                addFriendsButton.setText("已发送申请");
                                Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
                                commonarguments.put("current_user_id", current_user_id);
                                getHomeInfo(commonarguments);
                            }else {
                                if(!TextUtils.isEmpty(jsonObject.getString("msg")))

                                    showToast(jsonObject.getString("msg"));
                            }
                            // Reached on success and on every other code, so loading ends either
                            // way; the error consumer below handles failures of the request
                            // itself.
                            activity.stopLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            activity.stopLoading();
                            activity.showToast("网络异常");
                        }
                    }));
        } catch (Exception e) {
            // Covers failures while building or encoding the request, including a null userInfo,
            // which happen before any subscription exists.
            stopLoading();
            e.printStackTrace();
        }
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and to the model it requests data through.
        mPresenter.setVM(this, mModel);
    }

    /**
     * Tab labels. The array length sets how many tabs and fragments initView builds, and each
     * label's index is also the pager position of its fragment.
     */
    private static String[] TITLE = { "回帖","发帖", "浏览记录", "点赞"};
    private Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so content can extend under it; initView then uses
        // mImmersionBar to place the toolbar below it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    private TextView friendNumTextView;
    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(false).init();

        // Without this extra the screen shows an error toast and finishes.
        if(getIntent().hasExtra("current_user_id")){
            this.current_user_id=getIntent().getStringExtra("current_user_id");
        }else{
            ToastUtil.showShortToast(mContext, "数据异常");
            finish();
        }

        buttonLinearLayout=findViewById(R.id.ll_button);


        otherLinearLayout=findViewById(R.id.ll_other);

        addFriendsButton=findViewById(R.id.btn_add_friends);
        addFriendsButton.setOnClickListener(this);
        jubaoButton=findViewById(R.id.btn_jubao);
        jubaoButton.setOnClickListener(this);

        myFriendsLinearLayout=findViewById(R.id.ll_my_friends);
        myFriendsLinearLayout.setOnClickListener(this);

        praiseNumTextView=findViewById(R.id.tv_praise_num);
        likedNumTextView=findViewById(R.id.tv_liked_num);
        friendNumTextView=findViewById(R.id.tv_friend_num);
        ageTextView=findViewById(R.id.tv_age);
        genderLinearLayout=findViewById(R.id.ll_gender);
        nickNameTextView=findViewById(R.id.tv_user_name);
        compusTextView=findViewById(R.id.tv_campus_name);
        headerImageView=findViewById(R.id.iv_header);
        mAppBarLayout=findViewById(R.id.appbar_layout);
        titleTextView=findViewById(R.id.tv_title);


        AppBarLayout appbarLayout = findViewById(R.id.app_bar_layout);

        headRelativeLayout=(RelativeLayout)findViewById(R.id.head_layout);

        root_layout=(CoordinatorLayout)findViewById(R.id.root_layout);
        ViewPager viewPager = findViewById(R.id.vp_content);
        final LinearLayout llTop =  findViewById(R.id.ll_tab);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Builds one tab view and one fragment per label. The first tab starts in the selected
        // style (orange, not bold) and the rest are black and bold, matching what onPageSelected
        // applies later. Each fragment receives its tab's number TextView plus a bundle with its
        // page index and current_user_id.
        for (int i = 0; i < TITLE.length; i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.personal_tab, null);
            final TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            final TextView tv_tab_number = (TextView) view.findViewById(R.id.tv_tab_number);
            textView.setText(TITLE[i]);
            if (i == 0) {
                textView.getPaint().setFakeBoldText(false);
                textView.setTextColor(Color.parseColor("#FF9501"));
                tv_tab_number.setTextColor(Color.parseColor("#FF9501"));
            } else {
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(Color.parseColor("#000000"));
                tv_tab_number.setTextColor(Color.parseColor("#000000"));
            }
            // Weight 1 for every tab splits the row evenly among the four tabs.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1; 	// 平分空间
            linearParams.gravity = Gravity.CENTER;	// 居中
            llTop.addView(view, linearParams);
            // Copied into a final local so that each click listener captures its own tab's index.
            final int screen =i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(screen);
                }
            });
            if (i==0) {
                MyInforFragment myInforFragment = MyInforFragment.newInstance(tv_tab_number);
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("current_user_id",current_user_id);
                myInforFragment.setArguments(bundle);
                fragmentList.add(myInforFragment);
            } else if (i==1){
                PostDynamicFragment f = PostDynamicFragment.newInstance(tv_tab_number);
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("current_user_id",current_user_id);
                f.setArguments(bundle);
                fragmentList.add(f);
            }else if (i==2){
                BrowseDynamicFragment f = BrowseDynamicFragment.newInstance(tv_tab_number);
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("current_user_id",current_user_id);
                f.setArguments(bundle);
                fragmentList.add(f);
            }else if(i==3) {
                PraiseDynamicFragment f = PraiseDynamicFragment.newInstance(tv_tab_number);
                Bundle bundle=new Bundle();
                bundle.putInt("currentPage",i);
                bundle.putString("current_user_id",current_user_id);
                f.setArguments(bundle);
                fragmentList.add(f);
            }
        }

        // Serves the prebuilt fragments by position, so the page count is fragmentList's size,
        // which is four here.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restyles every tab on each page change: the tab whose index equals the selected
                // page turns orange and plain, and all others turn black and bold. For example,
                // selecting page 2 recolours tab 2 and resets tabs 0, 1 and 3.
                int childCount = llTop.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    LinearLayout linearLayout = (LinearLayout) llTop.getChildAt(j);
                    TextView textView = (TextView)linearLayout.findViewById(R.id.tv_tab);
                    TextView tv_tab_number = (TextView)linearLayout.findViewById(R.id.tv_tab_number);
                    if (j == i) {
                        textView.getPaint().setFakeBoldText(false);
                        textView.setTextColor(Color.parseColor("#FF9501"));	// 选中页签的文字颜色
                        tv_tab_number.setTextColor(Color.parseColor("#FF9501"));	// 选中页签的文字颜色
                        textView.setSelected(false);
                    } else {
                        textView.setSelected(true);
                        textView.getPaint().setFakeBoldText(true);
                        textView.setTextColor(Color.parseColor("#000000"));	// 未选中页签的文字颜色
                        tv_tab_number.setTextColor(Color.parseColor("#000000"));	// 未选中页签的文字颜色
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        };
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses. The name appears as the title once the bar has scrolled past half the
                // header height (with a 400 px header, from offset -200 onward); otherwise the
                // title is blank.
                if (verticalOffset <= -headRelativeLayout.getHeight() / 2) {
                    // Falls back to a blank title while no profile has loaded.
                    titleTextView.setText(userInfo == null ? " " : userInfo.getUser_name());
                } else {
                    titleTextView.setText(" ");
                }
            }

        });

        viewPager.addOnPageChangeListener(onPageChangeListener);
        // A limit of 4 with 4 pages keeps every fragment attached, so switching tabs does not
        // recreate any of them.
        viewPager.setOffscreenPageLimit(4);
        initPopupWindow();
        findViewById(R.id.ll_button).setOnClickListener(this);

        //获取个人信息
        Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
        commonarguments.put("current_user_id", current_user_id);
        // Initial profile request; its result comes back through getUserInfoSuccess.
        mPresenter.getUserInfo(commonarguments);
    }

    /**获取个人信息的接口
     */
    @Override
    public void getUserInfoSuccess(String s) {
        // Parses the raw JSON reply into UserInfo before applying it to the views.
        UserInfo userInfo = JSON.parseObject(s, UserInfo.class);
        setViewData(userInfo);
    }
    //给其余控件设置数据源
    private void setViewData(UserInfo userInfo){
        // Stored so that clicks, the popup and the collapsing title use the latest profile; the
        // avatar is then loaded with a strong blur into simpleTarget for the header background.
        this.userInfo=userInfo;
        //---------模糊图片--------------
        Glide.with(this)
                .load(userInfo.getUser_avatar())
                .apply(bitmapTransform(new BlurTransformation(100)))
                .into(simpleTarget);

        // Gender "1" gets the blue badge; any other value, including null, gets the red one.
        if("1".equals(userInfo.getGender())){
            genderLinearLayout.setBackgroundResource(R.drawable.blue_rectangle_bg);
        }else {
            genderLinearLayout.setBackgroundResource(R.drawable.red_rectangle_bg);
        }
        // Each text is replaced only when the server sent a non-empty value, so a missing field
        // leaves the view's earlier text in place.
        if(!TextUtils.isEmpty(userInfo.getUser_age()))
            ageTextView.setText(userInfo.getUser_age());
        if(!TextUtils.isEmpty(userInfo.getCampus_name()))
            compusTextView.setText(userInfo.getCampus_name());
        if(!TextUtils.isEmpty(userInfo.getFriend_num()))
            friendNumTextView.setText(userInfo.getFriend_num());
        if(!TextUtils.isEmpty(userInfo.getLiked_num()))
            likedNumTextView.setText(userInfo.getLiked_num());
        if(!TextUtils.isEmpty(userInfo.getPraise_num()))
            praiseNumTextView.setText(userInfo.getPraise_num());
        // An is_mine of "1" shows the own-profile row and enables the friends list; any other
        // value shows the add/report row and disables the friends list.
        if("1".equals(userInfo.getIs_mine())) {//自己
            buttonLinearLayout.setVisibility(View.VISIBLE);
            otherLinearLayout.setVisibility(View.GONE);
            myFriendsLinearLayout.setEnabled(true);
        }else{//其它人
            buttonLinearLayout.setVisibility(View.GONE);
            otherLinearLayout.setVisibility(View.VISIBLE);
            myFriendsLinearLayout.setEnabled(false);
            // Status "1", "2" or "3" shows the server's status_name on a disabled button; any
            // other status lets the user send a new request.
            if("1".equals(userInfo.getStatus())||"2".equals(userInfo.getStatus())||"3".equals(userInfo.getStatus())){
                addFriendsButton.setText(userInfo.getStatus_name());
                addFriendsButton.setEnabled(false);
            }else {
                addFriendsButton.setText("+ 加好友");
                addFriendsButton.setEnabled(true);
            }
        }
        // The header avatar is loaded at 300×300 with a circle crop.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(30)).override(300, 300).circleCrop();
        Glide.with(mContext).load(userInfo.getUser_avatar()).apply(options).into(headerImageView);

        if(!TextUtils.isEmpty(userInfo.getUser_name()))
            nickNameTextView.setText(userInfo.getUser_name());

    }

    //---------模糊图片--------------
    SimpleTarget<Drawable> simpleTarget=new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // The same blurred avatar drawable becomes the background of the header, the root
            // layout and the collapsing toolbar.
            headRelativeLayout.setBackgroundDrawable(resource);
            root_layout.setBackgroundDrawable(resource);
            mCollapsingToolbarLayout.setBackgroundDrawable(resource);
        }
    };

    /**获取个人主页信息
     */
    public static Observable<String> getHomeInfo(Map<String, Object> map) {
        // Builds a request on Api.getDefault(3) that maps the response body to a string,
        // subscribes on the io scheduler and delivers on the main thread; the Observable is
        // returned without being subscribed here.
        return Api.getDefault(3).getHomeInfo(map)
                .map(responseBody -> responseBody.string())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Filled in initView in tab order, so each index matches both the pager position and the TITLE
     * index.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentPagerAdapter fragmentPagerAdapter = null;

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
    private LinearLayout myFriendsLinearLayout;

    @Override
    protected void onResume() {
        // Repeats the profile request on every resume, so values that changed while another screen
        // was on top are reloaded.
        super.onResume();
            //获取个人信息
            Map<String, Object> commonarguments = CommonUtils.getCommonarguments();
            commonarguments.put("current_user_id", current_user_id);
            mPresenter.getUserInfo(commonarguments);

        Map<String, Object> homeInfoArguments = CommonUtils.getCommonarguments();
        homeInfoArguments.put("current_user_id", current_user_id);
        getHomeInfo(homeInfoArguments);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_information;
    }
}
