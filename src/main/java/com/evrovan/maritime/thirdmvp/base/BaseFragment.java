/*
 * Base MVP fragment that inflates the layout from bindLayout, creates a presenter through
 * createPresenter and attaches itself as the view, then lets the subclass set up views; the
 * presenter is detached in onDestroy. Lifecycle steps are logged under the subclass name.
 */
package com.evrovan.maritime.thirdmvp.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Subclasses must implement V themselves, since onCreateView casts this to V when attaching.
 */
public abstract class BaseFragment<V extends  BaseView ,T extends  BasePresenter<V>> extends Fragment{
    /**
     * Resolved at runtime, so logs carry the concrete subclass name.
     */
    private final String TAG=this.getClass().getSimpleName();
     protected T mPresenter;
    protected Bundle mBundle;
    private String mPageName;
    /**
     * 绑定布局
     *
     * @return
     */
    protected abstract int bindLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        mPageName = this.getClass().getSimpleName();
        Log.i(TAG, "mPageName :"+ mPageName);
    }

    /**
     * 初始化view
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void initView(View view, Bundle savedInstanceState);


    /**
     * 创建P
     *
     * @return
     */
    protected abstract T createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        View view = inflater.inflate(bindLayout(), container, false);
        Log.i(TAG,"view="+view.getId());
        Log.i(TAG,"view="+view.toString());
        // A null presenter is allowed; attach and the later detach are then skipped.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V)this);
        }
        // initView runs before mBundle is assigned, so on first creation mBundle is still null
        // inside initView; arguments there must come from getArguments().
        initView(view, savedInstanceState);
        if (getArguments() != null) {
            mBundle = getArguments();
        }
        return view;
    }

    protected void log(String msg ) {
        Log.i(TAG, msg);
    }


    @Override
    public void onResume() {
        super.onResume();
        log("------>"+"onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        log("------>"+"onPause");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("------>"+"onDestroy");
        // Detach mirrors the attach done in onCreateView.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
