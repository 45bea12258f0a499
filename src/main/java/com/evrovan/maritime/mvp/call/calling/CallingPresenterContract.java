/*
 * Declares no members of its own and only extends FragmentView.
 */
package com.evrovan.maritime.mvp.call.calling;

import com.evrovan.maritime.contract.fragment.FragmentView;

interface CallingPresenterContract extends FragmentView {
}
