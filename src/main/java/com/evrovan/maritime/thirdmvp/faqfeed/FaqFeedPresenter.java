/*
 * Holds the view given to attach until detach clears it, and forwards refresh calls to that view.
 * start does nothing, and the constructor only keeps the Context.
 */
package com.evrovan.maritime.thirdmvp.faqfeed;

import android.content.Context;

public class FaqFeedPresenter implements FaqFeedContact.Presenter {
    private FaqFeedContact.View mView;
    private Context mContext;

    public FaqFeedPresenter(Context context) {
        mContext = context;
    }


    @Override
    public void attach(FaqFeedContact.View view) {
        mView=view;
    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {
        mView=null;
    }

    @Override
    public void refresh(String url) {
        // Must be called between attach and detach. Outside that window mView is null and this
        // dereference throws.
        mView.refresh(url);
    }
}
