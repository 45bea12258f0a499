/*
 * Groups two nested contracts for a call screen. The View extends BaseView and receives error
 * text. The Presenter extends BasePresenter, takes a Bundle of data and offers a drop action.
 */
package com.evrovan.maritime.thirdmvp.call;

import android.os.Bundle;

import com.evrovan.maritime.thirdmvp.base.BasePresenter;
import com.evrovan.maritime.thirdmvp.base.BaseView;


public class CallBaseContact {

    public interface View extends BaseView {

        void showError(String error);

    }


    public interface Presenter extends BasePresenter{

        void setData(Bundle bundle);

        void drop();
    }

}
