/*
 * Pairs the presenter and view interfaces for the currency-setting screen. The presenter fetches
 * rates and submits a choice, and the view receives rates, spinner changes and the outcome of a
 * submission.
 */
package com.evrovan.maritime.thirdmvp.setting.moneySetting;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;
import com.evrovan.wificallingmidlibrary.bean.ExchangeRate;

import java.util.List;

public class MoneySettingContact {
    interface Presenter extends BasePresenter<View> {
        void active(String exchange, String date);
        void getshowExchangeRate();
    }

    interface View extends BaseView {
        void showLoadingPro(boolean isShow);
        void activeSucceed();
        void activeFaied();
        void showError(String errorMsg);
        void showExchangeRate(List<ExchangeRate> exchangeRate_lists);
    }
}
