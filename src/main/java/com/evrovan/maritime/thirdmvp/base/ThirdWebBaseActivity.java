/*
 * Reads a Serializable "data" extra from the launching intent and copies title, title colour and
 * share settings into public string fields. The fields come from one of four bean types:
 * Popupmsg_list, Ad_list, LocationMessage or WxArticle. Only after that does initialize() hand
 * over to the base class. setupAppBar then styles a white toolbar with a black title and back
 * icon, using h5title for the title. When shareflag is "1" it adds a share icon whose tap opens a
 * share dialog built from the share fields.
 */
package com.evrovan.maritime.thirdmvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.LocationMessage;
import com.evrovan.maritime.ui.thirdWexinSharePopupDialog;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;
import com.evrovan.wificallingmidlibrary.bean.Popupmsg_list;
import com.evrovan.wificallingmidlibrary.bean.WxArticle;


public abstract class ThirdWebBaseActivity extends MBaseActivity {

    /**
     * Evaluated per instance through getClass(), so log lines carry the concrete subclass name
     * rather than this base class's name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Holds the last "data" extra received; onNewIntent reassigns it, but only initialize reads
     * fields out of it.
     */
    private Object weburlData;

    public String h5title;//标题
    public String h5titlecolor;//颜色
    public String shareflag; //分享按钮
    public String shareh5url;//分享url
    public String sharepicurl;//分享图片url
    public String sharetitle;//分享title
    public String sharedetails;//分享详情
    private thirdWexinSharePopupDialog wexinSharePopupDialog;

    @Override
    protected void initialize() {

        // getExtras() returns null when the intent has no extras; every field then stays null and
        // the toolbar title is set from a null h5title.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The runtime type of this value picks which getters fill the fields; a missing key or
            // any other type leaves all of them null.
            weburlData = bundle.getSerializable("data");

            if (weburlData instanceof Popupmsg_list) {
                h5title = ((Popupmsg_list) weburlData).getPopupmsg_h5title();
                h5titlecolor = ((Popupmsg_list) weburlData).getPopupmsg_h5titlecolor();
                shareflag = ((Popupmsg_list) weburlData).getPopupmsg_shareflag();
                shareh5url = ((Popupmsg_list) weburlData).getPopupmsg_shareh5url();
                sharepicurl = ((Popupmsg_list) weburlData).getPopupmsg_sharepicurl();
                sharetitle = ((Popupmsg_list) weburlData).getPopupmsg_sharetitle();
                sharedetails = ((Popupmsg_list) weburlData).getPopupmsg_sharedetails();
                Log.i(TAG, "WEB首页弹窗参数 h5title："+h5title +"\n h5titlecolor "+h5titlecolor
                +"\n shareflag "+shareflag +"\n shareh5url "+shareh5url +"\n sharepicurl "+sharepicurl
                +"\n sharetitle " +sharetitle +"\n sharedetails "+sharedetails);
            } else if (weburlData instanceof Ad_list) {
                h5title = ((Ad_list) weburlData).getAd_h5title();
                h5titlecolor = ((Ad_list) weburlData).getAd_h5titlecolor();
                shareflag = ((Ad_list) weburlData).getAd_shareflag();
                shareh5url = ((Ad_list) weburlData).getAd_shareh5url();
                sharepicurl = ((Ad_list) weburlData).getAd_sharepicurl();
                sharetitle = ((Ad_list) weburlData).getAd_sharetitle();
                sharedetails = ((Ad_list) weburlData).getAd_sharedetails();
                Log.i(TAG, "WEB活动列表参数 h5title："+h5title +"\n h5titlecolor "+h5titlecolor
                        +"\n shareflag "+shareflag +"\n shareh5url "+shareh5url +"\n sharepicurl "+sharepicurl
                        +"\n sharetitle " +sharetitle +"\n sharedetails "+sharedetails);
            }else if (weburlData instanceof LocationMessage){
                // Only the title and share URL are filled here, so shareflag stays null and
                // setupAppBar neither shows nor hides the share icon.
                h5title = ((LocationMessage) weburlData).getTitle();
                shareh5url = ((LocationMessage) weburlData).getUrlStr();
                Log.i(TAG, "WEB首页弹窗参数 h5title："+h5title +"\n h5titlecolor "+h5titlecolor
                        +"\n shareflag "+shareflag +"\n shareh5url "+shareh5url +"\n sharepicurl "+sharepicurl
                        +"\n sharetitle " +sharetitle +"\n sharedetails "+sharedetails);
            }else if (weburlData instanceof WxArticle){

                // The article title is used as both toolbar title and share title, and its
                // abstract becomes the share text; h5titlecolor is left unset.
                h5title = ((WxArticle) weburlData).getTitle();
                sharetitle = ((WxArticle) weburlData).getTitle();
                shareh5url = ((WxArticle) weburlData).getUrl();
                sharepicurl = ((WxArticle) weburlData).getCover();
                shareflag = ((WxArticle) weburlData).getAllow_share();
                sharedetails = ((WxArticle) weburlData).getWxabstract();
                Log.i(TAG, "WEB首页弹窗参数 h5title："+h5title +"\n h5titlecolor "+h5titlecolor
                        +"\n shareflag "+shareflag +"\n shareh5url "+shareh5url +"\n sharepicurl "+sharepicurl
                        +"\n sharetitle " +sharetitle +"\n sharedetails "+sharedetails);
            }
        }

        // Called after the fields are assigned, so whatever the base class runs from here already
        // sees them.
        super.initialize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Only the stored bean changes here; the title and share fields and the toolbar keep
            // what initialize set from the first intent.
            weburlData = bundle.getSerializable("data");
        }
    }

    /*
    * thirdWebBaseActivity设置toolbar样式
    * */
    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mToolbar.setBackground(null);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarTitle.setText(h5title);
        mAppBarTitle.setTextColor(getResources().getColor(R.color.black));
        mAppbarLeftBackIcon.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_back_black));
        // With the literal first, a null shareflag just fails both checks; any value other than
        // "1" or "0" leaves the right icon as the base class set it up.
        if ("1".equals(shareflag)) {
            mAppBarRightIcon.setImageDrawable(getResources().getDrawable(R.drawable.third_wxdetail_share));//显示分享按钮
            mAppBarRightIcon.setVisibility(View.VISIBLE);
            mAppBarRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showShareDialog();

                }
            });

        } else if ("0".equals(shareflag)) {
            mAppBarRightIcon.setVisibility(View.GONE);
        }
    }
    /*
    * 分享框
    * */
    private void showShareDialog() {
        // A new dialog is built on every tap from the share fields as they are at that moment; the
        // field keeps a reference only to the latest one.
        wexinSharePopupDialog = new thirdWexinSharePopupDialog(this, sharetitle, sharedetails, shareh5url, sharepicurl);
        wexinSharePopupDialog.show();
    }


}
