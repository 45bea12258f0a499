package com.evrovan.maritime.thirdmvp.base;

/**
 * Base of the record-detail, SMS-detail, system-message and quiet-mode screens: the toolbar,
 * presenter binding and call-return handling of MBaseActivity, whose abstract methods the
 * subclasses implement.
 */
public abstract class ThirdBaseActivity extends MBaseActivity {
}
