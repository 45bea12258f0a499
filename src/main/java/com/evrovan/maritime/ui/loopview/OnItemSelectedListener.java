/*
 * Implemented by callers of LoopView.setListener; the index it receives has already been wrapped
 * into 0..size-1.
 */
package com.evrovan.maritime.ui.loopview;

/**
 * Told the index of the item a LoopView settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
