/*
 * A subclass gives the layout and the presenter and fills in its views in initView or initViews.
 * Because the presenter is attached before those run, they may already call it. The presenter of a
 * fragment that is not a BaseView is created but never attached, yet it is still detached in
 * onDestroy.
 */
package com.evrovan.maritime.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.jlog.JLog;

/**
 * Base of the older screens' fragments (support library). onCreateView inflates getLayoutId(), attaches the
 * presenter of createPresenter() with this fragment as its view (when it is one), then runs initView and initViews
 * on the inflated view. The presenter is detached in onDestroy.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Not static: getClass gives the subclass name, so the logs name the actual fragment.
     */
    protected String TAG = getClass().getSimpleName();
    private BasePresenter presenter;

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JLog.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
        return view;
    }

    // Steps of onCreateView a fragment may override; each does nothing here.
    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.i(TAG, "onDestroy");
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
