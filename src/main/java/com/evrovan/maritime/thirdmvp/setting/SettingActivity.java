/*
 * Runs the settings screen: it wires each row to another screen or dialog, saves four toggles
 * through SharedPrefUtil, shows a masked account name and an unread badge for customer-service
 * messages, and lets the user replace the avatar. The avatar takes one of two paths. takeImage
 * leads either to the camera, after permission request 1012, or to a gallery pick. Both end in
 * onActivityResult, a square crop and a redraw. tempImageFile and imageUri are shared state:
 * getImage sets the file during initView, the camera and pick methods set the URI, and the result
 * handlers read both. The unread listener added in initialize is removed in onDestroy.
 */
package com.evrovan.maritime.thirdmvp.setting;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.maritime.thirdmvp.basedialog.TwoBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.faqfeed.FaqFeedActivity;
import com.evrovan.maritime.thirdmvp.login.bind.FirstUseSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.GestureInitSimpleActivity;
import com.evrovan.maritime.thirdmvp.login.bind.LoginTypeSetActvity;
import com.evrovan.maritime.thirdmvp.setting.FeedBack.FeedBackActivity;
import com.evrovan.maritime.thirdmvp.setting.about.AboutActivity;
import com.evrovan.maritime.thirdmvp.test.CheckNetActivity;
import com.evrovan.maritime.thirdmvp.zth5.ZtH5SimpleActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.ActivityCollector;
import com.evrovan.maritime.uitl.PermissionAppUtils;
import com.evrovan.maritime.uitl.PermissionUtils;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.netbyokhttp.Api;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.ProgressObserver;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.FileService;
import com.evrovan.wificallingmidlibrary.tools.QiyuUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Screen controller for the settings page; it also acts as the view for SettingPresenter, which
 * supplies the version text and the loading state and handles logout.
 */
public class SettingActivity extends BaseSimpleActivity implements SettingContact.View
{

    //设置
    //设置关于
    private RelativeLayout AboutLayoutBtn;
    //设置---服务说明
    private RelativeLayout ServerInfoLayoutBtn;
    //设置---隐私政策
    private RelativeLayout PrivacyInfoLayoutBtn;
    //设置--常见问题
    private RelativeLayout CommonProblemsLayoutBtn;
    //设置--手势密码
    private RelativeLayout GesturepwdLayoutBtn;
    //设置--修改密码
    private RelativeLayout ChangepwdLayoutBtn;
    //设置--修改登录方式
    private RelativeLayout LoginTypeLayoutBtn;
    //设置--检测网络
    private RelativeLayout CheckNetLayoutBtn;
    //设置--用户反馈
    private RelativeLayout FeedbackLayoutBtn;

    private RelativeLayout soldoutRl, quitRl;
    private View line;
    private ImageView backArr;

    private TextView soldoutTv, quitTv;



    private final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Edge length in pixels of the square crop. CropImg and CropImg2 pass it as both outputX and
     * outputY, so a crop comes back at 152x152.
     */
    public static int IMAGE_SIZE = 152;
    /**
     * Avatar file name under FileService.getPicPath. getImage loads it, and the camera and crop
     * steps overwrite it.
     */
    private static String fileName = "header.jpg";
    private ImageLoader imageLoader;
    /**
     * Built once in getImage, then reused by the CROP branch of onActivityResult so a new avatar
     * gets the same rounded look and fallback images.
     */
    DisplayImageOptions options = null;
    private InputStream isBm = null;
    /**
     * Set by getImage during initView, before the long-click that starts takeImage can fire, so
     * the capture and pick paths can rely on it being non-null.
     */
    private File tempImageFile;
    /**
     * Kept apart from CAMERA, GALLERY and CROP (100 to 102) and from the permission codes 1012 and
     * 1004, so each branch of onActivityResult matches exactly one flow.
     */
    private static final int REQUEST_CHANGEPASSWORD_FOR_RESULT = 2000;

    //调用照相机返回图片文件
    private static final int CAMERA = 100;
    //拍照路径
    private Uri imageUri;
    //照片选机，返回图片
    private static final int GALLERY = 101;
    //裁剪
    private static final int CROP = 102;

    private ImageView touxiangImage;
    private TextView username;
    //个人信息清单与第三方信息共享清单地址
    private static String URL_PersonalInformation = "http://203.0.113.10:6082/jswxpro/PersonalInformation";
    /**
     * Both list URLs go through Api.serverAddress before they are opened in AgreementActivity,
     * rather than being used as written.
     */
    private static String URL_ThirdInformation = "http://203.0.113.10:6082/jswxpro/ThirdInformation";
    private ToggleButton ConnectShock, LogcatSubmit, LogcatShow, notifyDetailShow;
    private OtherProcess otherProcess;

    private TextView currentVersion;

    private TextView feedbackNum;

    private SettingPresenter mSettingPresenter;
    /**
     * The quit dialog, kept as a field so its own click listener can dismiss it and onDestroy can
     * cancel it if it is still showing.
     */
    private AlertDialog alertDialog;
    /**
     * Kept as a field because the same instance must be passed again with false in onDestroy to
     * unregister it.
     */
    private UnreadCountChangeListener unreadCountChangeListener;

    /**
     * Static entry point. Null extras are skipped, so the intent then carries no bundle at all
     * instead of an empty one.
     */
    public static void toThisActivity(Context context, Bundle extras)
    {
        Intent intent = new Intent(context, SettingActivity.class);
        if (null != extras)
        {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.third_mvp_activity_setting;
    }

    @Override
    protected void initView()
    {
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "initView");
        // Makes the status bar transparent so the header image shows behind it. Passing null means
        // no view is offset for the status bar height.
        StatusBarUtil.setTransparentForImageView(this, null);
        currentVersion = (TextView) findViewById(R.id.currentversion_text);
        feedbackNum = (TextView) findViewById(R.id.set_feedback_num_text);

        username = (TextView) findViewById(R.id.setting_username);
        touxiangImage = (ImageView) findViewById(R.id.user_image);

        backArr = (ImageView) findViewById(R.id.set_back_arr);
        quitTv = (TextView) findViewById(R.id.quit_text);
        soldoutTv = (TextView) findViewById(R.id.soldout_text);
        quitRl = (RelativeLayout) findViewById(R.id.quit_rl);
        quitRl.setOnClickListener(this);
        soldoutRl = (RelativeLayout) findViewById(R.id.soldout_rl);
        soldoutRl.setOnClickListener(this);
        backArr.setOnClickListener(this);
        line = findViewById(R.id.line);
        // The divider is hidden as soon as the view is built, whatever the layout declares.
        line.setVisibility(View.GONE);

        AboutLayoutBtn = (RelativeLayout) findViewById(R.id.about_layout);
        AboutLayoutBtn.setOnClickListener(this);
        ServerInfoLayoutBtn = (RelativeLayout) findViewById(R.id.set_server_info_layout);
        ServerInfoLayoutBtn.setOnClickListener(this);
        PrivacyInfoLayoutBtn = (RelativeLayout) findViewById(R.id.set_privacy_info_layout);
        PrivacyInfoLayoutBtn.setOnClickListener(this);
        CommonProblemsLayoutBtn = (RelativeLayout) findViewById(R.id.set_common_problems_layout);
        CommonProblemsLayoutBtn.setOnClickListener(this);
        GesturepwdLayoutBtn = (RelativeLayout) findViewById(R.id.set_gesturepwd_layout);
        GesturepwdLayoutBtn.setOnClickListener(this);
        ChangepwdLayoutBtn = (RelativeLayout) findViewById(R.id.set_3Apwd_layout);
        ChangepwdLayoutBtn.setOnClickListener(this);
        LoginTypeLayoutBtn = (RelativeLayout) findViewById(R.id.set_login_type_layout);
        LoginTypeLayoutBtn.setOnClickListener(this);
        CheckNetLayoutBtn = (RelativeLayout) findViewById(R.id.set_check_net_layout);
        CheckNetLayoutBtn.setOnClickListener(this);
        FeedbackLayoutBtn = (RelativeLayout) findViewById(R.id.set_feedback_layout);
        FeedbackLayoutBtn.setOnClickListener(this);

        ConnectShock = (ToggleButton) findViewById(R.id.connect_shock_switch);
        LogcatSubmit = (ToggleButton) findViewById(R.id.logcat_submit_tb);
        LogcatShow = (ToggleButton) findViewById(R.id.logcat_show_tb);
        notifyDetailShow = (ToggleButton) findViewById(R.id.detail_show_tb);

        findViewById(R.id.set_thirdinfo_list_layout).setOnClickListener(this);
        findViewById(R.id.set_collect_userinfo_list_layout).setOnClickListener(this);

        // Each toggle writes its new state straight to preferences, so there is no save step and a
        // change survives the screen closing.
        ConnectShock.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on)
            {
                SaveVibratorFlag(on);
            }
        });

        LogcatSubmit.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on)
            {
                SaveLogcatSubmitFlag(on);
            }
        });


        LogcatShow.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on)
            {
                SaveLogcatShowFlag(on);
            }
        });

        notifyDetailShow.setOnToggleChanged(new ToggleButton.OnToggleChanged()
        {
            @Override
            public void onToggle(boolean on)
            {
                SharedPrefUtil.setNotifyDetail(on, SettingActivity.this);
            }
        });

        // A long press opens the avatar source picker. Returning false leaves the event
        // unconsumed.
        touxiangImage.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                takeImage();
                return false;
            }
        });
        // Runs last, after every view field is bound, because initData writes to username, to the
        // toggles and to touxiangImage.
        initData();
    }

    private void initData()
    {
        imageLoader = ImageLoader.getInstance();
        Log.i(TAG, "getUserNumber:" + UserInfoManager.readAccount(this));
        if (!TextUtils.isEmpty(UserInfoManager.readAccount(this)))
        {
            // Masks the middle four digits of a run of 11 digits, so 13812345678 shows as
            // 138****5678. An account without such a run is shown unchanged.
            username.setText(UserInfoManager.readAccount(this).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        } else
        {
            // INVISIBLE rather than GONE, so the header keeps its layout when no account is
            // stored.
            username.setVisibility(View.INVISIBLE);
        }

        // Each toggle is set from its stored preference, so the screen opens showing the values
        // saved by the listeners above.
        if (SharedPrefUtil.getNotifyDetail(this))
        {
            notifyDetailShow.setToggleOn();
        } else
        {
            notifyDetailShow.setToggleOff();
        }

        if (SharedPrefUtil.getVibratorFlag(this))
        {
            ConnectShock.setToggleOn();
        } else
        {
            ConnectShock.setToggleOff();
        }

        if (SharedPrefUtil.getLogcatSubmitFlag(this))
        {
            LogcatSubmit.setToggleOn();
        } else
        {
            LogcatSubmit.setToggleOff();
        }

        if (SharedPrefUtil.getLogcatShowFlag(this))
        {
            LogcatShow.setToggleOn();
        } else
        {
            LogcatShow.setToggleOff();
        }

        // Builds the display options and sets tempImageFile, then shows any avatar already saved
        // on disk.
        getImage();
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // Stored in a field because initialize calls start on it and the quit dialog calls Logout
        // on it.
        mSettingPresenter = new SettingPresenter(this);
        return mSettingPresenter;
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        // Starts the presenter, which reports back through setVersion and showLoading.
        mSettingPresenter.start();
        unreadCountChangeListener = new UnreadCountChangeListener()
        {
            @Override
            public void onUnreadCountChange(int count)
            {
                Log.i(TAG, "onUnreadCountChange " + count);
                if (feedbackNum != null)
                {
                    // Ignores the count argument and reads QiyuUtil.getKfCounts. A result of 0
                    // hides the badge but keeps its space, and any other number is shown.
                    feedbackNum.setText(QiyuUtil.getKfCounts(SettingActivity.this) + "");
                    if (QiyuUtil.getKfCounts(SettingActivity.this) == 0)
                    {
                        feedbackNum.setVisibility(View.INVISIBLE);
                    } else
                    {
                        feedbackNum.setVisibility(View.VISIBLE);
                    }
                }
                if (ShortCut.FeedbackHandler != null)
                {
                    // Sends message 1 to the shared feedback handler, when one is set, so another
                    // screen can refresh its own badge.
                    ShortCut.FeedbackHandler.sendEmptyMessage(1);
                }
            }
        };
        // true registers the listener with the customer-service SDK; onDestroy passes false with
        // the same instance to remove it.
        Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, true);
        otherProcess = new OtherProcess(this);
    }

    @Override
    public void onClick(View v)
    {

        final Bundle bundle = new Bundle();
        // Runs on every click, back included, before the switch picks a branch.
        ShortCut.GetAppConfig(this);

        switch (v.getId())
        {

            case R.id.set_back_arr:
                finish();
                break;

            case R.id.left_back_icon:
                finish();
                break;

            case R.id.quit_rl:
                JLog.e(TAG, TAG + "点击---quit_text");
                quit();
                break;

            case R.id.soldout_rl:
                JLog.e(TAG, TAG + "点击---soldout_text");
                // Account cancellation needs a second confirmation; only the right button reaches
                // soldout, and the left one just closes the dialog.
                showTwoBtnDialog("", "是否注销账号", "取消", "确定", new TwoBtnDialogCallback()
                {
                    @Override
                    public void onRightClick()
                    {
                        soldout();
                    }

                    @Override
                    public void onLeftClick()
                    {

                    }
                });

                break;

            case R.id.quit_layout:
                JLog.e(TAG, TAG + "点击---quit_layout");
                break;

            //关于
            case R.id.about_layout:
                AboutActivity.toThisActivity(this, null);
                break;
            //服务条约
            case R.id.set_server_info_layout:
                // The service-agreement and privacy URLs are read from preferences at click time,
                // so the newest stored values are opened.
                toAgreementActivity("服务协议", SharedPrefUtil.getServiceurl(this));
                break;
            //隐私政策
            case R.id.set_privacy_info_layout:
                toAgreementActivity("隐私政策", SharedPrefUtil.getPrivacyurll(this));
                break;
            //常见问题
            case R.id.set_common_problems_layout:
                JLog.i(TAG, "appConfig.getFaqurl():" + SharedPrefUtil.getFaqurl(this));
                bundle.putString("url", SharedPrefUtil.getFaqurl(this));
                bundle.putString("title", "常见问题");
                // The FAQ page opens with the customer-service entry switched off.
                bundle.putBoolean("isShowKefu", false);
                FaqFeedActivity.toThisActivity(this, bundle);
                break;
            //设置手势密码
            case R.id.set_gesturepwd_layout:
                // The gesture setup screen receives the stored account under "phone".
                bundle.putString("phone", UserInfoManager.readAccount(this));
                toThisActivity(GestureInitSimpleActivity.class, bundle);
                break;

            //修改密码
            case R.id.set_3Apwd_layout:
                // h5type 3 selects the password-change page in ZtH5SimpleActivity. It is started
                // for a result so onActivityResult can show the follow-up advice.
                bundle.putInt("h5type", 3);
                Intent intent = new Intent(SettingActivity.this, ZtH5SimpleActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CHANGEPASSWORD_FOR_RESULT);
                break;

            //修改登录方式
            case R.id.set_login_type_layout:
                toThisActivity(LoginTypeSetActvity.class, null);
                break;
            //检测网络
            case R.id.set_check_net_layout:
                toACheckActivity();
                break;
            //用户反馈
            case R.id.set_feedback_layout:
                FeedBackActivity.toThisActivity(this, null);
                break;

            //第三方信息共享清单
            case R.id.set_thirdinfo_list_layout:
                toAgreementActivity(getString(R.string.third_set_thirdinfo_list), Api.serverAddress(URL_ThirdInformation));
                break;

            //收集个人信息清单
            case R.id.set_collect_userinfo_list_layout:
                toAgreementActivity(getString(R.string.third_set_collect_userinfo_list), Api.serverAddress(URL_PersonalInformation));
                break;

            default:
                break;
        }

    }

    private void soldout()
    {
        JLog.i(TAG, "soldOut");
        // ProgressObserver wraps the listener so a progress indicator is tied to this activity
        // while the request runs.
        otherProcess.soldOut(new ProgressObserver<>(new SubscriberOnNextListener()
        {
            @Override
            public void onNext(Object o)
            {
                JLog.i(TAG, "soldOut onNext");
                // On success all stored user data is cleared and the app jumps to the first-use
                // screen.
                UserInfoManager.cleanDataWithJump(SettingActivity.this, FirstUseSimpleActivity.class);

            }

            @Override
            public void onError(ApiException e)
            {
                JLog.i(TAG, "soldOut onError:" + e.toString());
                // An error code is turned into readable text by NetCodeAppserver and shown in a
                // one-button dialog.
                showOneBtnDialog("", NetCodeAppserver.getDes(e.getCode()), "", null);
            }
        }, this));
    }

    private void quit()
    {
        // With no stored account (null or "") there is no session to end, so the process exits at
        // once without a dialog.
        if (UserInfoManager.readAccount(this) == null || UserInfoManager.readAccount(this).equals(""))
        {
            System.exit(0);
        } else
        {
            LinearLayout currentlyItemsC = (LinearLayout) LayoutInflater.from(SettingActivity.this).inflate(R.layout.currentitem_clean, null);
            alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            // The custom layout is attached only after show(), once the dialog window exists, and
            // it replaces the default AlertDialog content.
            alertDialog.getWindow().setContentView(currentlyItemsC);
            RelativeLayout currentAcountexit = (RelativeLayout) currentlyItemsC.findViewById(R.id.currentAcount_exit);
            RelativeLayout currentexit = (RelativeLayout) currentlyItemsC.findViewById(R.id.current_exit);
            currentAcountexit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                    // Logging out dismisses the dialog first, then passes the work to the
                    // presenter.
                    mSettingPresenter.Logout();

                }
            });
            currentexit.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Closes every activity tracked by ActivityCollector but leaves the login data
                    // in place.
                    ActivityCollector.finishAll();
                }
            });
        }
    }


    @Override
    protected void setupAppBar()
    {
        super.setupAppBar();
        // No toolbar is shown; the layout draws its own back arrow, which is wired to finish() in
        // onClick.
        showNoToolbar();
    }


    private void toAgreementActivity(String title, String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // Agreement, privacy and information-list pages all open through this one helper, which
        // sends the same "url" and "title" keys.
        AgreementActivity.toThisActivity(this, bundle);
    }


    private void toACheckActivity()
    {
        Bundle bundle = new Bundle();
        toThisActivity(CheckNetActivity.class, bundle);
    }

    @Override
    public void showLoading(boolean isShow)
    {
        // true shows the shared progress dialog; false cancels it.
        if (isShow)
            MProgressDialog.show(this, null);
        else
            MProgressDialog.cancle();
    }

    @Override
    public void setVersion(String version)
    {
        // Adds a "v" prefix, so "3.2.1" from the presenter shows as "v3.2.1".
        currentVersion.setText("v" + version);
    }

    @Override
    public void RefreshName()
    {
    }


    /**
     * 存储震动开关状态
     *
     * @param flag
     */
    private void SaveVibratorFlag(boolean flag)
    {
        SharedPrefUtil.setVibratorFlag(flag, this);
    }

    private void SaveLogcatSubmitFlag(boolean flag)
    {
        SharedPrefUtil.setLogcatSubmitFlag(flag, this);
    }

    private void SaveLogcatShowFlag(boolean flag)
    {
        SharedPrefUtil.setLogcatShowFlag(flag, this);
    }

    private void DialtelVolumeOn(boolean flag)
    {
        SharedPrefUtil.setVolumeFlag(flag, this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
        if (feedbackNum != null)
        {
            JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "QiyuUtil.getKfCounts(this) " + QiyuUtil.getKfCounts(this));
            // Refreshes the badge on each resume, using the same 0-means-hidden rule as the
            // listener, so it shows counts that changed while another screen was on top.
            feedbackNum.setText(QiyuUtil.getKfCounts(SettingActivity.this) + "");
            if (QiyuUtil.getKfCounts(SettingActivity.this) == 0)
            {
                feedbackNum.setVisibility(View.INVISIBLE);
            } else
            {
                feedbackNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the quit dialog if it is still open, so its window is not left behind when the
        // activity goes away.
        if (alertDialog != null)
        {
            alertDialog.cancel();
        }
        if (unreadCountChangeListener != null)
        {
            // false removes the listener registered in initialize, so the SDK stops calling back
            // into a destroyed activity.
            Unicorn.addUnreadCountChangeListener(unreadCountChangeListener, false);
        }
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");

    }


    /**
     * @Description 头像裁剪功能
     */
    private void takeImage()
    {
        // Item 0 goes to the camera through the permission check, and any other item opens the
        // gallery picker directly.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"从相机拍照", "从本地读取"}, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (which == 0)
                        {
                            try
                            {//判断手机是否有相机
                                // Only the camera path asks for permission first. If the check
                                // throws, the user gets a toast and no camera is started.
                                checkPermission(0);
                            } catch (Exception e)
                            {
                                Toast.makeText(SettingActivity.this, "未获取到您的手机有相机功能", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                        } else
                        {
                            toChoosePicFile();
                        }
                    }
                })
                .setTitle("选择")
                .setIcon(R.mipmap.ic_launcher)
                .create().show();
    }


    private void toCamera()
    {
        // The file is first created together with its directories and then deleted. This leaves
        // the folder in place and no stale image at the path the camera will write to.
        FileUtils.createOrExistsFile(tempImageFile);

        try
        {
            if (tempImageFile.exists())
            {
                tempImageFile.delete();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {   //如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = FileProvider.getUriForFile(SettingActivity.this, "com.evrovan.maritime.fileprovider", tempImageFile);
        } else
        {
            imageUri = Uri.fromFile(tempImageFile);
        }
        Log.i(TAG, "imageUri " + imageUri.toString());
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes its photo to imageUri. The CAMERA branch of onActivityResult then
        // crops that same URI.
        startActivityForResult(intent1, CAMERA);
    }

    private void toChoosePicFile()
    {
        try
        {
            if (tempImageFile.exists())
            {
                tempImageFile.delete();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        //提前先在当前路径创建一个.jpg文件
        FileUtils.createOrExistsFile(tempImageFile);
        // ACTION_PICK on the external image collection lets the user choose any stored image.
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {   //如果在Android7.0以上,使用FileProvider获取Uri
            imageUri = FileProvider.getUriForFile(SettingActivity.this, "com.evrovan.maritime.fileprovider", tempImageFile);
        } else
        {
            imageUri = Uri.fromFile(tempImageFile);
        }
        Log.i(TAG, "imageUri " + imageUri.toString());
        // The picked image itself arrives in the result intent's data. imageUri is prepared here
        // as the output target for the crop that follows.
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent1, GALLERY);
    }

    private void getImage()
    {
        float density = getResources().getDisplayMetrics().density;
        // The same header drawable covers loading, an empty URI and a failed load, so a missing
        // avatar file falls back to it.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.js_setting_header)
                .showImageForEmptyUri(R.drawable.js_setting_header)
                .showImageOnFail(R.drawable.js_setting_header)
                .displayer(new RoundedBitmapDisplayer((int) (95 * density + 0.5f)))
                .build();

        tempImageFile = new File(FileService.getPicPath(this) + "/" + fileName);
        Log.i(TAG, "tempImageFile:" + tempImageFile.getAbsolutePath());
        imageLoader.displayImage("file://" + tempImageFile.getAbsolutePath(), touxiangImage, options);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);

        // -1 is Activity.RESULT_OK, so cancelled camera, pick or crop steps fall through without
        // touching the avatar.
        if (resultCode == -1)
        {
            if (requestCode == CAMERA)
            {//拍照之后 进行裁剪
                CropImg(imageUri);
            } else if (requestCode == GALLERY)
            {
                Log.v(TAG, "gallery:2  Path:" + tempImageFile.getAbsolutePath() + " getData:" + data.getData());
                //回调数据之后 进行裁剪
                File mOnputFile = null;
                // From Android 10 the picked content is copied into the cache because a direct
                // file path is not usable; older versions read the path from the media store.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    try
                    {
                        mOnputFile = uriToFileApiQ(SettingActivity.this, data.getData());
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    String filePathInput = getRealFilePath(SettingActivity.this, data.getData());
                    mOnputFile = filePathInput == null ? null : new File(filePathInput);
                }
                try
                {
                    // Crops the picked file into imageUri, with tempImageFile as the file target
                    // below Android 10. A null input file makes Uri.fromFile throw, and the catch
                    // swallows it so nothing is cropped.
                    CropImg2(Uri.fromFile(mOnputFile), imageUri, tempImageFile);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else if (requestCode == CROP)
            {//裁剪完成，显示头像
                // The crop wrote to imageUri on Android 10 and later, or to tempImageFile, which
                // imageUri also points at, on older versions, so reloading imageUri shows the new
                // avatar.
                imageLoader.displayImage(imageUri.toString(), touxiangImage, options);
            }
        }
        if (REQUEST_CHANGEPASSWORD_FOR_RESULT == requestCode && RESULT_OK == resultCode)
        {
            showOneBtnDialog("", "如果您已经成功修改了上网密码，下次登录时请选择手势密码登录", "", null);
        }

        // Permission codes 1012 and 1004 are checked here as well as in
        // onRequestPermissionsResult. A return from another activity with those codes re-runs the
        // permission result check, which on success opens the capture or pick step.
        if (requestCode == 1012)
        {
            onCameraPermissonResult();
        }
        if (requestCode == 1004)
        {
            onExternalPermissonResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1012)
        {
            onCameraPermissonResult();
        }
        if (requestCode == 1004)
        {
            onExternalPermissonResult();
        }
    }

    /**
     * 裁剪
     *
     * @param imageUri
     */
    private void CropImg(Uri imageUri)
    {
        Log.v(TAG, "CropImg:  Path:" + tempImageFile.getAbsolutePath() + " imageUri:" + imageUri);
        // Uses the common crop intent action; crop, aspectX/Y, outputX/Y and return-data are
        // extras such crop apps read.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY表示剪裁框的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Grant flags on the intent cover only its data URI, so the crop app can read the camera
        // photo under a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", IMAGE_SIZE);
        intent.putExtra("outputY", IMAGE_SIZE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            // From Android 10 the crop output goes to imageUri; earlier versions get a file URI
            // for tempImageFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        }
        intent.putExtra("return-data", true);
        //裁剪后输出图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP);
    }

    private void CropImg2(Uri imageUri, Uri outimageUri, File mOnputFile)
    {
        Log.v(TAG, "CropImg2:    imageUri:" + imageUri.getPath() + "  outimageUri:" + outimageUri.toString() + " mOnputFile:" + mOnputFile.getAbsolutePath());
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // On Android 7.0 and later the input file is wrapped under this package's FileProvider
            // authority so the crop app may open it.
            imageUri = FileProvider.getUriForFile(SettingActivity.this, getPackageName() + ".fileprovider", new File(imageUri.getPath()));

        }
        Log.v(TAG, "CropImg2:   imageUri:" + imageUri.toString());
        intent.setDataAndType(imageUri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX,aspectY表示剪裁框的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", IMAGE_SIZE);
        intent.putExtra("outputY", IMAGE_SIZE);
        // Grant flags on the intent do not cover the EXTRA_OUTPUT URI, so write and read access to
        // the output is granted to every package that can handle this crop intent.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            //  对所有可以隐式Intent的APP授予临时访问权限
            grantUriPermission(packageName, outimageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outimageUri);
        } else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + mOnputFile.getAbsolutePath()));
        }
        intent.putExtra("return-data", true);
        //裁剪后输出图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP);
    }


    /**
     * 拷贝Uri到新文件
     */
    public static File uriToFileApiQ(Context context, Uri uri) throws IOException, NoSuchMethodError
    {
        Log.e("File", "uriToFileApiQ ！uri：" + uri);

        if (uri == null)
        {
            return null;
        }
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE))
        {
            Log.e("File", "clipPhotoPathSuccess SCHEME_FILE:" + uri);

            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
        {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();

            // The extension comes from the content's MIME type, so image/jpeg gives header.jpg and
            // image/png gives header.png. The cache file is overwritten on each pick.
            String displayName = "header" + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            InputStream is = contentResolver.openInputStream(uri);
            file = new File(context.getCacheDir().getAbsolutePath(), displayName);
            FileOutputStream fos = new FileOutputStream(file);

            if (Build.VERSION.SDK_INT >= 29)
            {
                android.os.FileUtils.copy(is, fos);

            }

            // Both streams are closed after the copy. An exception thrown before this point
            // propagates and leaves them open.
            fos.close();
            is.close();
        }
        return file;
    }


    public static String getRealFilePath(final Context context, final Uri uri)
    {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme is treated as a bare path.
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme))
        {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme))
        {
            // For content URIs, the file path is read from the first row's DATA column. No row, no
            // column or a null cursor leaves the result null, and the cursor is closed once it has
            // been read.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1)
                    {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * 权限申请
     */
    private void checkPermission(int permissonType)
    {
        // Type 0 requests the camera with code 1012; any other type requests storage with code
        // 1004. The callback's onNext continues straight to capture or pick, and cancle does
        // nothing.
        if (permissonType == 0)
        {
            PermissionAppUtils.dealPermissson(this, 1012, new PermissionAppUtils.Callback()
            {
                @Override
                public void onNext()
                {
                    toCamera();
                }

                @Override
                public void cancle()
                {

                }
            });
        } else
        {
            PermissionAppUtils.dealPermissson(this, 1004, new PermissionAppUtils.Callback()
            {
                @Override
                public void onNext()
                {
                    toChoosePicFile();
                }

                @Override
                public void cancle()
                {

                }
            });
        }
    }


    private void onCameraPermissonResult()
    {
        // Saves the outcome as two opposite flags, granted and denied, and only a granted camera
        // permission goes on to open the camera.
        if (PermissionUtils.hasCamera(this))
        {
            JLog.i(TAG, "允许相机权限");
            SharedPrefUtil.setPermissonCamera(true, this);
            SharedPrefUtil.setIsDenyCamera(false, this);
            toCamera();
        } else
        {
            JLog.i(TAG, "拒绝相机权限");
            SharedPrefUtil.setPermissonCamera(false, this);
            SharedPrefUtil.setIsDenyCamera(true, this);
        }
    }

    private void onExternalPermissonResult()
    {
        // Same pattern for storage: both flags are saved, and only a granted permission goes on to
        // open the gallery picker.
        if (PermissionUtils.hasWriteExternalStorage(this))
        {
            JLog.i(TAG, "允许文件读写权限");
            SharedPrefUtil.setPermissonExternalStorage(true, this);
            SharedPrefUtil.setIsDenyExternalStorage(false, this);
            toChoosePicFile();
        } else
        {
            JLog.i(TAG, "拒绝文件读写权限");
            SharedPrefUtil.setPermissonExternalStorage(false, this);
            SharedPrefUtil.setIsDenyExternalStorage(true, this);
        }
    }
}
