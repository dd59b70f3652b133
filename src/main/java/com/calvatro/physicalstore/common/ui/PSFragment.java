/*
 * Empty base fragment that joins BaseFragment with the shared Constants for subclasses.
 */
package com.calvatro.physicalstore.common.ui;

import com.veltenor.lykit.base.BaseFragment;
import com.calvatro.physicalstore.common.Constants;

public abstract class PSFragment extends BaseFragment implements Constants {

}
