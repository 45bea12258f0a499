/*
 * Lists the user's packages in a RecyclerView and lets the user activate one. initView wires the
 * adapter and asks MyCardPackagePresenterImpl to load; the presenter answers with showPackages,
 * showEmpty or showError. Tapping an item that can be activated opens a two-button dialog whose
 * confirm button calls activatePackage. onActivateSuccess then reloads the list and asks the
 * hosting MyPackageActivity to refresh the account view.
 */
package com.evrovan.maritime.mvp.side.mypackage.mycardpackage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.PackageAdapter;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.mvp.side.mypackage.MyPackageActivity;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.MTwoBtnDialog;
import com.evrovan.maritime.ui.RvLinearLayoutManager;
import com.evrovan.wificallingmidlibrary.bean.SubPackage_list;
import com.evrovan.wificallingmidlibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCardPackageFragment extends BaseFragment implements MyCardPackageView {


    private ImageView emptyImage;
    private RecyclerView recyclerView;
    private ScrollView scrollView;
    private PackageAdapter adapter;

    private String tag = MyCardPackageFragment.class.getSimpleName();

    private MTwoBtnDialog dialog;

    private MyCardPackagePresenterImpl presenter;

    /**
     * Holds only the entries with a non-empty package code from the latest showPackages call.
     */
    private List<SubPackage_list> packageList;

    @Override
    protected int getLayoutId() {
        return R.layout.mvp_rv_layout;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_no_bundle);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_rv);

        adapter = new PackageAdapter(getActivity());
        // Vertical scrolling is turned off so the list does not scroll on its own inside the
        // surrounding ScrollView.
        recyclerView.setLayoutManager(new RvLinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);

        //请求网络获取套餐信息
        presenter.loadPackages();

        adapter.setMyRvOnClikListener(new PackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // Items that are null, or whose status is not the string "1", open no dialog.
                if (adapter.getItem(position) == null)
                    return;
                if (!"1".equals(adapter.getItem(position).getPackage_status()))
                    return;
                Log.e(tag, "OnClikListener");
                // A new dialog is built for each tap, and its message is formatted with the
                // package name.
                dialog = new MTwoBtnDialog(getActivity(), getActivity().getResources().getString(R.string.active_package_hint,
                        adapter.getItem(position).getPackage_name()),
                        getActivity().getResources().getString(R.string.clean_records_cancle),
                        getActivity().getResources().getString(R.string.active_package),
                        new MTwoBtnDialog.DialogCallback() {
                    @Override
                    public void onleftEvent() {

                    }

                            @Override
                            public void onrightEvent() {
                                // The item is read from the adapter again by position when the
                                // user confirms, so if the list is replaced in between, the item
                                // then at that position is used. An empty order id sends no
                                // request.
                                if (!TextUtils.isEmpty(adapter.getItem(position).getOrderid()))
                                    presenter.activatePackage(adapter.getItem(position).getOrderid(), adapter.getItem(position).getChannel());
                            }
                        });

                if (!dialog.isShowing())
                    dialog.show();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MyCardPackagePresenterImpl(getActivity());
        return presenter;
    }


    /**
     * Reloads only once createPresenter has set the presenter.
     */
    public void refresh() {
        if (presenter != null) {
            presenter.loadPackages();
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(getActivity().getApplicationContext(),"获取数据出错");
    }

    @Override
    public void showLoading(boolean status) {
        if (status){
            MProgressDialog.show(getContext(), null);
        }else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void showEmpty() {
        emptyImage.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivateSuccess() {
        ToastUtils.showToast(getActivity().getApplicationContext(),"激活成功");

        presenter.loadPackages();
        if (getActivity() != null){
            ((MyPackageActivity)getActivity()).refreshAccount();
        }
    }

    @Override
    public void showPackages(List<SubPackage_list> subPackage_listList) {
        emptyImage.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        packageList = new ArrayList<>();
        for (SubPackage_list l : subPackage_listList){
            if (!TextUtils.isEmpty(l.getPackage_code()))
                packageList.add(l);
        }
        if (packageList.size() == 0){
            showEmpty();
        }else {
            adapter.setPackages(packageList);
        }
    }

    @Override
    public void onActivateFailed() {
        ToastUtils.showToast(getActivity().getApplicationContext(),"激活失败");
    }
}
