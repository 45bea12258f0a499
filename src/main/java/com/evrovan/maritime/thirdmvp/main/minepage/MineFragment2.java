/*
 * Runs the "mine" page: it builds the view, wires toggles, banners, a notice switcher and tiles to
 * a MinePresenter2, and renders what the presenter pushes back through the MineContact2.View
 * callbacks. Control enters in two ways: user clicks and toggles call presenter methods, and other
 * code posts messages to the handler that initView publishes in ShortCut.MineHandler. mNetStatus
 * holds the last reported network type and gates the video banner. phoneState remembers the
 * requested position of the phone/SMS toggle, so permission callbacks can either apply it or roll
 * the toggle back. The presenter is started in onViewCreated and re-queried for the location
 * setting on resume and when the fragment is shown again.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleFragment;
import com.evrovan.maritime.thirdmvp.basedialog.TwoBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.h5.H5Activity;
import com.evrovan.maritime.thirdmvp.h5.VideoActivity;
import com.evrovan.maritime.thirdmvp.news.NewsActivity;
import com.evrovan.maritime.thirdmvp.news.NewsDetailActivity;
import com.evrovan.maritime.thirdmvp.setting.SettingActivity;
import com.evrovan.maritime.thirdmvp.zth5.ZtH5SimpleActivity;
import com.evrovan.maritime.ui.CustomTextSwitcher;
import com.evrovan.maritime.ui.GlideImageLoader;
import com.evrovan.maritime.uitl.NotificationOpenUtil;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class MineFragment2 extends BaseSimpleFragment implements View.OnClickListener, MineContact2.View {
    private static final String TAG = "MineFragment2";
    TextView asTv;
    private ToggleButton wifiTb, phonesmsTb;
    /**
     * Message codes for the handler below: posting one of them runs the matching presenter call on
     * the handler's thread.
     */
    public static final int QUERY_NET_ACCOUNT = 100001;
    public static final int START =100002;
    public static final int SELECT_UPDATELOCATION =100003;
    public static final int NEWS =100004;
    TextView wifistatusTv;
    /**
     * Last network type passed to showNetStatus, compared against the NETTYPE values below; it is
     * 0 (NETTYPE_NONE) until the presenter reports, so until then a tap on the video banner shows
     * the satellite prompt.
     */
    private int mNetStatus;
    public static int NETTYPE_NONE =0;//无网络
    public static int NETTYPE_SATELLITE =1;//卫星网络
    public static int NETTYPE_WIFI_OR_BASESTATION =2;//wifi或基站
    public static int NETTYPE_WIFI_OR_BASESTATION_LOGINED =3;//wifi或基站已登录
    LinearLayout testLogLv;
    TextView testLogTv;
    /**
     * 轮播图
     */
    private Banner banner;
    private Banner videoBanner;
    /**
     * 通告
     */
    private CustomTextSwitcher newsDetailTv;
    ArrayList<AdvertismentDetailRp> mAdvertismentDetailRps;
    /**
     * Position the user last moved the phone/SMS toggle to; doUpdatelocation and the cancel path
     * both read it after the asynchronous notification and permission checks finish.
     */
    boolean phoneState;
    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; message codes that match none of the branches are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1008 is the same request code that the toggle passes to
            // PermissionAppUtils.dealPermissson, so a message with it continues the update as if
            // the permission callback's onNext had run.
            if (msg.what == 1008) {
                JLog.i("MineFragment2", "handler 收到申请语音权限消息，执行托管");
                doUpdatelocation();
            }else if (msg.what == 20020||msg.what == 10080) {
                onCancleNotifyOrAudioshowPhoneTb();
            }else if (msg.what == QUERY_NET_ACCOUNT ){
                ((MinePresenter2) mPresenter).extractQueryNetAccount(null);
            }else if (msg.what == START ){
                ((MinePresenter2) mPresenter).start();
            }else if (msg.what == SELECT_UPDATELOCATION){
                ((MinePresenter2) mPresenter).updatelocationSelect();
            }else if (msg.what==NEWS){
                ((MinePresenter2) mPresenter).getNews();
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.mvp_js_fragment_mine2;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Publishes this handler in a static field, which is how code outside the fragment posts
        // the message codes above.
        ShortCut.MineHandler=handler;
        view.findViewById(R.id.iv_minepage_setting).setOnClickListener(this);
        wifiTb = view.findViewById(R.id.wifi_tb);
        wifistatusTv = view.findViewById(R.id.netstatus_content_tv);
        testLogLv = view.findViewById(R.id.test_log_ly);
        testLogTv = view.findViewById(R.id.test_log_tv);
        banner = view.findViewById(R.id.banner);
        initBanner();
        videoBanner = view.findViewById(R.id.video_banner);
        initVideoBanner();
        phonesmsTb = view.findViewById(R.id.phonesms_tb);

        // Turning the switch on or off calls the presenter's AAAlogin or AAAlogout;
        // showSatelliteWifi later sets its position and whether it can be used.
        wifiTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                log("wifiTb ison:" + isOn);
                if (isOn) {
                    ((MinePresenter2) mPresenter).AAAlogin();
                } else {
                    ((MinePresenter2) mPresenter).AAAlogout();
                }
            }
        });
        phonesmsTb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean phonestatus) {
                log("phonesmsTb ison:" + phonestatus);
                // Stored before the checks start, because their callbacks run later and read this
                // field rather than the toggle argument.
                phoneState = phonestatus;
                // Two checks run in order, notifications first and then permissions; only when
                // both reach onNext does the location update run, and a cancel at either step
                // reverts the toggle.
                NotificationOpenUtil.dealNotificationOpenState(getContext(), 2002, new NotificationOpenUtil.Callback() {
                    @Override
                    public void onNext() {
                        PermissionAppUtils.dealPermissson(getContext(), 1008, new PermissionAppUtils.Callback() {
                            @Override
                            public void onNext() {
                                doUpdatelocation();
                            }

                            @Override
                            public void cancle() {
                               onCancleNotifyOrAudioshowPhoneTb();
                            }
                        });
                    }

                    @Override
                    public void cancle() {
                        onCancleNotifyOrAudioshowPhoneTb();
                    }
                });
            }
        });
        // The starting toggle position comes from the stored update-location flag, so the page
        // shows the last saved state before the presenter reports.
        if (SharedPrefUtil.getIsUpdatelocationOK(getContext())){
            phonesmsTb.setToggleOn();
        }else {
            phonesmsTb.setToggleOff();
        }
        view.findViewById(R.id.h5_rl1).setOnClickListener(this);
        view.findViewById(R.id.h5_rl2).setOnClickListener(this);
        view.findViewById(R.id.h5_rl3).setOnClickListener(this);
        //通告组件
        view.findViewById(R.id.news_iv).setOnClickListener(this);
        newsDetailTv = view.findViewById(R.id.news_detail_tv);
        newsDetailTv.setOnClickListener(this);
        String[] strings = {
                "解放军于近日在东南沿海等海空域组织演习。解放军于近日在东南沿海等海空域组织演习解放军于近日在东南沿海等海空域组织演习",
                "北京市公布了生活垃圾分类治理三年行动计划。",
                "17日凌晨我国上空将出现一次月偏食。",
                "中国辛鑫夺得世锦赛公开水域游泳的金牌。"
        };
    }

    //视频
    private void initVideoBanner() {
        // The video banner shows one local drawable; its only purpose is to receive the click
        // below.
        videoBanner.setBannerStyle(1);
        //设置图片加载器
        videoBanner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        videoBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        videoBanner.isAutoPlay(true);
        //设置轮播时间
        videoBanner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        videoBanner.setIndicatorGravity(6);
        //设置图片集合
        List<Integer> bannerDefault =new ArrayList<>();
        bannerDefault.add(R.drawable.video_banner);
        videoBanner.setImages(bannerDefault)
                .start();
        videoBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Playback opens only when the last reported type is satellite (1); otherwise a
                // dialog is shown, and its right button attempts the satellite login instead of
                // opening the video.
                if (mNetStatus!= NETTYPE_SATELLITE ){
                    showTwoBtnDialog("温馨提示", "当前未连接到卫星网络,请连接至卫星网络", "取消", "确定", new TwoBtnDialogCallback() {
                        @Override
                        public void onRightClick() {
                            ((MinePresenter2) mPresenter).AAAlogin();
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                    return;
                }
                toThisActivity(VideoActivity.class,null);
            }
        });
    }

    @Override
    public void showNews(AdvertismentRp rp) {
        // A null response, a null list or an empty list leaves the switcher and
        // mAdvertismentDetailRps unchanged.
        if (rp == null || rp.getAd_list() == null || rp.getAd_list().size() == 0) {
            JLog.i(TAG, "showNews data is null" );
            return;
        }
        String[] strings = {
                "1.解放军于近日在东南沿海等海空域组织演习。解放军于近日在东南沿海等海空域组织演习解放军于近日在东南沿海等海空域组织演习",
                "2.北京市公布了生活垃圾分类治理三年行动计划。",
                "3.17日凌晨我国上空将出现一次月偏食。",
                "4.中国辛鑫夺得世锦赛公开水域游泳的金牌。"
        };
        // The cast requires the response list to be an ArrayList at runtime; the list is kept so
        // clicks can look up an entry by index.
        mAdvertismentDetailRps = (ArrayList<AdvertismentDetailRp>) rp.getAd_list();
        List<String> newsDetailTitles =new ArrayList<>();
        for ( AdvertismentDetailRp bean:mAdvertismentDetailRps){
            newsDetailTitles.add(bean.getDetails());
        }
        // Titles keep the list's order, so the switcher's current position also indexes
        // mAdvertismentDetailRps when the notice is clicked; the switch interval is 5000 ms.
        String[] newsDetailTitleList = newsDetailTitles.toArray(new String[newsDetailTitles.size()]);
        newsDetailTv.setInAnimation(R.anim.animation_down_up_in_animation)
                .setOutAnimation(R.anim.animation_down_up_out_animation)
                .bindData(newsDetailTitleList).startSwitch(5000);
    }

    /**
     * Undoes the user's change: if they switched on (phoneState true) and then cancelled, the
     * toggle goes back off, and the reverse.
     */
    private void onCancleNotifyOrAudioshowPhoneTb() {
        if (phoneState)phonesmsTb.setToggleOff();
        else phonesmsTb.setToggleOn();
    }

    /**
     * Applies the requested state: on starts the location update through the presenter, off
     * cancels it.
     */
    private void doUpdatelocation() {
        if (phoneState) ((MinePresenter2) mPresenter).updateLocation();
        else ((MinePresenter2) mPresenter).cancleUpdateLocation();
    }

    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(4000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片集合
        if (ShortCut.imagesUrl != null ){
            // Images already held in ShortCut.imagesUrl are shown at once, before the presenter's
            // banner data arrives.
            banner.setImages(ShortCut.imagesUrl).start();
        }

        // Fallback list that showBanner displays when the server returns no banner entries, so
        // initBanner must run before showBanner.
        bannerDefault =new ArrayList<>();
        bannerDefault.add(R.drawable.banner1);
        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.i(TAG, "OnBannerClick: ");
                // Clicks do nothing until showBanner has stored a non-empty list.
                if (mBannerList == null || mBannerList.size() == 0) {
                    JLog.i(TAG, "获取banner数据null" );
                    return;
                }
                Bundle bundle = new Bundle();
                try {
                    // A title is forwarded only if it is non-empty and not the literal text
                    // "null", which is how a missing value can arrive as a string.
                    if (mBannerList.get(position) != null && !TextUtils.isEmpty(mBannerList.get(position).getTitle()) && !"null".equals(mBannerList.get(position).getTitle())) {
                        bundle.putString("banner_title", mBannerList.get(position).getTitle());
                    }
                    if (mBannerList.get(position) != null && !TextUtils.isEmpty(mBannerList.get(position).getH5url()) && !"null".equals(mBannerList.get(position).getH5url())) {
                        bundle.putString("banner_url", mBannerList.get(position).getH5url());
                        // The H5 page opens only when the entry has a usable URL; a title alone
                        // opens nothing.
                        toThisActivity(H5Activity.class, bundle);
                    } else {
                        JLog.i(TAG, "点击position=" + position + "位置， banner数据h5url为null");
                    }
                }catch (Exception e){
                    // Any exception from the lookup, such as a position outside mBannerList, is
                    // printed and the click is dropped.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Entries from the last non-empty banner response; their order matches bannerPic, so a banner
     * click position indexes this list.
     */
    private List<AdvertismentDetailRp> mBannerList;
    List<Integer> bannerDefault;
    @Override
    public void showBanner(AdvertismentRp rp) {
        // An empty response shows the local default image but leaves mBannerList as it was, so
        // clicks still use the previous entries.
        if (rp == null || rp.getAd_list() == null || rp.getAd_list().size() == 0) {
            JLog.e(TAG, "showBanner data is null" );
           banner.setImages(bannerDefault).start();
            return;
        }
        mBannerList = rp.getAd_list();
        // Cleared before refilling so a repeated response replaces the lists instead of appending
        // to them.
        bannerH5.clear();
        bannerTitle.clear();
        bannerPic.clear();
        for (AdvertismentDetailRp bean : rp.getAd_list()) {
            bannerH5.add(bean.getH5url());
            bannerTitle.add(bean.getTitle());
            bannerPic.add(bean.getPicurl());
        }
        Log.i(TAG, "bannerH5:" + bannerH5.toString());
        Log.i(TAG, "bannerTitle:" + bannerTitle.toString());
        Log.i(TAG, "bannerPic:" + bannerPic.toString());
        //设置图片集合
        banner.setImages(bannerPic).start();
    }

    /**
     * Parallel lists filled in the same loop, so index i in each describes the same ad; only
     * bannerPic is passed to the banner.
     */
    List<String> bannerTitle = new ArrayList<>();
    List<String> bannerH5 = new ArrayList<>();
    List<String> bannerPic = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is started only after the base class has finished creating the view, so
        // its callbacks find the views already bound.
        super.onViewCreated(view, savedInstanceState);
        ((MinePresenter2) mPresenter).start();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The fragment's callbacks cast mPresenter to MinePresenter2, so this must return that
        // type.
        return new MinePresenter2(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.h5_rl1:
                Bundle bundle1=new Bundle();
                // The h5type value tells ZtH5SimpleActivity which of the three tiles was tapped:
                // 0, 1 or 2.
                bundle1.putInt("h5type",0);
                toThisActivity(ZtH5SimpleActivity.class,bundle1);
                break;
            case R.id.h5_rl2:
                Bundle bundle2=new Bundle();
                bundle2.putInt("h5type",1);
                toThisActivity(ZtH5SimpleActivity.class,bundle2);
                break;
            case R.id.h5_rl3:
                Bundle bundle3=new Bundle();
                bundle3.putInt("h5type",2);
                toThisActivity(ZtH5SimpleActivity.class,bundle3);
                break;
            case R.id.iv_minepage_setting:
                SettingActivity.toThisActivity(getContext(), null);
                break;
            case R.id.news_detail_tv:
                // 跳转到通告详情页面
                int postion = newsDetailTv.getPostion();
                Bundle bundle = new Bundle();
                // With no notice data the detail page still opens, but without the AD_BEAN extra.
                if(mAdvertismentDetailRps != null && mAdvertismentDetailRps.size()>0) {
                    bundle.putSerializable("AD_BEAN", mAdvertismentDetailRps.get(postion));
                }
                toThisActivity(NewsDetailActivity.class, bundle);
                break;
            case R.id.news_iv:
                Bundle bundlews = new Bundle();
                // Put even when null, before any news has arrived, so NewsActivity receives a null
                // BUNDLE_ADS value in that case.
                bundlews.putSerializable("BUNDLE_ADS",mAdvertismentDetailRps);
                toThisActivity(NewsActivity.class,bundlews);
                break;
            default:
                // Shows a toast saying the feature is still in development; reached by any click
                // on a view not listed above.
                ToastUtil.show(getContext(), "待开发");
        }
    }

    @Override
    public void showSatelliteWifi(boolean status, boolean fracturestatus) {
        // The first flag sets the switch position and the second sets whether the user can operate
        // it.
        if (status) wifiTb.setToggleOn();
        else wifiTb.setToggleOff();
        wifiTb.setEnabled(fracturestatus);
    }
    @Override
    public void showNetStatus(int mNETTYPE) {
        mNetStatus = mNETTYPE;
        // For 0 the text after the five-character prefix is coloured: the span runs from index 5
        // to the end of the string.
        if (mNetStatus == 0){// 未连接互联网!
            String s = "当前状态：" +"未连接互联网!";
            SpannableStringBuilder textSB = new SpannableStringBuilder(s);
            textSB.setSpan(new ForegroundColorSpan(Color.parseColor("#F96A0E")), 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wifistatusTv.setText(textSB);
        }else if (mNetStatus == 1 ){// 已连接到卫星网络！
            String s = "当前状态：" +"已连接到卫星网络！";
            wifistatusTv.setText(s);
        }else if (mNetStatus == 2 ){// 已连接到其它网络！
            String s = "当前状态：" +"已连接到其它网络！";
                wifistatusTv.setText(s);
        }else if (mNetStatus == 3){// 已连接到其它网络，您的账号已通过卫星网络上网，踢下线？
            String s = "当前状态：" +"已连接到其它网络，您的账号已通过卫星网络上网，踢下线？";
            SpannableStringBuilder textSB = new SpannableStringBuilder(s);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Log.i(TAG, " force offline  onClick: ");
                    ((MinePresenter2) mPresenter).onlineDm();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#F96A0E"));
                    ds.setUnderlineText(true);
                }
            };
            // The prefix is 5 characters and the message before the question is 23, so index 28
            // starts the final four-character question; only that part is underlined and triggers
            // onlineDm.
            textSB.setSpan(clickableSpan, 28, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan.
            wifistatusTv.setMovementMethod(LinkMovementMethod.getInstance());
            wifistatusTv.setText(textSB);
        }
    }

    @Override
    public void showUpdateLocation(boolean status) {
        if (status)phonesmsTb.setToggleOn();
        else phonesmsTb.setToggleOff();
    }

    /**
     * Accumulated log text shown in testLogTv; it lives as long as the fragment.
     */
    String mProcess = "";

    /**
     * 设置托管日志展示
     *
     * @param isRefreshTools 是否清除上一个调用
     * @param line           字符串
     */
    @Override
    public void showLogcat(boolean isRefreshTools, String line) {
        // When the stored flag is off, the panel is hidden and the line is dropped, not kept for
        // later.
        if (SharedPrefUtil.getLogcatShowFlag(getContext())) {
            testLogLv.setVisibility(View.VISIBLE);
            if (isRefreshTools) {
                mProcess = "";
            }
            // Each line is added after a newline; for example, calls with "a" (refresh) and then
            // "b" give "\na\nb".
            mProcess = mProcess + "\n" + line;
            testLogTv.setText(mProcess);
        } else {
            testLogLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible refreshes the update-location toggle from the presenter.
        if (!hidden) {
            ((MinePresenter2) mPresenter).updatelocationSelect();
        }
    }

    @Override
    public void onResume() {
        // Re-queries on each resume so the toggle reflects changes made while the page was in the
        // background.
        super.onResume();
        ((MinePresenter2) mPresenter).updatelocationSelect();
    }
}
