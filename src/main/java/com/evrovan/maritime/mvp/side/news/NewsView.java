/*
 * Receives the advertisement list and loading-dialog toggles from the news presenter.
 */
package com.evrovan.maritime.mvp.side.news;

import com.evrovan.maritime.mvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.Ad_list;

import java.util.List;

interface NewsView extends BaseView {
  void showAds(List<Ad_list> news);

  void showLoading(boolean loading);
}
