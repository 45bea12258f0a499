/*
 * A single no-argument method; implementations continue the call from inside it.
 */
package com.evrovan.maritime.uitl;

/**
 * Told when the caller may go on with the call (the limit prompts have been passed).
 */
public interface CallingCallBack {
    void OnCallingCallBack();
}
