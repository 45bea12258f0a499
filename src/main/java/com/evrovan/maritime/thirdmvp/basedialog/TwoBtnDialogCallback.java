/*
 * Callback pair for a dialog's left and right buttons.
 */
package com.evrovan.maritime.thirdmvp.basedialog;

public interface TwoBtnDialogCallback {

    public void onLeftClick();

    public void onRightClick();
}
