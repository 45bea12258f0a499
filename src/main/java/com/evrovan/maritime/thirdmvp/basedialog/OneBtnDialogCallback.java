/*
 * Single no-argument callback for a dialog's one button.
 */
package com.evrovan.maritime.thirdmvp.basedialog;

public interface OneBtnDialogCallback {

    public void onClick();
}
