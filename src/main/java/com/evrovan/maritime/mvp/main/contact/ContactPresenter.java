/*
 * Marker interface for a contact presenter, adding nothing to BasePresenter.
 */
package com.evrovan.maritime.mvp.main.contact;

import com.evrovan.maritime.mvp.base.BasePresenter;

public interface ContactPresenter extends BasePresenter{
}
