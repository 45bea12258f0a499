/*
 * Fetches the WeChat article list for the stored account and delivers it to the attached view.
 * getWxArticleInfo gives OtherProcess a response handler whose callbacks parse the JSON with Gson
 * and call back the view. attach and detach set and clear that view, and every callback checks it
 * for null, so a reply that arrives after detach is dropped.
 */
package com.evrovan.maritime.thirdmvp.setting.wxarticle;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.wificallingmidlibrary.bean.WxArticle_list;
import com.evrovan.wificallingmidlibrary.net.MyJsonHttpResponseHandler;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.tools.UserInfoManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WxarticlePresenter implements WxarticleContact.Presenter {
    /**
     * Used as the Context both for the request and for reading the stored account.
     */
    private Context mContext;
    private WxarticleContact.View view;
    private String TAG = WxarticlePresenter.class.getSimpleName();

    public WxarticlePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void start() {

    }

    @Override
    public void attach(WxarticleContact.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void getWxArticleInfo() {
        JLog.i(TAG ,"getshowExchangeRate");
        // The account read from UserInfoManager identifies whose article list is requested; the
        // reply comes back through the handler callbacks below.
        OtherProcess.getWxArticleInfo(mContext , UserInfoManager.readAccount(mContext), new MyJsonHttpResponseHandler(){
            @Override
            public void resultSuccess(JSONObject response) throws JSONException {
                super.resultSuccess(response);
                // The whole response body is mapped onto WxArticle_list and only its article list
                // is passed on; this parsing runs even when no view is attached.
                WxArticle_list wxArticle_list = new Gson().fromJson(response.toString() ,WxArticle_list.class);
                if (view == null)
                    return;
                view.showLoadingPro(false);
                view.showWxArticleInfo(wxArticle_list.getWxarticle_list());
            }

            @Override
            public void resultFailure(JSONObject response) throws JSONException {
                super.resultFailure(response);
                if (view == null)
                    return;
                // On failure the dialog is only hidden, with no message shown, and the current
                // list stays on screen.
                view.showLoadingPro(false);

            }

            @Override
            public void finallyDo() {
                super.finallyDo();
                if (view == null)
                    return;
                // finallyDo hides the dialog again as a last step, whichever of the two result
                // callbacks ran before it.
                view.showLoadingPro(false);
            }
        });
    }
}
