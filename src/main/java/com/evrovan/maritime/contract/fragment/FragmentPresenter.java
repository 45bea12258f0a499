/*
 * Declares an empty interface that inherits BaseView and adds no members.
 */
package com.evrovan.maritime.contract.fragment;

import com.evrovan.maritime.mvp.base.BaseView;

public interface FragmentPresenter extends BaseView {
}
