/*
 * Single no-argument callback for running an arbitrary action.
 */
package com.evrovan.maritime.uitl;

/**
 * 通用的动作回调
 */

public interface ActionCallback {
    public void onAction();
}
