package com.evrovan.maritime.mvp.base;

/**
 * Marker of the older screens' views; T names the presenter a view is driven by. It declares no methods.
 */
public interface BaseView<T> {
}
