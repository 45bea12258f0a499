/*
 * The type parameter ties a presenter to its kind of view; the base screens hold the presenter raw
 * and cast themselves to BaseView when attaching.
 */
package com.evrovan.maritime.mvp.base;

/**
 * Presenter of an older screen. The screen's base class creates it, attaches the screen as its view, and detaches
 * it when the screen is destroyed; start begins the presenter's work.
 */
public interface BasePresenter<V extends BaseView> {

    void start();

    void attachView(V view);

    void detachView();
}
