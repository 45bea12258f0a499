/*
 * A developer test screen that fires one network call per button and only logs the outcome,
 * changing no UI. initView registers the activity as the listener for seven buttons, and onClick
 * routes by view id. The portal loader calls are subscribed to directly. The OtherProcess calls
 * take a listener and report back through it. A click on a registered button with no matching
 * case, such as faq_btn, does nothing.
 */
package com.evrovan.maritime.thirdmvp.test;

import android.util.Log;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleActivity;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlBean;
import com.evrovan.wificallingmidlibrary.bean2.response.XmlPortalLoginUrlRp;
import com.evrovan.wificallingmidlibrary.model.AppserverLoader;
import com.evrovan.wificallingmidlibrary.model.PortalLoader;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.BaseObserverCallBack;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class NetInterfaceTestActivity extends BaseSimpleActivity {
    PortalLoader portalLoader = new PortalLoader();
    AppserverLoader appserverLoader=new AppserverLoader();
    /**
     * Built with this activity as context when the activity is constructed, and shared by the
     * redirect, certificate and logout cases.
     */
    OtherProcess otherProcess = new OtherProcess(this);
    final String newurl = "http://restapi.amap.com/v3/geocode/regeo?parameters&output=xml";
    Map<String, String> paramMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.js_test;
    }

    @Override
    protected void initView() {
        // Every button shares this activity as its listener, so adding a button means adding both
        // a registration here and a case in onClick.
        findViewById(R.id.xml_btn).setOnClickListener(this);
        findViewById(R.id.redict_btn).setOnClickListener(this);
        findViewById(R.id.certifi_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.baidu_btn).setOnClickListener(this);
        findViewById(R.id.faq_btn).setOnClickListener(this);
        findViewById(R.id.test302_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.xml_btn:
                // The listener is wrapped in BaseObserverCallBack together with this context
                // before subscribing. onError is empty, so a failed request leaves no trace.
                portalLoader.getXml().subscribe(new BaseObserverCallBack<>(new SubscriberOnNextListener<XmlBean>() {
                    @Override
                    public void onNext(XmlBean xmlBean) {
                        Log.i(TAG, "getXml onNext: o" + xmlBean.toString());
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }, this));
                break;
            case R.id.redict_btn:
                // Fixed keys are used, so repeated clicks overwrite the same two entries and the
                // map never grows past two.
                paramMap.put("1", "1");
                paramMap.put("2", "2");

                // The result is discarded by an empty listener. saveCertificateParam below is then
                // called with a freshly built, unfilled XmlPortalLoginUrlRp, so it does not use
                // anything this call returns.
                otherProcess.getCertificateUrl(new BaseObserverCallBack<>(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                }, this));

                otherProcess.saveCertificateParam(new XmlPortalLoginUrlRp());
                break;
            case R.id.certifi_btn:
                // Unlike getXml, a bare listener is passed with no BaseObserverCallBack wrapper,
                // and both the success and error paths log their argument's toString.
                otherProcess.certificate("00000000000","PASSWORD_PLACEHOLDER",new SubscriberOnNextListener(){
                    @Override
                    public void onNext(Object o) {
                        JLog.i(TAG,"certificate onNext:"+o.toString());
                    }

                    @Override
                    public void onError(ApiException e) {
                        JLog.e(TAG,"certificate onError:"+e.toString());
                    }
                });
                break;

            case R.id.baidu_btn:
                // Builds a new OtherProcess on every click instead of reusing the shared field.
                new OtherProcess(this).baiduRedict(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        JLog.i(TAG," baidu onNext");

                    }
                    @Override
                    public void onError(ApiException e) {
                        JLog.i(TAG," baidu onNext"+e.toString());
                    }
                });
                break;

            case R.id.logout_btn:
                // Logs both outcomes under the TAG, which lets a logout be told apart from the
                // other calls in the log.
                otherProcess.portalLogout(new SubscriberOnNextListener(){
                    @Override
                    public void onNext(Object o) {
                        JLog.i(TAG,"portalLogout onNext:"+o.toString());
                    }

                    @Override
                    public void onError(ApiException e) {
                        JLog.i(TAG,"portalLogout onError:"+e.toString());

                    }
                });
                break;

            case R.id.test302_btn:
                // A raw BaseObserverCallBack wraps a String listener, and onNext ignores the value
                // it receives; only the error is logged with its detail.
                portalLoader.test302().subscribe(new BaseObserverCallBack(new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String o) {
                        Log.i(TAG, "test302 onNext: ");
                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "test302 onError: "+e);
                    }
                },this));
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, because this screen calls the loaders and process objects
        // itself.
        return null;
    }


}
