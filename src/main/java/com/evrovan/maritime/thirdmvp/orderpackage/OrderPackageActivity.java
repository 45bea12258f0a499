/*
 * Lists purchasable packages, with one featured "hot" package shown in its own panel, and lets the
 * user pick one and order it through a payment dialog. The presenter created in createPresenter is
 * started in onCreate and calls back refreshData, which splits the hot package from the rest,
 * fills the grid adapter and wires item clicks. Clicking the hot panel or a grid item stores the
 * choice in PackageMessage. The order button hands that choice to a PayDialog, whose confirm calls
 * opPrenter.order. The presenter then reports back through subscribeSucceed, subscribeFaied,
 * jumpToPayResult or showPayTimeoutAndNonet. The activity registers a weak reference with
 * AppManager and finishes itself through that reference.
 */
package com.evrovan.maritime.thirdmvp.orderpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.Adapter.thirdPackageAdapter;
import com.evrovan.maritime.R;
import com.evrovan.maritime.bean.PackageMessage_list;
import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.MBaseActivity;
import com.evrovan.maritime.thirdmvp.myaccount.mybill.MyBillActivity;
import com.evrovan.maritime.thirdmvp.orderpackage.pay.PayActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.PackageGridView;
import com.evrovan.maritime.ui.PayDialog;
import com.evrovan.maritime.ui.thirdMOneBtnDialog;
import com.evrovan.maritime.uitl.AppManager;
import com.evrovan.maritime.uitl.ShortCut;
import com.evrovan.maritime.uitl.StatusBarUtil;
import com.evrovan.wificallingmidlibrary.tools.SharedPrefUtil;
import com.evrovan.wificallingmidlibrary.tools.ToastCompat;
import com.evrovan.wificallingmidlibrary.tools.ToastUtil;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderPackageActivity extends MBaseActivity implements OpContact.View {

    /**
     * Non-hot packages shown in the grid; a grid click position is used as an index into this
     * list, so it must stay in the same order the adapter shows.
     */
    private List<PackageMessage_list> datas = new ArrayList<>();
    private PackageGridView gridView;
    private Button orderBtn;
    private thirdPackageAdapter mPackageAdapter;
    /**
     * PackageMessage is the package the user has chosen, null until the hot panel or a grid item
     * is clicked. HotPackageMessage is set only by refreshData.
     */
    private PackageMessage_list PackageMessage, HotPackageMessage;

    private LinearLayout packageHotLL, packageMessageShowBtn, packageMessageHideLl, packageMessageShowLl,packageItemDecriptionLl,packageHotDecriptionLl;
    private TextView packageHotName, packageHotDecription, packageItemDecription, tvExchangePricePay, tvPriceDiscount, tvValidTime,
            packageItemUsefultime, packageHotUsefultime, tvDiscount, tvMsgOne, tvMsgTwo, tvMsgThree,packageHotTV;
    private RelativeLayout relativeLayout,packageHotRl;
    private final String TAG = OrderPackageActivity.class.getSimpleName();
    /**
     * Handed to AppManager on create and used for every finish, so the manager's activity list and
     * this screen stay in step.
     */
    private WeakReference<Activity> activityWeakReference;
    private PayDialog payDialog;
    private OpPresenter opPrenter;

    /**
     * Starts this screen from an existing task, copying the bundle's extras when one is given.
     */
    public static void toThisActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderPackageActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as toThisActivity but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * caller's Context is not an Activity.
     */
    public static void toThisNEWActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderPackageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * gridView and opPrenter are assigned only in initView and createPresenter, so both must have
     * run inside super.onCreate before this body uses them. The adapter is attached before start
     * so a refreshData callback can reset its data.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onCreat");
        activityWeakReference = new WeakReference<Activity>(this);
        AppManager.addActivity(activityWeakReference);
        mPackageAdapter = new thirdPackageAdapter(this);
        gridView.setAdapter(mPackageAdapter);
        opPrenter.start();
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("订购套餐");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view this screen touches. The three listeners registered here all route into
     * onClick, which dispatches on view id.
     */
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarDrawableColor(this, getResources().getColor(R.color.white));
        gridView = (PackageGridView) findViewById(R.id.package_all_gv);
        relativeLayout = (RelativeLayout) findViewById(R.id.rv_inst_msg);
        tvMsgOne = (TextView) findViewById(R.id.tv_message_one);
        tvMsgTwo = (TextView) findViewById(R.id.tv_message_two);
        tvMsgThree = (TextView) findViewById(R.id.tv_message_three);
        packageHotName = (TextView) findViewById(R.id.package_hot_name);
        tvExchangePricePay = (TextView) findViewById(R.id.exchange_price);
        tvPriceDiscount = (TextView) findViewById(R.id.tv_price_discountprice);
        tvDiscount = (TextView) findViewById(R.id.package_hot_discount);
        tvValidTime = (TextView) findViewById(R.id.package_valid_time);
        packageHotDecription = (TextView) findViewById(R.id.package_hot_decription);
        packageHotUsefultime = (TextView) findViewById(R.id.package_hot_usefultime);
        packageItemDecription = (TextView) findViewById(R.id.package_item_decription);
        packageItemUsefultime = (TextView) findViewById(R.id.package_item_usefultime);
        packageHotLL = (LinearLayout) findViewById(R.id.package_hot_ll);
        packageHotRl = (RelativeLayout) findViewById(R.id.package_hot_ly);
        packageHotTV = (TextView) findViewById(R.id.package_hot_tv);
        packageHotDecriptionLl = (LinearLayout) findViewById(R.id.package_hot_decription_ll);
        packageItemDecriptionLl = (LinearLayout) findViewById(R.id.package_item_decription_ll);
        packageMessageShowBtn = (LinearLayout) findViewById(R.id.package_message_show_btn);
        packageMessageHideLl = (LinearLayout) findViewById(R.id.package_message_hide_ll);
        packageMessageShowLl = (LinearLayout) findViewById(R.id.package_message_show_ll);
        orderBtn = (Button) findViewById(R.id.btn_order);
        orderBtn.setOnClickListener(this);
        packageHotLL.setOnClickListener(this);
        packageMessageShowBtn.setOnClickListener(this);
    }

    /**
     * Keeps a typed reference to the presenter so order and start can be called on it directly, as
     * well as returning it to the base class.
     */
    @Override
    protected BasePresenter createPresenter() {
        opPrenter = new OpPresenter(this);
        return opPrenter;
    }

    /**
     * Handles the order button, back icon, hot panel and the "show more" message toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order:
                // Ordering does nothing until a package has been chosen.
                if (PackageMessage == null) {
                    return;
                }
                payDialog = new PayDialog(OrderPackageActivity.this, PackageMessage, new PayDialog.PayViewCallback() {
                    @Override
                    public void onConfirmEvent(int payType, PackageMessage_list packageMessage) {
                        // The dialog passes the package back with the chosen pay type, and both go
                        // straight to the presenter.
                        opPrenter.order(payType, packageMessage);
                    }

                    @Override
                    public void onDismissEvent(View view) {

                    }
                });
                payDialog.show();
                break;
            case R.id.left_back_icon:
                AppManager.finishActivity(activityWeakReference);
                break;
            // Selecting the hot panel shows its description, gives it the pressed style, enables
            // ordering and makes the hot package the current choice.
            case R.id.package_hot_ll:
                packageHotDecriptionLl.setVisibility(View.VISIBLE);
                packageItemDecriptionLl.setVisibility(View.GONE);
                packageHotRl.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_hot_bg_press));
                packageHotTV.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_hot_tv_reverse_bg));
                packageHotTV.setTextColor(getResources().getColor(R.color.white));
                orderBtn.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_orderbtn_selector));
                orderBtn.setClickable(true);
                // Passing -1 to setClickTemp clears the grid highlight, so only the hot panel
                // looks selected.
                mPackageAdapter.setClickTemp(-1);
                mPackageAdapter.notifyDataSetChanged();
                PackageMessage = HotPackageMessage;
                break;
            // Expands the notice text by swapping the collapsed layout for the full one.
            case R.id.package_message_show_btn:
                packageMessageHideLl.setVisibility(View.GONE);
                packageMessageShowLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills the hot panel from HotPackageMessage, which must be non-null; refreshData only calls
     * this after checking that. dayCount ends up as the price the user pays and feeds the currency
     * conversion.
     */
    private void ShowHotPackage() {
            JLog.i(TAG, "HotPackage:" + HotPackageMessage.toString());
            // A package name without "分钟" is used whole, followed by the price. For a name
            // "100分钟套餐" with a discount price of 30.9, the cast truncates
            // and the title reads "100分钟30元".
            int minute = HotPackageMessage.getPackage_name().indexOf("分钟");
            String HotPackagename = (minute >= 0 ? HotPackageMessage.getPackage_name().substring(0, minute) + "分钟" : HotPackageMessage.getPackage_name()) + (int) HotPackageMessage.getPackage_discountprice() + "元";
            packageHotName.setText(HotPackagename);
            float dayCount = 0;
            // With equal list and discount prices the struck-through price and discount label are
            // hidden. Otherwise the discount is shown in tenths, for example price 50 and discount
            // price 40 give 40 / 50 * 10 = 8.0, formatted as "8.0".
            if (HotPackageMessage.getPackage_price() == HotPackageMessage.getPackage_discountprice()) {
                dayCount = HotPackageMessage.getPackage_price();
                tvPriceDiscount.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            } else {
                dayCount = HotPackageMessage.getPackage_discountprice();
                float temp = (HotPackageMessage.getPackage_discountprice() / HotPackageMessage.getPackage_price()) * 10;
                DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足0的话,会以0补足.
                String p = decimalFormat.format(temp);//format 返回的是字符串
                tvPriceDiscount.setText(getString(R.string.third_package_list_discount_price, ShortCut.SetDecimalFormat(HotPackageMessage.getPackage_price())));
                tvPriceDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.VISIBLE);
                // Adds the strike-through paint flag so the original price appears crossed out
                // next to the discount.
                tvPriceDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvDiscount.setText(getString(R.string.third_package_discount, p));
            }
            // No converted price is shown when the stored currency is RMB or empty.
            if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("RMB") || (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals(""))) {
                tvExchangePricePay.setVisibility(View.GONE);
            } else {
                tvExchangePricePay.setVisibility(View.VISIBLE);
                // A zero rate skips conversion and avoids dividing by zero; the view stays visible
                // with whatever text it already had.
                if (SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this) != 0) {
                    if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("EUR")) {
                        // The converted amount is dayCount divided by the stored rate, for example
                        // 70 / 7.0 = 10 followed by the EUR suffix. Currencies other than the six
                        // listed leave the text unchanged.
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_eur));
                    } else if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("CAD")) {
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_cad));
                    } else if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("USD")) {
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_usd));
                    } else if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("AUD")) {
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_aud));
                    } else if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("JPY")) {
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_jpy));
                    } else if (SharedPrefUtil.getUserExchange(OrderPackageActivity.this).equals("GBP")) {
                        tvExchangePricePay.setText(getString(R.string.package_list_change_rate_before, ShortCut.SetDecimalFormat(dayCount / SharedPrefUtil.getUserExchangeRate(OrderPackageActivity.this))) + getString(R.string.package_list_change_rate_gbp));
                    }
                }
            }
            packageHotDecription.setText(HotPackageMessage.getPackage_desc());
            // Validity is shown as a plain number inside the localized template.
            tvValidTime.setText(getResources().getString(R.string.third_package_validtime, "" + HotPackageMessage.getValidtime()));
            // An activation time is shown only when the package's user-chosen-active flag is the
            // string "1".
            if (HotPackageMessage != null && "1".equals(HotPackageMessage.getUserchoseactive())) {
                packageHotUsefultime.setText(getResources().getString(R.string.mypackage_activetime, String.valueOf(HotPackageMessage.getActivetime())));
                packageHotUsefultime.setVisibility(View.VISIBLE);
            } else {
                packageHotUsefultime.setVisibility(View.GONE);
            }
    }

    /**
     * Rebuilds the grid list from the server list. Entries with an empty name are dropped, entries
     * with a non-empty hot flag become HotPackageMessage (the last such entry wins), and the rest
     * go to the grid. HotPackageMessage is not cleared first, so a hot package from an earlier
     * refresh stays when the new list has none.
     */
    @Override
    public void refreshData(List<PackageMessage_list> datas) {
        this.datas.clear();
        // Shows the notice panel that showErrorMsg hides.
        relativeLayout.setVisibility(View.VISIBLE);
        JLog.i(TAG, "PackageMessage_list size :" + datas.size());
        for (int i = 0; i < datas.size(); i++) {
            JLog.i(TAG, "PackageMessage_list :" + datas.get(i).toString());
            if (!TextUtils.isEmpty(datas.get(i).getPackage_name())) {
                if (TextUtils.isEmpty(datas.get(i).getHotflag())) {
                    this.datas.add(datas.get(i));
                } else {
                    HotPackageMessage = datas.get(i);
                    JLog.i(TAG, "HotPackageMessage =Hotflag");
                }
            }
        }
        // The adapter is reset only when the server list is non-empty, so an empty response leaves
        // the grid as it was.
        if (datas.size() != 0) {
            mPackageAdapter.resetPackageDatas(this.datas);
        }
        //热销套餐为空且服务器套餐列表不为空 设置列表第一个为热销套餐
        if (HotPackageMessage == null && this.datas.size() > 0){
            JLog.i(TAG, "无热销套餐，将第一个套餐设置为第一套餐");
            // Taking the first grid entry as the hot package also removes it from this.datas, so
            // grid positions shift by one against the removed item.
            HotPackageMessage = this.datas.get(0);
            this.datas.remove(0);
        }

        if (HotPackageMessage == null){
            packageHotLL.setVisibility(View.GONE);
            JLog.i(TAG, "HotPackageMessage == null");
        }else {
            packageHotLL.setVisibility(View.VISIBLE);
            ShowHotPackage();
        }
        // The district stored in preferences selects which three notice strings are shown.
        if ("wenzhou".equals(SharedPrefUtil.getNumberDistrict(this))) {
            tvMsgOne.setText(getResources().getString(R.string.third_order_package_message_wenzhou_one));
            tvMsgTwo.setText(getResources().getString(R.string.third_order_package_message_wenzhou_two));
            tvMsgThree.setText(getResources().getString(R.string.third_order_package_message_wenzhou_three));
        } else {
            tvMsgOne.setText(getResources().getString(R.string.third_order_package_message_one));
            tvMsgTwo.setText(getResources().getString(R.string.third_order_package_message_two));
            tvMsgThree.setText(getResources().getString(R.string.third_order_package_message_three));
        }
        // Replaced on every refresh. The position indexes this.datas, so selection follows the
        // current list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View itemView, int position, long id) {
                Log.d(TAG, "onitemclick");
                // The chosen grid package replaces any hot-panel choice and becomes the one
                // ordered.
                PackageMessage = OrderPackageActivity.this.datas.get(position);
                if (PackageMessage != null && "1".equals(PackageMessage.getUserchoseactive())) {
                    packageItemUsefultime.setText(getResources().getString(R.string.mypackage_activetime, String.valueOf(PackageMessage.getActivetime())));
                    packageItemUsefultime.setVisibility(View.VISIBLE);
                } else {
                    packageItemUsefultime.setVisibility(View.GONE);
                }
                packageItemDecription.setText(PackageMessage.getPackage_desc());
                packageHotDecriptionLl.setVisibility(View.GONE);
                packageItemDecriptionLl.setVisibility(View.VISIBLE);
                // Resets the hot panel to its unselected style so only the grid item looks chosen.
                packageHotRl.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_hot_bg));
                packageHotTV.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_hot_tv_bg));
                packageHotTV.setTextColor(getResources().getColor(R.color.contact_item_header_text));
                orderBtn.setBackground(getResources().getDrawable(R.drawable.third_orderpackage_orderbtn_selector));
                orderBtn.setClickable(true);
                // Tells the adapter which position to draw as selected; notifyDataSetChanged
                // redraws the grid.
                mPackageAdapter.setClickTemp(position);
                mPackageAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * true shows the progress dialog without a message; false cancels it.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            MProgressDialog.show(this, null);
        } else {
            MProgressDialog.cancle();
        }
    }

    /**
     * Any load failure hides the notice panel. A null code shows a generic toast, the code below
     * shows its own message, and any other code shows nothing.
     */
    @Override
    public void showErrorMsg(String code) {
        relativeLayout.setVisibility(View.GONE);
        if(code == null)
            ToastUtil.show(this,"获取数据失败");
        if ("20000128".equals(code)) {//获取套餐列表失败
            ToastUtil.show(this,"获取套餐信息失败");
        }
    }

    /**
     * Back removes this screen through AppManager and still lets the superclass handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            AppManager.finishActivity(activityWeakReference);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.third_mvp_activity_orderpackage;
    }

    /**
     * Same as showLoading(boolean) but shows the given message in the progress dialog.
     */
    @Override
    public void showLoading(boolean pullToRefresh, String msg) {
        if (pullToRefresh) {
            MProgressDialog.show(this, msg);
        } else {
            MProgressDialog.cancle();
        }
    }
    /**
     * After a successful order, opens the bill screen with the ordered package under the key
     * "packageMessage_list" and resets the stored call flag to 0.
     */
    @Override
    public void subscribeSucceed(PackageMessage_list packageMessage_list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("packageMessage_list", packageMessage_list);
        SharedPrefUtil.setUserIsCallPhone(0, OrderPackageActivity.this);
        //首先判断我的详单界面是否已经打开，然后进入详单界面。
        if (!AppManager.isContain(MyBillActivity.class))
            AppManager.finishAllActivity();
        // Runs in both cases. When the bill screen was already open, the other activities are left
        // in place.
        MyBillActivity.toThisActivity(OrderPackageActivity.this, bundle);
        ToastCompat.makeText(OrderPackageActivity.this,"订购成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * A null code gets a generic toast and each listed code gets its own message. Any other code
     * shows nothing to the user.
     */
    @Override
    public void subscribeFaied(String code) {
        if(code == null)
            ToastUtil.show(this,"获取数据出错");
        if ("20000142".equals(code)) {
            ToastUtil.show(this,"已经订购此套餐");
        }
        if ("20000138".equals(code)) {
            ToastUtil.show(this,"暂未充值");
        }
        if ("20000139".equals(code)) {
            ToastUtil.show(this,"账户余额不足");
        }

    }

    /**
     * Adds the current choice under "package" to the presenter's bundle, opens the payment screen
     * and closes this one. PackageMessage must be non-null here, since the log line calls toString
     * on it.
     */
    @Override
    public void jumpToPayResult(Bundle bundle) {
        JLog.d(TAG, "jumpToPayResult"+ TAG + "PackageMessage:" + PackageMessage.toString());
        bundle.putSerializable("package", PackageMessage);
        PayActivity.toThisActivity(this, bundle);
        AppManager.finishActivity(activityWeakReference);
    }

    /**
     * Shows a one-button dialog with the pay timeout message; its confirm callback only logs and
     * leaves the screen as it is.
     */
    @Override
    public void showPayTimeoutAndNonet() {
        new thirdMOneBtnDialog(this, getResources().getString(R.string.third_dialog_title), getResources().getString(R.string.pay_server_timeout),
                getResources().getString(R.string.confirm), new thirdMOneBtnDialog.DialogCallback() {
            @Override
            public void onEvent() {
                Log.i(TAG, "PositiveButton_onclick");
            }
        }).show();
    }
}
