/*
 * Telephone-settings fragment with one button that starts a location update through
 * TelSettingPresenterImpl. The button's text and enabled state come from the location status held
 * in ContactUtils.errInfos slot 2, and are re-read when a message with what 1 reaches this
 * fragment's handler and whenever the fragment is shown again. onViewCreated publishes the handler
 * in ContactUtils.telSettingHandler, and onDestroy clears that static and drops pending messages,
 * so nothing posts to a destroyed fragment. Clicks check the no-network state in slot 0 and the
 * package status before asking the presenter to update.
 */
package com.evrovan.maritime.mvp.main.TelSetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.NetErrorHandler;
import com.evrovan.maritime.uitl.ContactUtils;
import com.evrovan.maritime.uitl.PackageUtils;

public class TelSettingFragment extends BaseFragment implements TelSettingView {
    private String logTag = TelSettingFragment.class.getSimpleName();
    /**
     * Assigned only in createPresenter, which must have run before onViewCreated and before any
     * click.
     */
    private TelSettingPresenterImpl presenter;
    private Button updateButton;

    /**
     * Bound to the looper of the thread that creates the fragment, so button refreshes run there.
     * Messages other than what 1 are only logged.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(logTag,"msg.what："+msg.what);
            if (1==msg.what) {
                refreshUpdateButton();
            }
        }
    };

    /**
     * Returns quietly when initViews has not set the button yet. When slot 2 holds the success
     * text, the button is disabled with the success label; otherwise it is enabled so the user can
     * retry.
     */
    private void refreshUpdateButton() {
        if (updateButton==null){
            return;
        }
        // getLocationState returns either the success text or an empty string. For example, a
        // stored failure text yields an empty string, so the button stays enabled.
        if (getResources().getString(R.string.dialFragment_loction_success).equals(getLocationState())){
            updateButton.setText(getActivity().getResources().getString(R.string.updatelocation_success));
            updateButton.setEnabled(false);
        }else {
            updateButton.setText(getActivity().getResources().getString(R.string.updatelocation_btn));
            updateButton.setEnabled(true);
        }
    }
    @Override
    public void showProgress(boolean visible) {
        if (visible) {
            MProgressDialog.show(getContext(), getContext().getResources().getString(R.string.managerstate_btn) + "...");
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void showUpdatedState() {
        updateButton.setEnabled(false);
        updateButton.setText(getContext().getResources().getString(R.string.managerstate_btn));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(logTag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + logTag + " onDestroy");
        // The static is cleared as well as emptied so that other classes see null and stop posting
        // here.
        if (ContactUtils.telSettingHandler != null) {
            ContactUtils.telSettingHandler.removeCallbacksAndMessages(null);
            ContactUtils.telSettingHandler = null;
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JLog.d(logTag, "- - - - - - - - - - - - - - - - - - - -" + logTag + " onHiddenChanged" + hidden);
        if (!hidden) {
            Log.d(logTag, "onHiddenChanged_show");
            // Slot 2 may have changed while the fragment was hidden, so the button is re-synced
            // every time it becomes visible.
            refreshUpdateButton();
        } else {
            Log.d(logTag, "onHiddenChanged_hid");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(logTag, "- - - - - - - - - - - - - - - - - - - -" + logTag + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        JLog.d(logTag, "- - - - - - - - - - - - - - - - - - - -" + logTag + " onResume");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        JLog.d(logTag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + logTag + " onViewCreated");
        ContactUtils.telSettingHandler = handler;
        presenter.start();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new TelSettingPresenterImpl(getContext());
        return presenter;
    }

    /**
     * Returns slot 2 only when it equals the success string, and an empty string for a null or any
     * other value.
     */
    public String getLocationState() {
        String errInfo = ContactUtils.errInfos[2];
        if (errInfo != null && errInfo.equals(getString(R.string.dialFragment_loction_success))) {
            JLog.i(logTag, "code:" + 2 + "errinfo:" + ContactUtils.errInfos[2]);
            return ContactUtils.errInfos[2];
        } else {
            return "";
        }
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        updateButton = (Button) rootView.findViewById(R.id.telset_updatelocation_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 0 holding the no-network string routes the click to NetErrorHandler instead
                // of starting an update.
                if (ContactUtils.errInfos[0] != null
                        && ContactUtils.errInfos[0].equals(getResources().getString(R.string.nonet))) {//无网络
                    NetErrorHandler.handleNetCode(getActivity(), 4000002, null, null);
                } else if (PackageUtils.showPackageStatusDialog(getActivity())) {
                    return;
                } else {
                    presenter.updateLocation();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_telsetting;
    }
}
