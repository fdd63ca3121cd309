/*
 * Declares one callback that takes any number of arguments of any type.
 */
package com.lorvetix.labormedizin_pocket;

public interface ContinueButtonListener {
    public void onContinueButtonListener(Object... objects);
}
