/*
 * Drives the account page: it runs network requests through OtherProcess, plus CallRecordsProcess
 * for missed calls, and turns each response into calls on the attached view. start() fires six
 * independent requests at once, so their results arrive in no fixed order. Network status comes
 * from extractQueryNetAccount, which asks onlineTrace who owns the current connection and falls
 * back to isUserOnline when it is not this user. Login, logout and the redirect probe reuse that
 * query through the Callback interface, so progress dialogs close only after the shown status has
 * been refreshed. Responses that reach the view first check mView, which attach sets and detach
 * clears.
 */
package com.evrovan.maritime.thirdmvp.main.minepage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.maritime.thirdmvp.basedialog.OneBtnDialogCallback;
import com.evrovan.maritime.thirdmvp.login.bind.aaaauth.AAAauthSimpleActivity;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.bean2.response.MissrecordListRp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineQueryRp;
import com.evrovan.wificallingmidlibrary.bean2.response.OnlineTraceRp;
import com.evrovan.wificallingmidlibrary.bean2.response.TokenRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlCertifiRp;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlOfflineRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeAppserver;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodePortal;
import com.evrovan.wificallingmidlibrary.netbyokhttp.NetCodeSafeserver;
import com.evrovan.wificallingmidlibrary.process.CallRecordsProcess;
import com.evrovan.wificallingmidlibrary.process.LoginProcess2;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.ProgressObserver;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;

public class MinePresenter2 implements MineContact2.Presenter {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = this.getClass().getSimpleName();
    private final Context mContext;
    /**
     * Used only by justLogin in this class.
     */
    private LoginProcess2 mLoginProcess;
    private OtherProcess otherProcess;
    /**
     * Asynchronous responses can arrive after detach, which is why UI-updating callbacks test this
     * for null before using it.
     */
    private MineContact2.View mView;

    public MinePresenter2(Context mContext) {
        this.mContext = mContext;
        this.mLoginProcess = new LoginProcess2(mContext);
        this.otherProcess = new OtherProcess(mContext);
    }


    /**
     * Passes a null callback because no dialog is open on the initial load; none of these requests
     * waits on another. start() is also re-run after a successful certification.
     */
    @Override
    public void start() {
        extractQueryNetAccount(null);
        updatelocationSelect();
        getBanner();
        getNews();
        onlineQuery();
        getMissCall();
    }

    @Override
    public void attach(BaseView view) {
        // The view must implement MineContact2.View, otherwise this cast throws
        // ClassCastException.
        mView = (MineContact2.View) view;
    }

    @Override
    public void detach() {
        mView = null;
    }

    /**
     * Success shows the location switch on. On failure it is shown off and a dialog explains: code
     * 20000008 gets the SERVER3_UPDATELOCATION_HALT resource formatted with the stored account,
     * and any other code is described by NetCodeSafeserver.getDesAddcode.
     */
    @Override
    public void updateLocation() {
        JLog.d(TAG, "updateLocation()");

        otherProcess.updateLocation(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                if (mView != null) mView.showUpdateLocation(true);
            }

            @Override
            public void onError(ApiException e) {
                if (mView != null) {
                    mView.showUpdateLocation(false);
                    if (e.getCode() == 20000008) {
                        mView.showOneBtnDialog("",
                                mContext.getResources().getString(R.string.SERVER3_UPDATELOCATION_HALT, UserInfoManager.readAccount(mContext)), "", null);
                    } else {
                        mView.showOneBtnDialog("", NetCodeSafeserver.getDesAddcode(e.getCode()), "", null);
                    }
                }
            }
        });
    }

    /**
     * Mirror of updateLocation: success shows the switch off, and failure puts it back on and
     * describes the code with getDes instead of getDesAddcode.
     */
    @Override
    public void cancleUpdateLocation() {
        JLog.d(TAG, "cancleUpdateLocation()");
        otherProcess.cancelUpdatelocation(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                if (mView != null) mView.showUpdateLocation(false);
            }

            @Override
            public void onError(ApiException e) {
                if (mView != null) {
                    mView.showUpdateLocation(true);
                    mView.showOneBtnDialog("", NetCodeSafeserver.getDes(e.getCode()), "", null);
                }
            }
        });
    }

    /**
     * Sets the switch at start-up: on after success, off after any error, with no dialog either
     * way.
     */
    @Override
    public void updatelocationSelect() {
        JLog.d(TAG, "updatelocationSelect()");
        otherProcess.updatelocationSelect(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                if (mView != null) mView.showUpdateLocation(true);
            }

            @Override
            public void onError(ApiException e) {
                if (mView != null) mView.showUpdateLocation(false);
            }
        });
    }


    /**
     * On success it continues into extractQueryNetAccount with the same callback, so the caller is
     * notified only after the full status query ends. On error it sets status 0 and notifies
     * directly.
     */
    @Override
    public void baiduQueryNetAccount(final Callback callback) {
        JLog.i(TAG, "queryNetAccount baidu ");
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "queryNetAccount baidu onNext");
                extractQueryNetAccount(callback);
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "queryNetAccount baidu onError: " + e.toString());
                if (mView == null) return;
                mView.showSatelliteWifi(false,true);//如果重定向异常，说明连接非指定wifi
                mView.showNetStatus(0);// -- 未登陆
                if (callback != null) callback.onNext();
            }
        });
    }

    /**
     * 查询号码在线状态接口
     */
    public void extractQueryNetAccount(final Callback callback) {
        Log.i(TAG, "queryNetAccount ");
        // Decision chain: an empty username means no satellite owner, so isUserOnline decides; a
        // username equal to WXKD plus the stored account means this user is authenticated here,
        // status 1; any other username means the connection belongs to someone else, so
        // isUserOnline decides again.
        otherProcess.onlineTrace(new NormalObserver<OnlineTraceRp>(new SubscriberOnNextListener<OnlineTraceRp>() {
            @Override
            public void onNext(OnlineTraceRp rp) {
                JLog.i(TAG, "onlineTrace onNext:" + rp.toString());
                // Returning here also skips the callback, so a caller's progress dialog is not
                // closed once the view has detached.
                if (mView == null) return;
                JLog.i(TAG, "onlineTrace UserInfoManager.readAccount(mContext):" + UserInfoManager.readAccount(mContext));
                if (TextUtils.isEmpty(rp.getUsername())) {//返回空，其他情况，
                    JLog.i(TAG, "onlineTrace 溯源号码为空，可能连接3g/4g/5g网络或陆地wifi");
                    mView.showSatelliteWifi(false,true);
                    isUserOnline(callback);
                } else if (rp.getUsername().equals("WXKD" + UserInfoManager.readAccount(mContext))) {//溯源成功
                    JLog.i(TAG, "onlineTrace 连接卫星wifi，该用户已认证状态");
                    mView.showSatelliteWifi(true,true);
                    mView.showNetStatus(1);// -- 已登陆
                    if (callback != null) callback.onNext();
                } else {//当前连接的卫星网络为其他用户
                    JLog.i(TAG, "onlineTrace 不是用户状态，执行号码在线查询接口");
                    mView.showSatelliteWifi(false,true);
                    isUserOnline(callback);
                }
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "onlineTrace onError: " + e.toString());
                if (mView == null) return;
                // Only these two codes end the chain with status 0. Every other error still falls
                // back to isUserOnline.
                if (e.getCode() == 10000004 || e.getCode() == 10000003) {//连接非指定wifi
                    mView.showSatelliteWifi(false,true);
                    mView.showNetStatus(0);// -- 未登陆
                    if (callback != null) callback.onNext();
                } else {//其他code异常，执行号码在线查询接口
                    Log.i(TAG, "onlineTrace 其他业务码异常 ");
                    mView.showSatelliteWifi(false,true);
                    isUserOnline(callback);
                }
            }
        },mContext));
    }

    /**
     * 查询当前登录用户是否在线
     */
    private void isUserOnline(final Callback callback) {
        // Only status "1" counts as online (3). Any other value, and any error, gives offline (2).
        // Each outcome notifies the callback once unless the view has detached.
        otherProcess.onlineQuery(new BaseObserverCallBack<OnlineQueryRp>(new SubscriberOnNextListener<OnlineQueryRp>() {
            @Override
            public void onNext(OnlineQueryRp rp) {
                if (mView == null) return;
                if (rp.getStatus().equals("1")) {//在线
                    JLog.i(TAG, "onlineTrace onNext 不是用户状态，执行号码在线查询接口-在线");
                    mView.showNetStatus(3);// -- 在线
                    if (callback != null) callback.onNext();
                } else {//离线
                    JLog.i(TAG, "onlineTrace onNext 不是用户状态，执行号码在线查询接口-离线");
                    mView.showNetStatus(2);// -- 离线
                    if (callback != null) callback.onNext();
                }
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "onlineTrace onError：e" + e.toString());
                if (mView == null) return;
                mView.showNetStatus(2);// -- 离线
                if (callback != null) callback.onNext();
            }
        }, mContext));
    }


    /**
     * 总接口登录
     */
    @Override
    public void AAAlogin() {
        // The progress dialog opened here must be closed on every branch below. The success and
        // 1000 branches close it through later callbacks, the others close it directly.
        JLog.i(TAG, "AAAlogin baidu");
        if (mView != null) {
            mView.showProgressDialog(true, "网络认证中");
            mView.showLogcat(true, "开始执行网络认证流程,第一步：重定向");
        }
        otherProcess.baiduRedict(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "AAAlogin baidu onNext");
                if (mView == null) return;
                mView.showLogcat(false, "未触发重定向，开启上网开关前已连接网络");
                // No redirect occurred, so no certification is attempted and the status is only
                // refreshed. The callback uses mView without a check because it runs only after a
                // non-null check in the status query.
                extractQueryNetAccount(new Callback() {
                    @Override
                    public void onNext() {
                        mView.showProgressDialog(false, "");
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                JLog.i(TAG, "AAAlogin baidu onError:" + e.toString());
                if (mView == null) return;
                // Code 1000 from the probe is the one path that proceeds to certification. 1001
                // reports the portal description and server message. Any other code shows
                // NetCodeAppserver's description for 10000003 and marks the user not logged in.
                if (e.getCode() == 1000) {
                    mView.showLogcat(false, "重定向成功");
                    extractedAAAlogin();
                } else if (e.getCode() == 1001) {
                    JLog.e(TAG, "AAAlogin baidu REDICT_FAIL ");
                    mView.showLogcat(false, "重定向失败：" + NetCodePortal.getDes(e.getCode()) + "；" + e.getMsg());
                    mView.showProgressDialog(false, "");
                    mView.showOneBtnDialog("", NetCodePortal.getDes(e.getCode()) + "\n" + e.getMsg(), "", null);
                    mView.showNetStatus(0);
                    mView.showSatelliteWifi(false,true);
                } else{
                    JLog.e(TAG, "AAAlogin baidu other exception ");
                    mView.showProgressDialog(false, "");
                    mView.showOneBtnDialog("",NetCodeAppserver.getDesAddcode(10000003), "", null);
                    mView.showNetStatus(0);
                    mView.showSatelliteWifi(false,true);
                }
            }
        });
    }

    /**
     * Reached only from AAAlogin's error branch after mView was checked, which is why the log call
     * below uses mView unchecked. The password is looked up per account and masked in the log
     * line.
     */
    private void extractedAAAlogin() {
        final String number = UserInfoManager.readAccount(mContext);
        final String pwd = SharedPrefUtil.getAAApassword(mContext, number);
        mView.showLogcat(false, "第二步：开始认证，号码：" + "WXKD" + number + "，密码：" + "******");
        otherProcess.certificate(number, pwd, new SubscriberOnNextListener<XmlCertifiRp>() {
            @Override
            public void onNext(XmlCertifiRp rp) {
                JLog.i(TAG, "certificate onNext:" + rp.toString());
                if (mView == null) return;
                mView.showProgressDialog(false, "");
                mView.showLogcat(false, "认证成功");
                mView.showNetStatus(1);// -- 已登陆
                mView.showSatelliteWifi(true,true);
                // Re-running start() refreshes banner, news, location and missed calls under the
                // new login.
                start();
            }

            @Override
            public void onError(final ApiException e) {
                JLog.i(TAG, "certificate onError:" + e.toString());
                if (mView == null) return;
                mView.showLogcat(false, "认证失败：" + NetCodePortal.getDes(e.getCode()) + "；" + e.getMsg());
                // The status is re-queried before any error dialog, so the page shows the real
                // state. Hiding the progress dialog and showing the error both wait for that
                // callback.
                extractQueryNetAccount(new Callback() {
                    @Override
                    public void onNext() {
                        mView.showProgressDialog(false, "");
                        // Code 2003 shows a dialog whose button opens AAAauthSimpleActivity with
                        // the account under "phone". All other codes show the portal description
                        // plus the server message.
                        if (e.getCode() == 2003) {
                            //引导设置密码
                            mView.showOneBtnDialog("", NetCodePortal.getDesAddcode(e.getCode()), "",
                                    new OneBtnDialogCallback() {
                                        @Override
                                        public void onClick() {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("phone", number);
                                            mView.toThisActivity(AAAauthSimpleActivity.class, bundle);
                                        }
                                    });
                        } else {
                            mView.showOneBtnDialog("", NetCodePortal.getDes(e.getCode()) + "\n" + e.getMsg(), "", null);
                        }
                    }
                });

            }
        });
    }

    /**
     * 总接口下线
     */
    @Override
    public void AAAlogout() {
        JLog.i(TAG, "AAAlogout ");
        extractedAAAlogout();
    }

    /**
     * Success sets status 0 and a non-satellite connection without re-querying. Failure re-queries
     * the status first and reports only when that callback runs.
     */
    private void extractedAAAlogout() {
        if (mView != null) mView.showProgressDialog(true, "网络下线中");
        mView.showLogcat(true, "开始执行网络下线");
        otherProcess.portalLogout(new SubscriberOnNextListener<XmlOfflineRp>() {
            @Override
            public void onNext(XmlOfflineRp rp) {
                JLog.i(TAG, "portalLogout onNext:" + rp.toString());
                if (mView == null) return;
                mView.showProgressDialog(false, "");
                mView.showLogcat(false, "网络下线成功");
                ToastUtil.show(mContext, "网络下线成功");
                mView.showNetStatus(0);// -- 未登陆
                mView.showSatelliteWifi(false,true);
            }

            @Override
            public void onError(final ApiException e) {
                JLog.i(TAG, "portalLogout onError:" + e.toString());
                if (mView == null) return;
                extractQueryNetAccount(new Callback() {
                    @Override
                    public void onNext() {
                        mView.showProgressDialog(false, "");
                        ToastUtil.show(mContext, "网络下线失败");
                        mView.showLogcat(false, "网络下线失败：" + NetCodePortal.getDes(e.getCode()) + "；" + e.getMsg());
                        mView.showOneBtnDialog("", NetCodePortal.getDes(e.getCode()) + "；" + e.getMsg(), "", null);
                    }
                });
            }
        });
    }

    /**
     * 获取首页banner
     */
    @Override
    public void getBanner() {
        // The first argument "0" selects the banner list and getNews passes "1". On error
        // showBanner receives null, so the view always gets a result.
        otherProcess.netAdList("0", "0", "0", new NormalObserver<AdvertismentRp>(new SubscriberOnNextListener<AdvertismentRp>() {
            @Override
            public void onNext(AdvertismentRp rp) {
                Log.i(TAG, "getBanner onNext: " + rp.toString());
                if (mView == null) return;
                mView.showBanner(rp);
            }

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "getBanner onError: " + e.toString());
                if (mView == null) return;
                mView.showBanner(null);
            }
        },mContext));
    }


    @Override
    public void getNews() {
        otherProcess.netAdList("1", "0", "0", new NormalObserver<>(new SubscriberOnNextListener<AdvertismentRp>() {
            @Override
            public void onNext(AdvertismentRp rp) {
                JLog.i(TAG, "getNews onNext: " + rp.toString());
                // A null or empty list returns before ShortCut.News is written, so the previous
                // list stays. Otherwise News is stored even if the view has detached.
                if (rp == null || rp.getAd_list() == null || rp.getAd_list().size() == 0) {
                    JLog.i(TAG, "showNews data is null");
                    return;
                }
                ShortCut.News = rp.getAd_list();
                if (mView == null) return;
                mView.showNews(rp);
            }

            @Override
            public void onError(ApiException e) {
                // Errors are only logged, so the news area keeps whatever it last showed.
                JLog.e(TAG, "getNews onError: " + e.toString());
            }
        },mContext));
    }

    @Override
    public void userInfoUpload() {

    }

    /**
     * Only logs the trace result. The status logic built on onlineTrace lives in
     * extractQueryNetAccount.
     */
    @Override
    public void onlineTrace() {
        otherProcess.onlineTrace(new NormalObserver<OnlineTraceRp>(new SubscriberOnNextListener<OnlineTraceRp>() {
            @Override
            public void onNext(OnlineTraceRp rp) {
                JLog.i(TAG, "onNext: " + rp.toString());
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "onError: " + e.toString());
            }
        },mContext));
    }

    /**
     * The token response is only logged. Nothing is returned to the caller or stored.
     */
    @Override
    public void getToken(String news_id, String type, String service_type) {
        otherProcess.getToken(news_id, type, service_type, new NormalObserver<TokenRp>(new SubscriberOnNextListener<TokenRp>() {
            @Override
            public void onNext(TokenRp rp) {
                Log.i(TAG, "getToken onNext: " + rp.toString());
            }

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "getToken onError: " + e.toString());
            }
        },mContext));
    }

    /**
     * Only logs the result. isUserOnline is the variant that maps the same query to a shown
     * status.
     */
    @Override
    public void onlineQuery() {
        otherProcess.onlineQuery(new NormalObserver<OnlineQueryRp>(new SubscriberOnNextListener<OnlineQueryRp>() {
            @Override
            public void onNext(OnlineQueryRp rp) {
                Log.i(TAG, "onlineQuery onNext: " + rp.toString());
            }

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "onlineQuery onError: " + e.toString());
            }
        },mContext));
    }

    @Override
    public void onlineDm() {
        // Success shows offline (2).
        otherProcess.onlineDm(new ProgressObserver<String>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                JLog.i(TAG, "onlineDm onNext: " + s.toString());
                if (mView == null) return;
                mView.showNetStatus(2);//-- 离线
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "onlineDm onError: " + e.toString());
                //如果踢下线失败说明已经下线
                if (mView == null) return;
                // Any other code keeps the shown status and only shows the failure dialog.
                if (21002 == e.getCode()) {
                    mView.showNetStatus(2);//-- 离线
                } else {
                    mView.showOneBtnDialog("", "踢下线失败", "", null);
                }
            }
        },mContext));
    }

    private void justLogin() {
        JLog.i(TAG, "justLogin() ");
        mLoginProcess.justLogin(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                JLog.i(TAG, "justLogin onNext ");
            }

            @Override
            public void onError(ApiException e) {
                JLog.e(TAG, "justLogin onError  ");
            }
        });
    }


    @Override
    public void getMissCall() {
        // A new CallRecordsProcess is built per call, and the response body is not read. Success
        // refreshes ShortCut's record list, then its notice, then the badge count using the
        // application context.
        new CallRecordsProcess(mContext).getMissRecords(new BaseObserverCallBack<MissrecordListRp>(new SubscriberOnNextListener<MissrecordListRp>() {
            @Override
            public void onNext(MissrecordListRp rp) {
                ShortCut.setRecordsList();
                ShortCut.setRecordsNotice();
                ShortCut.setBadgeNum(mContext.getApplicationContext());
            }

            @Override
            public void onError(ApiException e) {
                Log.e(TAG, "getMissCall onError: " + e.toString());
            }
        },mContext));

    }


    /**
     * A single no-argument signal that a status query has finished and updated the view. Callers
     * use it to close dialogs or show follow-up errors in order.
     */
    interface Callback {
        void onNext();
    }

}
