/*
 * Shows one purchased order that has not been activated yet and lets the user activate it.
 * PackageActivePresenterImpl reads an Order_list from the launching intent and passes it back
 * through showData, which fills the views and keeps the order in orderInfo. Pressing the activate
 * button reads the call and package-type flags from PrefStore. Depending on them it either
 * refuses, or asks for confirmation and then calls presenter.activatePackage. The presenter
 * reports back through onActivateSuccess or onActivateFailure, and success resets the PrefStore
 * flags and opens MyPackageActivity.
 */
package com.evrovan.maritime.mvp.side.packageactive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.mypackage.MyPackageActivity;
import com.evrovan.maritime.uitl.TimeFormatUtil;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.wificallingmidlibrary.bean.Order_list;
import com.evrovan.wificallingmidlibrary.util.PrefStore;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

public class PackageActiveActivity extends MBaseActivity implements PackageActiveView {

    private TextView nameView;
    private TextView descView;
    private TextView usefulTimeView;
    private Button activeButton;
    private String TAG = PackageActiveActivity.class.getSimpleName();
    private PackageActivePresenterImpl presenter;
    /**
     * Order on screen. Only showData sets it, and the confirm dialogs read it, so showData must
     * have run before the activate button is usable.
     */
    private Order_list orderInfo;
    /**
     * Confirmation text rebuilt on every activate click and handed to whichever confirmation
     * dialog that click shows.
     */
    private String dialogMessage;


    /**
     * Looks up the views and makes this activity the activate button's click listener, so presses
     * arrive in onClick.
     */
    @Override
    protected void initViews() {
        TitleBarUtil.setBackground(PackageActiveActivity.this, R.drawable.gradation_title);
        nameView = findViewById(R.id.packagedetail_name);
        TextView priceView = findViewById(R.id.packagedetail_price);
        descView = findViewById(R.id.packagedetail_decription);
        usefulTimeView = findViewById(R.id.packagedetail_usefultime);
        activeButton = findViewById(R.id.btn_active);
        activeButton.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleText.setText("套餐详情");
        leftBackIcon.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_active:
                JLog.d(TAG, TAG + "点击---btn_active");

                // First gate: an isCall value of 0, 2, 4, 6 or 7 together with package type 0
                // refuses activation with an information dialog whose single button only logs. For
                // example, isCall 4 with type 0 stops here, while isCall 4 with type 1 goes on.
                if ((PrefStore.getIsCall(this) == 0
                        || PrefStore.getIsCall(this) == 2
                        || PrefStore.getIsCall(this) == 4
                        || PrefStore.getIsCall(this) == 6
                        || PrefStore.getIsCall(this) == 7)
                        && PrefStore.getPackageType(this) == 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("您当前存在正在使用的套餐，不能激活此套餐")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.d(TAG, "PositiveButton_onclick---充值");
                                }
                            }).setTitle("提示").show();
                    return;
                }

                // The message depends only on package type. Type 1 warns that the current
                // trial-card package will be replaced, naming the package stripped as in showData;
                // any other type asks plainly whether to activate now.
                if (PrefStore.getPackageType(this) == 1) {
                    // If extractParenthesized returns a non-empty part, that part is cut out of
                    // the name and then every ASCII "(" and ")" is removed. For example, if it
                    // returned "30 days" for "Basic(30 days)", the steps give "Basic()", then
                    // "Basic)", then "Basic". Full-width brackets are left untouched by these
                    // replaces.
                    if (!TextUtils.isEmpty(TimeFormatUtil.extractParenthesized(orderInfo.getPackage_name()))) {
                        String replace = orderInfo.getPackage_name().replace(TimeFormatUtil.extractParenthesized(orderInfo.getPackage_name()), "");
                        String replace1 = replace.replace("(", "");
                        String name = replace1.replace(")", "");
                        dialogMessage = "激活【" + name + "】，当前【尝鲜卡套餐】将被覆盖，确认是否激活？";
                    } else {
                        dialogMessage = "激活【" + orderInfo.getPackage_name() + "】，当前【尝鲜卡套餐】将被覆盖，确认是否激活？";
                    }

                } else {
                    dialogMessage = "是否立即激活此套餐";
                }

                // Second gate: the same isCall values as the first gate, now with package type 1,
                // get a cancel/confirm dialog. Type 0 with these values never reaches this point,
                // because the first gate already returned.
                if ((PrefStore.getIsCall(this) == 0
                        || PrefStore.getIsCall(this) == 2
                        || PrefStore.getIsCall(this) == 4
                        || PrefStore.getIsCall(this) == 6
                        || PrefStore.getIsCall(this) == 7) &&
                        PrefStore.getPackageType(this) == 1) {
                    new AlertDialog.Builder(this)
                            .setMessage(dialogMessage)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.d(TAG, "PositiveButton_onclick----取消");
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Reads orderInfo when the user confirms, so the order stored
                                    // by the last showData call is the one activated.
                                    presenter.activatePackage(orderInfo.getOrderid(), orderInfo.getPackage_channel());
                                    Log.d(TAG, "PositiveButton_onclick---充值");
                                }
                            }).setTitle("提示").show();
                    return;
                }

                // Third gate: isCall 1, 3 or 5 gets the same confirm dialog for any package type,
                // with the message chosen above. For example, isCall 3 with type 0 asks the plain
                // activate-now question.
                if (PrefStore.getIsCall(this) == 1
                        || PrefStore.getIsCall(this) == 3
                        || PrefStore.getIsCall(this) == 5) {
                    new AlertDialog.Builder(this)
                            .setMessage(dialogMessage)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Log.d(TAG, "PositiveButton_onclick----取消");
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    presenter.activatePackage(orderInfo.getOrderid(), orderInfo.getPackage_channel());
                                    Log.d(TAG, "PositiveButton_onclick---充值");
                                }
                            }).setTitle("提示").show();
                    return;
                }

                // Reached only when no gate matched, such as isCall 8, or isCall 2 with package
                // type 2; the click then does nothing.
                break;

            case R.id.left_back_icon:
                finish();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        // start reads the launching intent and ends in showData, which writes to the views.
        presenter.start();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps the concrete type so the dialog listeners can call activatePackage, which
        // BasePresenter does not declare.
        presenter = new PackageActivePresenterImpl(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_activepackage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    /**
     * Stores the order for the activate button and fills the screen. The name is stripped of its
     * parenthesised part as in onClick, the card gets the card_unact background, and the
     * description and formatted end time are inserted into string resources.
     */
    @Override
    public void showData(Order_list orderList) {
        this.orderInfo = orderList;
        Log.e(TAG,"showData---orderList--->"+orderList);

        if (!TextUtils.isEmpty(TimeFormatUtil.extractParenthesized(orderList.getPackage_name()))) {
            String replace = orderList.getPackage_name().replace(TimeFormatUtil.extractParenthesized(orderList.getPackage_name()), "");
            String replace1 = replace.replace("(", "");
            String name = replace1.replace(")", "");
            nameView.setText(name);
        } else {
            nameView.setText(orderList.getPackage_name());
        }

        nameView.setBackgroundResource(R.drawable.card_unact);
        TextUtils.isEmpty(TimeFormatUtil.extractParenthesized(orderList.getPackage_name()));
        descView.setText(getResources().getString(R.string.mypackage_decription, orderList.getPackage_info()));
        usefulTimeView.setText(getResources().getString(R.string.package_active_endtime, TimeFormatUtil.formatDateDots(orderList.getPackage_actendtime())));


    }

    @Override
    public void showLoading(boolean isShow) {

    }

    /**
     * Opens MyPackageActivity with no extras, sets the sms, call, take and package-type flags to
     * 0, then finishes this screen. With isCall and package type both 0, another activation
     * through onClick would be refused while the flags stay that way. The toast uses the
     * application context, which stays valid after this activity finishes.
     */
    @Override
    public void onActivateSuccess() {
        MyPackageActivity.start(PackageActiveActivity.this,null);
        PrefStore.setIsSms(0, PackageActiveActivity.this);
        PrefStore.setIsCall(0, PackageActiveActivity.this);
        PrefStore.setIsTake(0, PackageActiveActivity.this);
        PrefStore.setPackageType(0,PackageActiveActivity.this);
        PackageActiveActivity.this.finish();
        ToastUtils.showToast(getApplicationContext(), "激活成功");
    }

    /**
     * The presenter calls this for both a failure reply and a request error; the screen stays open
     * and only a toast appears.
     */
    @Override
    public void onActivateFailure() {
        ToastUtils.showToast(getApplicationContext(), "激活失败");

    }
}
