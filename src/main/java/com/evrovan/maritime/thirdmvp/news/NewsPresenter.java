/*
 * Requests news pages through OtherProcess.netAdList and passes each result to the attached view.
 * Action type 0 sends "0" as the time argument and replaces the view's list; any other value sends
 * the caller's time cursor, and the result is appended. A response that arrives after detach is
 * dropped. Errors are only logged, and the view gets no callback for them.
 */
package com.evrovan.maritime.thirdmvp.news;

import android.content.Context;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.subscribers.NormalObserver;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentRp;
import com.evrovan.wificallingmidlibrary.netbyokhttp.ApiException;
import com.evrovan.wificallingmidlibrary.process.OtherProcess;
import com.evrovan.wificallingmidlibrary.subscribers.SubscriberOnNextListener;

public class NewsPresenter implements NewsContact.Presenter {
    private String TAG = NewsPresenter.class.getSimpleName();
    private NewsContact.View mView;
    private final Context mContext;
    /**
     * Created once in the constructor and reused for every request.
     */
    private final OtherProcess otherProcess;

    public NewsPresenter(Context context) {
        this.mContext =context;
        this.otherProcess  = new OtherProcess(mContext);
    }

    @Override
    public void start() {
        JLog.d(TAG,TAG+"NewsPresenter--start");
    }


    @Override
    public void getNews(int actionType,String time) {
        // 0 means a fresh first page; every other value is treated as "load more".
        if(actionType == 0) {
            otherProcess.netAdList("1", "0", "0", new NormalObserver<>(new SubscriberOnNextListener<AdvertismentRp>() {
                @Override
                public void onNext(AdvertismentRp netNeedListRp) {
                    JLog.i(TAG, "getNews onNext: " + netNeedListRp.toString());

                    // A response that arrives after detach has no screen to update and is ignored.
                    if (null==mView){
                        return ;
                    }
                    mView.refreshData(netNeedListRp.getAd_list());
                }

                @Override
                public void onError(ApiException e) {
                    JLog.e(TAG, "getNews onError: " + e.toString());
                }
            }, mContext));
        }else{
            // time is the cursor from the view, for example the begintime of the last item
            // currently shown.
            otherProcess.netAdList("1", time, "0", new NormalObserver<>(new SubscriberOnNextListener<AdvertismentRp>() {
                @Override
                public void onNext(AdvertismentRp netNeedListRp) {
                    JLog.i(TAG, "getNews onNext: " + netNeedListRp.toString());

                    if (null==mView){
                        return ;
                    }
                    mView.loadMoreData(netNeedListRp.getAd_list());
                }

                @Override
                public void onError(ApiException e) {
                    JLog.e(TAG, "getNews onError: " + e.toString());
                }
            }, mContext));
        }

    }


    @Override
    public void attach(BaseView view) {
        // The view passed in must implement NewsContact.View; any other BaseView fails this cast
        // with a ClassCastException.
        mView = (NewsContact.View)view;
    }

    @Override
    public void detach() {
        mView = null;
    }
}
