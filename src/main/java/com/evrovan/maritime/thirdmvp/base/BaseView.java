/*
 * Marker interface that bounds the view types presenters attach to.
 */
package com.evrovan.maritime.thirdmvp.base;

public interface BaseView<T>{
}
