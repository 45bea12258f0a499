/*
 * Lists the packages available to order in a grid, and opens PDActivity for the package that is
 * tapped. onCreate registers the activity on WeakActivityStack through a weak reference, binds the
 * adapter, and calls presenter.start. That call fetches the list and answers through showPackages
 * or showError. Both the back icon and the back key close the screen through the same stack entry.
 */
package com.evrovan.maritime.mvp.side.orderpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.OrderPackageAdapter;
import com.evrovan.maritime.model.PackageItem;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.base.MBaseActivity;
import com.evrovan.maritime.mvp.side.packagedetail.PDActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.uitl.TitleBarUtil;
import com.evrovan.maritime.uitl.WeakActivityStack;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OrderPackageActivity extends MBaseActivity implements OrderPackageView {
    private GridView packageGrid;
    private RelativeLayout instMsgLayout;
    private OrderPackagePresenterImpl presenter;
    private OrderPackageAdapter adapter;
    /**
     * Holds this activity weakly so that WeakActivityStack can later finish it without keeping it
     * alive; both exit paths pass this same reference.
     */
    private WeakReference<Activity> activityRef;
    private List<PackageItem> packageList = new ArrayList<>();
    private final String TAG = OrderPackageActivity.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void initView() {
        //设置顶部状态栏和布局
        TitleBarUtil.setStatusBar(this, R.drawable.gradation_title);
        packageGrid = (GridView) findViewById(R.id.package_all_gv);
        instMsgLayout = (RelativeLayout) findViewById(R.id.rv_inst_msg);
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        titleBarText.setText("订购套餐");
        backIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        if(show){
            MProgressDialog.show(this,null);
        }else{
            MProgressDialog.cancle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_back_icon:
                // Finishing goes through the stack, so the entry pushed in onCreate is the one
                // that gets removed.
                WeakActivityStack.finishActivity(activityRef);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+TAG +"onCreat");
        activityRef = new WeakReference<Activity>(this);
        //压入
        WeakActivityStack.push(activityRef);
        // The adapter must be attached before presenter.start, because the asynchronous response
        // hands the list to this adapter.
        adapter = new OrderPackageAdapter(this);
        packageGrid.setAdapter(adapter);
        presenter.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *"+TAG +"onDestroy");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== event.KEYCODE_BACK){
            System.out.println("按下了"+"back"+"键   onKeyDown()");
            // The activity is finished through the stack, and then default back handling still
            // runs.
            WeakActivityStack.finishActivity(activityRef);
            return super.onKeyDown(keyCode, event);
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *"+TAG +"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *"+TAG +"onResume");
    }


    @Override
    protected BasePresenter createPresenter() {
        presenter = new OrderPackagePresenterImpl(this);
        return presenter;
    }
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderPackageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as a service or the
     * application, start this screen.
     */
    public static void startNewTask(Context context, Bundle bundle){
        Intent intent = new Intent(context, OrderPackageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    public void showPackages(List<PackageItem> packageList) {
        // This rebuilds the local list and keeps only packages with a non-empty name. For example,
        // three items with one blank name leave two entries, and the adapter receives those two.
        // packageList must not be null.
        this.packageList.clear();
        instMsgLayout.setVisibility(View.VISIBLE);
        for(int i =0;i<packageList.size();i++){
            if(!TextUtils.isEmpty(packageList.get(i).getPackage_name())){
                this.packageList.add(packageList.get(i));
            }
        }

        // The test uses the incoming list, not the filtered one. So an input that is entirely
        // blank-named still updates the adapter, here with an empty list.
        if (packageList.size() != 0) {
            adapter.setPackages(this.packageList);
        }
        //设置item的点击事件，跳转到套餐详情activity
        packageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG,"onitemclick");
                Bundle bundle = new Bundle();
                // Position i indexes the filtered local list, which matches the adapter's rows
                // only because the adapter was given that same list.
                bundle.putSerializable("package",(Serializable) OrderPackageActivity.this.packageList.get(i));
                PDActivity.start(OrderPackageActivity.this, bundle);
            }
        });
    }

    @Override
    public void showError(String errorCode) {
        // A null code stands for a network error and gets a generic failure toast. The code
        // "20000128" gets the package-specific toast, and any other code only hides the layout.
        instMsgLayout.setVisibility(View.GONE);
        if(errorCode == null){
            ToastUtils.showToast(this,"获取数据失败");
            return;
        }
        if ("20000128".equals(errorCode)) {
            ToastUtils.showToast(this,"获取套餐信息失败");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_activity_orderpackage;
    }
}
