/*
 * Declares an empty interface that inherits BasePresenter and adds no members.
 */
package com.evrovan.maritime.contract.fragment;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface FragmentView extends BasePresenter {
}
