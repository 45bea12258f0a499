/*
 * Shows a modal consent dialog with a title, a fixed agreement text and two buttons, and reports
 * which button was tapped. The constructor stores the title, button labels and callback, then
 * calls setMsgDialog. That method inflates the layout, fills the views and styles the text through
 * LinkifySpannableAgreesmUtils. It then sizes the window and installs the content. The back key
 * and outside taps are both disabled, so a button tap in onClick is the only way the dialog closes
 * and the callback runs.
 */
package com.evrovan.maritime.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.uitl.LinkifySpannableAgreesmUtils;

/*
协议
 */
public class AgreementSmDialog extends AppCompatDialog implements View.OnClickListener {
    private String TAG = AgreementSmDialog.class.getName();
    private TextView Title,LeftBtn,RightBtn;
    private String title,leftbtn,rightbtn;
    private TextView etInputNumbers;
    private Context mContext;
    /**
     * May be null, in which case a button tap only dismisses the dialog.
     */
    private DialogCallback mDialogCallback;


    /**
     * Fields are assigned before setMsgDialog because it reads title, leftbtn and rightbtn to fill
     * the views.
     */
    public AgreementSmDialog(Context context, String title, String leftbutton, String rightbutton, DialogCallback onEvent) {
        super(context,R.style.CustomDialog2);

        mContext = context;
        this.title=title;
        leftbtn=leftbutton;
        rightbtn=rightbutton;
        mDialogCallback = onEvent;
        setMsgDialog();
        Log.i(TAG,"setMsgDialog");
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: at density 2.0, 52dp gives 104.5, which
     * becomes 104, and at density 1.5 it gives 78.5, which becomes 78.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the view's text trimmed of leading and trailing whitespace, or null when the view
     * itself is null.
     */
    private String getIputStrings(TextView editText) {
        if (editText == null) {
            return null;
        }
        CharSequence editable = editText.getText();
        String string = editable.toString().trim();
        return string;
    }

    private void setMsgDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.add_numbers_dialog, null);
        Title = (TextView) dialogView.findViewById(R.id.tv_title);
        LeftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
        RightBtn = (TextView) dialogView.findViewById(R.id.dialog_right_btn);
        etInputNumbers = (TextView) dialogView.findViewById(R.id.et_input_numbers);

        // The body text marks the two document titles with <a> and <b>, and it is set before the
        // view is passed to setSpan.
        etInputNumbers.setText("请您务必审慎阅读、充分理解“服务协议”和“隐私声明”各条款，包括但不限于：为了向您提供即时通讯、内容分享等服务，我们需要收集您的设备信息、操作日志等个人信息。 \n" +
                "请您阅读<a>《服务协议》</a>和<b>《隐私声明》</b>了解详细信息。如果您同意，请点击“同意”开始接受我们的服务。");
        LinkifySpannableAgreesmUtils.getInstance().setSpan(mContext,etInputNumbers,mContext.getResources().getColor(R.color.dialog_agree),true);
        Title.setText(title);
        LeftBtn.setText(leftbtn);
        RightBtn.setText(rightbtn);
        LeftBtn.setOnClickListener(this);
        RightBtn.setOnClickListener(this);
        // With both outside taps and the back key disabled, the user has to answer with one of the
        // two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        Window dialogWindow = getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int witdh = dm.widthPixels;
        dialogWindow.setGravity(Gravity.CENTER);
        // The 52dp side padding goes through dip2px, so the margin scales with screen density.
        dialogWindow.getDecorView().setPadding(dip2px(mContext,52), 0, dip2px(mContext,52), 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height=LayoutParams.WRAP_CONTENT;
        lp.width=LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        super.setContentView(dialogView);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

    }
    public interface DialogCallback {
        void onleftEvent();
        void onrightEvent();
    }

    @Override
    public void onClick(View v) {

        // Each button dismisses first and then notifies the callback, so the callback runs with
        // this dialog already closing.
        switch (v.getId())
        {
            case R.id.dialog_left_btn:
                dismiss();
                if (mDialogCallback != null) {
                    mDialogCallback.onleftEvent();
                }
                break;
            case R.id.dialog_right_btn:
                dismiss();
                if (mDialogCallback != null) {
                    mDialogCallback.onrightEvent();
                }
                break;
            default:
                break;
        }
    }
}
