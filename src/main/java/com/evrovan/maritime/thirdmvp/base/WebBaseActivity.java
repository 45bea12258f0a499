/*
 * Base activity for H5 pages opened from a serialized "data" extra. It copies title, title colour
 * and share settings from a Popupmsg_list, Ad_list or LocationMessage bean into public fields
 * before calling the base initialize. setupAppBar uses those fields to show a white toolbar with a
 * black title and back icon. When shareflag is "1" it also shows a share icon that opens a share
 * dialog.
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

/*
* 首页弹窗H5的基类
*/

public abstract class WebBaseActivity extends MBaseActivity {

    /**
     * Reassigned by onNewIntent, but only initialize extracts fields from it.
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

        Bundle bundle = getIntent().getExtras();

        // Without extras, or with a "data" value of an unlisted type, every field stays null and
        // the toolbar title is set from a null h5title.
        if (bundle != null) {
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
                // LocationMessage supplies only a title and URL, so shareflag stays null and the
                // share icon is neither shown nor hidden by setupAppBar.
                h5title = ((LocationMessage) weburlData).getTitle();
                shareh5url = ((LocationMessage) weburlData).getUrlStr();
                Log.i(TAG, "WEB首页弹窗参数 h5title："+h5title +"\n h5titlecolor "+h5titlecolor
                        +"\n shareflag "+shareflag +"\n shareh5url "+shareh5url +"\n sharepicurl "+sharepicurl
                        +"\n sharetitle " +sharetitle +"\n sharedetails "+sharedetails);
            }
        }

        // Runs after the fields are assigned, so setup triggered from the base class can read
        // them.
        super.initialize();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // The title and share fields are not re-read from the new bean, so the toolbar keeps
            // showing the values from the first intent.
            weburlData = bundle.getSerializable("data");
        }
    }
    /*
    * WebBaseActivity设置toolbar样式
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
        // "1" shows the share icon and "0" hides it; null or any other value leaves the right icon
        // untouched.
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
        // Each tap builds a fresh dialog from the current share fields, replacing the reference
        // held in the field.
        wexinSharePopupDialog = new thirdWexinSharePopupDialog(this, sharetitle, sharedetails, shareh5url, sharepicurl);
        wexinSharePopupDialog.show();
    }
}
