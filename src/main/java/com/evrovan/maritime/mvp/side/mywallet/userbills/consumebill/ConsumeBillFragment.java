/*
 * Shows the user's consumption bills in a paged RecyclerView, with a state image for the empty and
 * failed cases. Each resume asks the presenter for the first page, and the presenter answers
 * through showBills, appendBills, showEmpty or showError. Scrolling to the end fires the adapter's
 * load-more listener, which requests the next page using the last bill's time as the cursor. The
 * bills field and the adapter share one list, and isLoadEnd stops further requests once a short
 * page arrives.
 */
package com.evrovan.maritime.mvp.side.mywallet.userbills.consumebill;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrovan.jlog.JLog;
import com.evrovan.maritime.R;
import com.evrovan.maritime.adapter.BillRecordAdapter;
import com.evrovan.maritime.adapter.CallLogAdapter;
import com.evrovan.maritime.model.BillItem;
import com.evrovan.maritime.mvp.base.BaseFragment;
import com.evrovan.maritime.mvp.base.BasePresenter;
import com.evrovan.maritime.ui.MProgressDialog;
import com.evrovan.maritime.ui.NotAndGetfailView;
import com.evrovan.maritime.ui.RvLinearLayoutManager;

import java.util.List;

public class ConsumeBillFragment extends BaseFragment implements ConsumeBillView {
  private RecyclerView recyclerView;
  private BillRecordAdapter adapter;
  private List<BillItem> bills;
  /**
   * Set once a page shorter than the 50-item page size, or an end marker, arrives; while it is
   * true, load-more only shows the end footer.
   */
  private boolean isLoadEnd;

  private NotAndGetfailView stateView;
  private String billTime="0";// 第一次传0上去，之后传最后一条的billTime(时间)进入
  private ConsumeBillPresenterImpl presenter;
  private String tag = ConsumeBillFragment.class.getSimpleName();

  @Override
  public void showEmpty() {
    stateView.setVisibility(View.VISIBLE);
    // Not clickable, so tapping the no-data image does not retry; showError makes it clickable.
    stateView.setClickable(false);
    stateView.setIvDrawble(getActivity().getResources().getDrawable(R.drawable.no_data_pic));
    recyclerView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showBills(List<BillItem> billList) {
    stateView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);

    bills = billList;
    for (int i = 0; i < bills.size(); i++) {
      Log.i(tag, bills.get(i).toString());
    }
    // The adapter is rebuilt on every first-page load, so a resume discards any pages appended
    // earlier.
    adapter = new BillRecordAdapter(getContext(), bills, true);
    adapter.setLoadMoreLayout(R.layout.load_loading_layout);
    adapter.setEmptyFooterLayout(R.layout.load_failed_layout);
    adapter.setHeaderLayout(R.layout.load_end_layout);
    isLoadEnd = false;
    // Fewer than 50 items means there is no further page: 37 bills set isLoadEnd, while exactly 50
    // leave it false so scrolling asks for more. An empty list also lands here, which keeps the
    // listener below from indexing into it.
    if (billList.size() < 50 || billList.size() == 0) {
      isLoadEnd = true;
      adapter.clearContainer();
    }
    adapter.setOnLoadMoreListener(new CallLogAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore(boolean silent) {
        if (!isLoadEnd) {
          // The cursor is the bill_time of the last loaded bill, and appendData true routes the
          // reply to appendBills.
          presenter.loadBills(bills.get(bills.size()-1).getBill_time(),true);
        } else {
          adapter.setHeaderLayout(R.layout.load_end_layout);
          adapter.showHeader();
        }
      }
    });
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " onDestroy");
  }

  @Override
  public void onPause() {
    super.onPause();
    JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onResume");
    // billTime is never changed in this class, so every resume reloads from the first page.
    presenter.loadBills(billTime,false);
  }

  @Override
  protected BasePresenter createPresenter() {
    // Kept in a typed field because loadBills is declared only on the implementation, not on
    // BasePresenter.
    presenter = new ConsumeBillPresenterImpl(getContext());
    return presenter;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    JLog.d(tag, "- - - - - - - - - - - - - - - - - - - -" + tag + " onHiddenChanged" + isVisibleToUser);
    if (isVisibleToUser) {
      Log.i(tag, "已切换到" + tag + "界面");
    } else {
      Log.i(tag, tag + "界面切换到后台");
    }
  }

  @Override
  protected void initViews(View view, Bundle saveInstance) {
    JLog.d(tag, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + tag + " initView");
    recyclerView = (RecyclerView) view.findViewById(R.id.consumebill_detail);
    recyclerView.setLayoutManager(new RvLinearLayoutManager(getContext()));
    stateView = (NotAndGetfailView) view.findViewById(R.id.nagv_state);
    // Retry hook that only reacts while showError has made the view clickable.
    stateView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.loadBills(billTime,false);
      }
    });
  }

  @Override
  public void appendBills(List<BillItem> bills) {
    stateView.setVisibility(View.GONE);
    recyclerView.setVisibility(View.VISIBLE);
    if (bills == null) {
      isLoadEnd = true;
      adapter.showHeader();
      return;
    }
    // A single bill with an empty bill number is treated as an end marker and is not appended.
    if(bills.size()==1&&TextUtils.isEmpty(bills.get(0).getBill_number())){
      isLoadEnd=true;
      adapter.showHeader();
    }else {
      this.bills.addAll(bills);
      adapter.appendBills(bills);
      // Same short-page rule as showBills: a page of 12 is appended, and then the end footer is
      // shown.
      if (bills.size() < 50 || bills.size() == 0) {
        isLoadEnd = true;
        adapter.showHeader();
      }
    }
  }

  @Override
  public void showError(String errorCode) {
    stateView.setVisibility(View.VISIBLE);
    stateView.setClickable(true);
    stateView.setIvDrawble(getActivity().getResources().getDrawable(R.drawable.get_data_fail));
    recyclerView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showLoading(boolean isLoading) {
    if (isLoading) {
      MProgressDialog.show(getContext(), "数据加载中");
    } else {
      MProgressDialog.cancle();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.mvp_fragment_consumebill;
  }
}
