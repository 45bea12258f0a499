/*
 * Presenter contract: attach binds a view, detach releases it, start begins the work.
 */
package com.evrovan.maritime.thirdmvp.base;

public interface BasePresenter<V extends BaseView> {

    /**
     * 开始处理业务
     */
    void start() ;

    /**
     * 绑定view
     *
     * @param view
     */
    void attach(V view);

    /**
     * 解除绑定
     */
    void detach();
}
