/*
 * Bottom-anchored, full-width sheet that offers two share targets for one piece of content. Its
 * title, description, page URL and picture URL are fixed at construction. A tap on either row
 * calls the matching WexinShareUtil method with those four values, and the close icon dismisses
 * the sheet. Unlike the other dialogs here, a tap outside also closes it.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.WexinShareUtil;

public class WexinSharePopupDialog extends AppCompatDialog implements View.OnClickListener {

    private final Context mContext;
    private String TAG = WexinSharePopupDialog.class.getName();

    private final String sharetitle, sharedetails, shareh5url, sharepicurl;

    /**
     * The share fields are final and set before setMsgDialog runs, so every click uses the values
     * given here.
     */
    public WexinSharePopupDialog(Context mContext,String sharetitle, String sharedetails, String shareh5url, String sharepicurl) {
        super(mContext, R.style.MarketPopupDialog);
        this.mContext = mContext;
        this.sharetitle = sharetitle;
        this.sharedetails = sharedetails;
        this.shareh5url = shareh5url;
        this.sharepicurl = sharepicurl;
        setMsgDialog();
    }

    private void setMsgDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_wxshare_choose, null);
        ImageView weixinIv = v.findViewById(R.id.weixin_iv);
        ImageView pyqIv = v.findViewById(R.id.pyq_iv);
        ImageView weixinClose = v.findViewById(R.id.weixin_close);
        LinearLayout rl_wechat = v.findViewById(R.id.wechat_ll);
        LinearLayout wechatmoment_ll = v.findViewById(R.id.wechatmoment_ll);



        // Clicks are wired only on the two row layouts and the close icon, not on the two images.
        weixinClose.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        wechatmoment_ll.setOnClickListener(this);


        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int height = dm.heightPixels;
        // Bottom gravity, zero decor padding and MATCH_PARENT width let the sheet fill the screen
        // width, with its height following the content.
        window.setGravity(Gravity.BOTTOM);//设置对话框位置
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        super.setContentView(v);
    }

    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()) {
            // Share clicks leave the dialog open; only the close icon dismisses it from this
            // handler.
            case R.id.wechat_ll:
                Log.i(TAG, "weixin_iv");
                WexinShareUtil.showACWECHATShare(mContext, sharetitle, sharedetails, shareh5url, sharepicurl);
                break;
            case R.id.weixin_close:
                 dismiss();
                break;
             case R.id.wechatmoment_ll:
                 Log.i(TAG, "pyq_iv");
                 WexinShareUtil.showACWECHATMOMENTSShare(mContext, sharetitle, sharedetails, shareh5url,sharepicurl);
                 break;
            default:
                break;
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

}
