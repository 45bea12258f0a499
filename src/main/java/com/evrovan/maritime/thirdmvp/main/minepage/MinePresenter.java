/*
 * Backs the "mine" page: it reads cached account figures from shared preferences, runs login,
 * location, user-info, package, exchange and rate requests through the process helpers, and pushes
 * the results to a MineContact.View. The constructor registers with EventBus and detach
 * unregisters it, clears the view and releases the last LoginProcess. attach must come before
 * start, getUserinfo or active, because those call the view without a null check. Status texts are
 * written into numbered ShortCut error slots, which showErrinfo later scans. RefreshDialtel posts
 * messages to the shared ShortCut handlers so that other screens refresh.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.event.HotAdEvent;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.DataUtils;
import com.evrovan.maritime.uitl.NetCodeShowUtil;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.UserMsgLimitSp;
import com.evrovan.wificallingmidlibrary.bean.Exchangerate_list;
import com.evrovan.wificallingmidlibrary.bean.UserExchange;
import com.evrovan.wificallingmidlibrary.bean.UserInfo;
import com.evrovan.wificallingmidlibrary.bean.White_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.LoginProcess;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.process.PackageProcess;
import com.evrovan.wificallingmidlibrary.process.refresh.IRefresh;
import com.evrovan.wificallingmidlibrary.process.refresh.RefreshProcess;
import com.evrovan.wificallingmidlibrary.tools.Md5Encrypt;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter implements MineContact.Presenter  {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Passed to every preference, resource, dialog and network helper; all state reads go through
     * it.
     */
    private final Context mContext;
    /**
     * Null before attach and after detach; network callbacks check it because responses can arrive
     * after the page has detached.
     */
    private MineContact.View mView;
    /**
     * Kept only so detach can release it; each login call replaces it, so only the most recent
     * instance is released.
     */
    private LoginProcess mLoginProcess;
    /**
     * Set in login and read again inside the login callback and by the location query, so all
     * three use the same account.
     */
    private String account;
    /**
     * MD5 of the device IMEI, the same credential derivation used by getUserinfo, Updatelocation
     * and getPackageMessage.
     */
    private String password;
    /**
     * Paging arguments for the package query, sent as strings: "0" as the time, "1" as the sort,
     * "50" as the count; the shown code never changes them.
     */
    private String currentTime = "0";
    private int number = 50;
    private int sort = 1;

    private List<White_list> white_list;

    /**
     * Registration happens here, so a presenter that is built but never detached stays registered
     * with EventBus.
     */
    public MinePresenter(Context context) {
        mContext=context;
        EventBus.getDefault().register(this);
    }

    @Override
    public void start() {
        // Shows cached values at once with no network call; mView must already be attached or this
        // throws.
        mView.showUserInfo(UserInfoManager.readAccount(mContext),
                String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(mContext)),
                GetValidityTimes());
        // Fire-and-forget; its result is not used by this class.
        GetInstruction();
    }

    /**
     * Picks the expiry date to display from two cached dates. When both the main flag is at least
     * 0 and the vice flag is above 0, compareDateBoolean decides between the period time and the
     * vice end time. When only one flag qualifies, that account's date is used. When neither does,
     * the result is "". The thresholds differ: a main flag of 0 counts as valid, but a vice flag
     * of 0 does not.
     */
    private String GetValidityTimes()
    {
        String ValidityTimes="";
        String TempVTimes="";
        JLog.i(TAG, "GetValidityTimes "+"remaining time :"+SharedPrefUtil.getAccountRemainCallingTime(mContext)
                +" getMainRemainDate："+SharedPrefUtil.getMainRemainDate(mContext)+"getPeriodTime:"+SharedPrefUtil.getPeriodTime(mContext)
                +"getViceEndTime:"+SharedPrefUtil.getViceEndTime(mContext));
        if((SharedPrefUtil.getMainAccountOutDateFlag(mContext)>=0)&&(SharedPrefUtil.getViceAccountOutDateFlag(mContext)>0))
        {
            // A true result selects the main period time, and false selects the vice end time; the
            // comparison itself lives in DataUtils.
            if(DataUtils.compareDateBoolean(SharedPrefUtil.getPeriodTime(mContext),SharedPrefUtil.getViceEndTime(mContext)))
            {
                TempVTimes= SharedPrefUtil.getPeriodTime(mContext);
            }
            else
            {
                TempVTimes= SharedPrefUtil.getViceEndTime(mContext);
            }

        }
        else if(SharedPrefUtil.getMainAccountOutDateFlag(mContext)>=0)
        {

            TempVTimes= SharedPrefUtil.getPeriodTime(mContext);
        }
        else if(SharedPrefUtil.getViceAccountOutDateFlag(mContext)>0)
        {
            TempVTimes= SharedPrefUtil.getViceEndTime(mContext);
        }

        // The temporary is copied unchanged; with no qualifying flag, the empty initial value is
        // returned.
        ValidityTimes=TempVTimes;
        JLog.i(TAG, "ValidityTimes:"+ValidityTimes);
        return ValidityTimes;
    }

    @Override
    public void attach(BaseView view) {
        // A view that does not implement MineContact.View fails here with ClassCastException.
        mView = (MineContact.View) view;
    }

    @Override
    public void detach() {
        // Cleared first, so callbacks that are still pending see null and skip their view updates.
        mView = null;
        EventBus.getDefault().unregister(this);
        if (mLoginProcess != null) {
            mLoginProcess.releaseResources();
        }
    }

    /**
     * Sticky and on the main thread: an event posted before this presenter registered is still
     * delivered right after registration. Handling it only reaches getHotAd, which just logs.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(HotAdEvent hotAdEvent) {
        JLog.i(TAG, "onEvent:hotAdEvent");
        getHotAd();
    }

    @Override
    public void Updatelocation() {
        // Shows a progress dialog labelled with the button text plus "...". Each of the six
        // refresh outcomes below hides it, records a status text and ends with RefreshDialtel.
        mView.showDialog(true,
                mContext.getResources().getString(R.string.managerstate_btn)+"...");
        JLog.d(TAG, "Updatelocation--start");
        // 刷新设备状态
        RefreshProcess refreshProcess = new RefreshProcess(mContext);
        // Uses the same account and IMEI-hash credentials as login and getUserinfo.
        refreshProcess.refresh(UserInfoManager.readAccount(mContext), Md5Encrypt
                        .getMD5(SharedPrefUtil.getImei(mContext)),
                new IRefresh.OnRefreshListener() {
                    // 在线状态
                    @Override
                    public void phoneOnline() {
                        if (mView != null) mView.showDialog(false,null);
                        // The status goes into slot 3, the slot the location query in login also
                        // writes; slot 0 is then cleared.
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure),3);
                        ShortCut.CancelErrInfo(0);
                        // The dialog's callback is empty, so confirming it triggers nothing
                        // further here.
                        thirdMOneBtnDialog dialog = new thirdMOneBtnDialog(mContext,mContext.getString(R.string.third_dialog_title2),
                                mContext.getResources()
                                        .getString(R.string.toast_loction_failure,
                                                UserInfoManager.readAccount(mContext)),
                                mContext.getString(R.string.clean_records_confirm),true,new thirdMOneBtnDialog.DialogCallback(){
                            @Override
                            public void onEvent() {
                            }
                        });
                        dialog.show();
                        RefreshDialtel();
                    }

                    // 离线状态
                    @Override
                    public void phoneOffline() {
                        if (mView != null) mView.showDialog(false,null);
                        // The offline outcome stores the success text in slot 3 and shows the
                        // success dialog; the online outcome stores the failure text.
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success),3);
                        thirdMOneBtnDialog dialog = new thirdMOneBtnDialog(mContext,mContext.getString(R.string.third_dialog_title2),
                                mContext.getResources()
                                        .getString(R.string.manager_state_succeed,
                                                UserInfoManager.readAccount(mContext)),
                                mContext.getString(R.string.clean_records_confirm),true,new thirdMOneBtnDialog.DialogCallback(){
                            @Override
                            public void onEvent() {
                            }
                        });
                        dialog.show();
                        RefreshDialtel();
                    }

                    // 紧急状态
                    @Override
                    public void emergency() {
                        if (mView != null) mView.showDialog(false,null);
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY),3);
                        // The emergency outcome shows the message-limit dialog instead of a
                        // one-button dialog.
                        UserMsgLimitSp.showNewTakeLimitDialog(mContext);
                        RefreshDialtel();
                    }

                    // 停机状态
                    @Override
                    public void halt() {
                        if (mView != null) mView.showDialog(false,null);
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT,
                                UserInfoManager.readAccount(mContext)),3);
                        // Hands the same code that the location query in login treats as the halt
                        // case to NetCodeShowUtil, with no extra arguments.
                        NetCodeShowUtil.showAndNeJump(mContext,20000100,null,null);
                        RefreshDialtel();
                    }

                    // 其他状态,既失败
                    @Override
                    public void failedAndFinallyDo() {
                        if (mView != null) mView.showDialog(false,null);
                        // Generic failure: the status text goes into slot 3 and is also shown as a
                        // toast.
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason),3);
                        if (mView != null) mView.showDialog(false,null);
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason));
                        RefreshDialtel();
                    }

                    // 超时状态
                    @Override
                    public void timeOut() {
                        if (mView != null) mView.showDialog(false,null);
                        // The timeout text goes into slot 0 rather than the location slot 3.
                        ShortCut.SetErrInfo(mContext.getResources().getString(R.string.nonet),0);
                        if (mView != null) mView.showDialog(false,null);
                        ToastUtil.show(mContext, mContext.getResources().getString(R.string.nonet));
                        RefreshDialtel();
                    }
                });
    }

    /**
     * Sends what=5 to ShortCut.MineHandler and what=6 to ShortCut.MainHandler. Each send is
     * skipped, and only logged, when that static handler is null. A new Message is built for each
     * handler because one Message instance cannot be queued twice.
     */
    private void RefreshDialtel()
    {
        if (ShortCut.MineHandler != null) {
            Message message = new Message();
            message.what = 5;
            ShortCut.MineHandler.sendMessage(message);
            JLog.i(TAG, "sendEmptyMessage----MineFragment--MineHandler刷新位置更新按钮");
        } else {
            JLog.i(TAG, "MineHandler == null!!!");
        }

        if (ShortCut.MainHandler != null) {
            Message message = new Message();
            message.what = 6;
            ShortCut.MainHandler.sendMessage(message);
            JLog.i(TAG, "sendEmptyMessage--MainHandler刷新系统消息");
        } else {
            JLog.i(TAG, "MineHandler == null!!!");
        }


    }

    /**
     * 获取底部广告
     */
    @Override
    public void getBannerAd() {
        JLog.i(TAG, TAG + "getBannerAd start");
    }

    /**
     * 获取热点广告
     */
    @Override
    public void getHotAd() {
        JLog.i(TAG, TAG + "getHotAd start");
    }

    /**
     * 显示系统消息
     */
    @Override
    public void showErrinfo() {
        // Scans the error slots from index 0 upward, skips slots 3, 4 and 5, and shows the first
        // one that is non-null and non-empty. Example: slot 0 empty, slot 1 "A", slot 3 "B" shows
        // "A". If no other slot qualifies, the view gets false and "".
        String errinfo="";
        boolean isshow=false;
        for(int i=0;i< ShortCut.OldErrinfoMap.length;i++)
        {
            JLog.i(TAG, "code:"+i+"errinfo:"+ShortCut.OldErrinfoMap[i]);

            if(ShortCut.OldErrinfoMap[i]!=null&&(!ShortCut.OldErrinfoMap[i].equals("")))
            {
                // Slots 3 and 4 hold the location and login status texts that this class writes,
                // so they never reach this banner.
                if((i!=3)&&(i!=4)&&(i!=5))
                {
                    errinfo = ShortCut.OldErrinfoMap[i];
                    isshow = true;
                    break;
                }

            }

        }
        // The scan still runs without a view, but its result is then dropped.
        if (mView != null)
        {
            mView.showErrinfo(isshow,errinfo);
        }

    }

    /**
     * 更新  每次刷新用户信息
     */
    @Override
    public void getUserinfo() {
        JLog.i(TAG, TAG + "getUserinfo");
        OtherProcess.netUserinfo(mContext, UserInfoManager.readAccount(mContext),
                Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)), new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject jsonObject) throws JSONException {
                        super.resultSuccess(jsonObject);
                        // The whole response object is mapped onto UserInfo by Gson.
                        UserInfo userInfo = new Gson().fromJson(jsonObject.toString(), UserInfo.class);
                        //缓存用户未领取和已领取消息条数
                        UserMsgLimitSp.setNewUserMsgLimit(userInfo, mContext);
                        //用户系统消息是否置顶
                        if (mView == null) {
                        } else if (!TextUtils.isEmpty(userInfo.getNewarticleflag()) && "1".equals(userInfo.getNewarticleflag())) {
                            mView.dpArticleType(true);
                        } else {
                            mView.dpArticleType(false);
                        }

                        // Relies on order_list being present, and reads only its first entry. When
                        // that entry's main calling time is nonzero, remaining minutes become main
                        // plus vice time, for example 30 + 20 = 50. Otherwise the stored value is
                        // left as it is and only redisplayed.
                        if (!userInfo.getOrder_list().isEmpty() && userInfo.getOrder_list().get(0).getMocallingtime()!=0)
                        {
                            UserInfoManager.setRemainMinute
                                (mContext,userInfo.getOrder_list().get(0).getMocallingtime()
                                            +userInfo.getOrder_list().get(0).getVicemocallingtime());
                            if (mView != null) mView.showUserInfo(UserInfoManager.readAccount(mContext),
                                    String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(mContext)),
                                    GetValidityTimes());

                        }
                        else if (mView != null)
                        {
                            mView.showUserInfo(UserInfoManager.readAccount(mContext),
                                    String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(mContext)),
                                    GetValidityTimes());
                        }
                        // The full parsed object is logged on every successful response.
                        Log.i(TAG, "userinfo response:" + userInfo.toString());
                    }

                    @Override
                    public void resultFailure(JSONObject jsonObject) throws JSONException {
                        super.resultFailure(jsonObject);
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                    }
                });
        // Runs before any response arrives and needs a non-null view at call time.
        mView.showUserInfo(UserInfoManager.readAccount(mContext),
                String.valueOf(SharedPrefUtil.getAccountRemainCallingTime(mContext)),
                GetValidityTimes());
    }

    /**
     * 用户登录
     */
    @Override
    public void login() {
        // Issues the login and the location query back to back; the query does not wait for the
        // login result.
        JLog.d(TAG, "login!!");
        mLoginProcess = new LoginProcess(mContext);
        account = UserInfoManager.readAccount(mContext);
        password = Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext));
        // A fixed authentication code is sent with every login.
        String authenticationCode = "evrovan";
        mLoginProcess.Meblogin(account, null, password, authenticationCode,
                new LoginProcess.MebLoginCallback() {
                    @Override
                    public void MebLoginResult(boolean loginok, int loginInfo,
                                               String s) {
                        JLog.d(TAG, "loginok=" + loginok + "__login_info="
                                + loginInfo);
                        // On success the credentials are saved and the account number is stored,
                        // both against the application context, and the login slot 4 is cleared.
                        // Code 20000011 stores the returned text through setAuthMsg; any other
                        // success code clears slot 1.
                        if (loginok == true) {
                            UserInfoManager.saveUserLoginInfo(
                                    mContext.getApplicationContext(),
                                    account,
                                    password
                            );
                            SharedPrefUtil.setUserNumber(account, mContext.getApplicationContext());
                            JLog.d(TAG, "loginok isautologin="
                                    + UserInfoManager.getIsAutoLogin(mContext));
                            ShortCut.CancelErrInfo(4);
                            if (loginInfo == 20000011) {
                                ShortCut.setAuthMsg(s, mContext);
                            } else {
                                ShortCut.CancelErrInfo(1);
                            }
                        } else {
                            JLog.d(TAG, "welcomeloginfail isautologin="
                                    + UserInfoManager.getIsAutoLogin(mContext));
                            // Codes above 10 go to the view as they are, and 20000119 also clears
                            // the saved login for this account. Codes of 10 or less are reported
                            // as 20000012. Every failure then writes the login-failure text to
                            // slot 4.
                            if (loginInfo > 10) {
                                if(loginInfo==20000119)
                                {
                                    UserInfoManager.clearUserLoginInfo(
                                            mContext.getApplicationContext(),
                                            account
                                    );
                                }
                                if (mView != null) mView.showFailReason(loginInfo);
                            } else {
                                if (mView != null) mView.showFailReason(20000012);
                            }
                            ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_login_failure),
                                    4);
                        }
                    }

                    @Override
                    public void MebLogoutOk() {
                        JLog.d(TAG, "MebLogoutOk!!");
                    }

                    @Override
                    public void MebLogouted() {
                        JLog.d(TAG, "MebLogouted!!");
                    }

                });
        //查询位置状态
        OtherProcess.netQueryLocation(mContext, account,password,new MyJsonHttpResponseHandler(){
            @Override
            public void resultSuccess(JSONObject data) throws JSONException {
                super.resultSuccess(data);
                JLog.d(TAG, "位置查询成功--手机关机User shut down");
                // Success sets the flag true and stores the success text in slot 3.
                SharedPrefUtil.setIsUpdatelocationOk(true,mContext);
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_success),3);
            }

            @Override
            public void resultFailure(JSONObject data) throws JSONException {
                super.resultFailure(data);
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                // Failures are told apart by the response's "code" string: 20000081, 20000096 and
                // 20000100 each get their own text, and anything else gets the generic text.
                // getString throws JSONException when the key is missing.
                if (data.getString("code").equals("20000081")) {
                    JLog.i(TAG, "位置查询成功--User update location failed  --用户非托管状态");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure),3);
                } else if(data.getString("code").equals(String.valueOf(20000096))){
                    JLog.i(TAG, "位置查询失败-紧急托管-resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_EMERGENCY),3);
                }else if(data.getString("code").equals(String.valueOf(20000100))){
                    JLog.i(TAG, "位置查询停机-停机-resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT, UserInfoManager.readAccount(mContext)),3);
                }else {
                    JLog.i(TAG, "位置查询失败--resultFailure-other");
                    ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason),3);
                }
            }

            @Override
            public void timeOut() {
                super.timeOut();
                // A timeout only clears the flag and sets no status text.
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                JLog.d(TAG, "位置查询失败--timeOut");
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                // Clears the flag and writes the generic failure text to slot 0, whichever of the
                // outcomes above ran.
                SharedPrefUtil.setIsUpdatelocationOk(false,mContext);
                JLog.d(TAG, "位置查询失败--finallyDo");
                ShortCut.SetErrInfo(mContext.getResources().getString(R.string.dialFragment_loction_failure_otherreason),0);
            }
        });
    }

    /**
     * 获取用户兑换信息
     */
    @Override
    public void getUserExchange() {
        JLog.i(TAG, TAG + "getUserExchange");
        // Queries with a null exchange and flag "0", the same call that active makes with real
        // arguments.
        OtherProcess.setUserExchange(mContext, UserInfoManager.readAccount(mContext),
                null, "0", new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject jsonObject) throws JSONException {
                        super.resultSuccess(jsonObject);
                        UserExchange userExchange = new Gson().fromJson(jsonObject.toString(), UserExchange.class);
                        JLog.i(TAG, "userExchange:" + userExchange.toString());
                        SharedPrefUtil.setUserExchange(userExchange.getExchange(), mContext);
                        // The rate string is parsed as a float; a null or non-numeric rate throws
                        // before it is cached.
                        SharedPrefUtil.setUserExchangeRate(Float.parseFloat(userExchange.getRate()), mContext);
                    }

                    @Override
                    public void resultFailure(JSONObject jsonObject) throws JSONException {
                        super.resultFailure(jsonObject);
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                    }
                });
    }

    /**
     * 获取热点套餐
     */
    @Override
    public void getPackageMessage() {
        JLog.i(TAG, TAG + "getPackageMessage-start");
        // Sends the fixed paging fields (time "0", sort "1", count "50") with the usual account
        // credentials.
        PackageProcess.getMaritimePackageMessage(mContext, UserInfoManager.readAccount(mContext), Md5Encrypt.getMD5(SharedPrefUtil.getImei(mContext)),
                currentTime, String.valueOf(sort), String.valueOf(number), new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject jsonObject) throws JSONException {
                        super.resultSuccess(jsonObject);
                        // The view is checked before parsing, so nothing is parsed once the page
                        // has detached.
                        if (mView == null)
                        {
                            return;
                        }
                        PackageMessage packageMessage = new Gson().fromJson(jsonObject.toString(), PackageMessage.class);
                        List<PackageMessage_list> packageMessageList = packageMessage.getPackage_list();
                        PackageMessage_list HotPackageMessage=null;
                        // Every entry is checked, so the last one with both a non-empty name and a
                        // non-empty hot flag wins. Example: [A no flag, B flagged, C flagged]
                        // picks C.
                        for (int i = 0; i < packageMessageList.size(); i++) {
                            if(!TextUtils.isEmpty(packageMessageList.get(i).getPackage_name()))
                            {
                                if(!TextUtils.isEmpty(packageMessageList.get(i).getHotflag()))
                                {
                                    HotPackageMessage=packageMessageList.get(i);
                                    JLog.i(TAG, "HotPackageMessage =Hotflag");
                                }

                            }
                        }
                        // With no flagged entry, the first entry is used. An empty list leaves
                        // null, and null is passed to the view.
                        if(HotPackageMessage==null&&packageMessageList.size()>0)
                        {
                            HotPackageMessage =  packageMessageList.get(0);
                        }
                        mView.ShowHotPackage(HotPackageMessage);
                    }

                    @Override
                    public void resultFailure(JSONObject jsonObject) throws JSONException {
                        super.resultFailure(jsonObject);
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                    }
                });
    }

    /**
     * 获取底部国家与费率信息
     */
    @Override
    public void getshowExchangeRate() {
        JLog.i(TAG, "getshowExchangeRate");
        OtherProcess.getExchangeRate(mContext, new MyJsonHttpResponseHandler() {
            @Override
            public void resultSuccess(JSONObject jsonObject) throws JSONException {
                super.resultSuccess(jsonObject);
                // Parsing happens before the view check, unlike in getPackageMessage.
                Exchangerate_list exchangerateList = new Gson().fromJson(jsonObject.toString(), Exchangerate_list.class);
                if (mView == null)
                {
                    return;
                }
                // A null or empty list leaves the view unchanged.
                if (exchangerateList.getExchangerate_list() != null && exchangerateList.getExchangerate_list().size() != 0) {
                    mView.showExchangeRate(exchangerateList.getExchangerate_list());
                }
            }

            @Override
            public void resultFailure(JSONObject jsonObject) throws JSONException {
                super.resultFailure(jsonObject);
            }

            @Override
            public void finallyDo() {
                super.finallyDo();
            }
        });
    }

    /**
     * 激活
     */
    @Override
    public void active(String exchange, String flag) {
        // Shows a loading indicator and submits the exchange code with the caller's flag. Success
        // calls activeSucceed; failure calls activeFaied. finallyDo also hides the indicator and
        // calls activeFaied, as the code stands.
        JLog.d(TAG, TAG + "active--start");

        // Called without a null check, so the view must be attached.
        mView.showLoadingPro(true);
        OtherProcess.setUserExchange(mContext, UserInfoManager.readAccount(mContext),
                exchange, flag, new MyJsonHttpResponseHandler() {
                    @Override
                    public void resultSuccess(JSONObject jsonObject) throws JSONException {
                        super.resultSuccess(jsonObject);
                        if (mView == null)
                        {
                            return;
                        }
                        mView.showLoadingPro(false);
                        mView.activeSucceed();
                    }

                    @Override
                    public void resultFailure(JSONObject jsonObject) throws JSONException {
                        super.resultFailure(jsonObject);
                        if (mView == null)
                        {
                            return;
                        }
                        mView.showLoadingPro(false);
                        mView.activeFaied();
                    }

                    @Override
                    public void finallyDo() {
                        super.finallyDo();
                        if (mView == null)
                        {
                            return;
                        }
                        mView.showLoadingPro(false);
                        mView.activeFaied();
                    }
                });
    }

    /**
     * 获取注册失败说明
     */
    public void GetInstruction() {
        // Makes a new OtherProcess each time and passes null as the argument; nothing in this
        // class reads the outcome.
        OtherProcess op=new OtherProcess(mContext);
        op.getRegisterfailInstruction(null);
    }

}
