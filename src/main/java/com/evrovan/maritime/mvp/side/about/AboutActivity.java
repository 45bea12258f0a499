/*
 * Shows an about screen whose two underlined links open the user agreement and the privacy
 * statement in AgreementActivity, and whose back icon closes the screen. onCreate uses the
 * presenter field, which only createPresenter assigns, so that method must have run by the time
 * super.onCreate returns. The presenter's start only hides the loading dialog, through
 * showLoading.
 */
package com.evrovan.maritime.mvp.side.about;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.activities.AgreementActivity;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.TitleBarUtil;

public class AboutActivity extends MBaseActivity implements AboutView {
    private TextView protocolView;
    private TextView privacyView;
    private AboutPresenterImpl presenter;

    /**
     * Extras, when given, are copied onto the launching intent; a null bundle starts the screen
     * with no extras.
     */
    public static void start(final Context context, final Bundle extras) {
        final Intent intent = new Intent(context, AboutActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        TitleBarUtil.setBackground(this, R.drawable.gradation_title);
        TextView version = (TextView) findViewById(R.id.tv_about);
        protocolView = (TextView) findViewById(R.id.user_protocal);
        privacyView = (TextView) findViewById(R.id.user_private_statement);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on right after it.
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
        // Both links send their clicks to this activity's onClick, which tells them apart by view
        // id.
        protocolView.setOnClickListener(this);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyView.getPaint().setAntiAlias(true);
        privacyView.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title text comes from a string resource; the back icon is made visible so it can
        // close the screen.
        titleText.setText(getResources().getString(R.string.help_about));
        backIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // A null message is passed, so the dialog is shown with no text of this screen's own.
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_protocal:
                // Both links pass an empty title; they differ only in which URL string resource is
                // opened.
                openAgreement("", getResources().getString(R.string.agreesm_url));
                break;
            case R.id.user_private_statement:
                openAgreement("", getResources().getString(R.string.agree_secret_url));
                break;
            // The back icon's id closes this screen and returns to the one below it.
            case R.id.left_back_icon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the presenter to have its view attached, since start calls showLoading on it.
        presenter.start();
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new AboutPresenterImpl(this);
        return presenter;
    }

    /**
     * Packs the URL and title into a bundle under the keys "url" and "title" and starts
     * AgreementActivity with it.
     */
    private void openAgreement(final String title, final String url) {
        final Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("title", title);
        AgreementActivity.start(this, extras);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
