/*
 * Links the news screen and its presenter: getNews with action type 0 answers through refreshData,
 * and any other action type answers through loadMoreData, using time as the cursor.
 */
package com.evrovan.maritime.thirdmvp.news;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseSimpleView;
import com.evrovan.wificallingmidlibrary.bean2.response.AdvertismentDetailRp;

import java.util.List;

public class NewsContact {
    interface View extends BaseSimpleView{
        void refreshData(List<AdvertismentDetailRp> news);
        void loadMoreData(List<AdvertismentDetailRp> news);
    }


    interface Presenter extends BasePresenter{
        void getNews(int actionType,String time);
    }
}
