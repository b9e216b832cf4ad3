/*
 * Adds an overridable no-op refresh hook and a required title resource.
 */
package com.norneno.presentation.base.fragment;

public abstract class BaseMainFragment extends BaseFragment {

    public void updateData() {
    }

    abstract public int getTitleResId();
}
