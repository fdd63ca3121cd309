/*
 * Callback that BaseFragment calls on the host once its view and background are set up.
 */
package com.lorvetix.supporting_modules.animations.fragments;

public interface FragmentChange {

    public void onFragmentChange();
}
