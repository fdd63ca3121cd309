/*
 * Serializable generic callback taking any number of P values, returning R.
 */
package com.lorvetix.supporting_modules.dialog;

import java.io.Serializable;

public interface Callback<R, P> extends Serializable {
    public R callback (P... params);
}
