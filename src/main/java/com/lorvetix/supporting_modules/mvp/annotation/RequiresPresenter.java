/*
 * Names, at runtime, the presenter class that PresenterFactory reads from a view class; subclasses
 * inherit it.
 */
package com.lorvetix.supporting_modules.mvp.annotation;

import com.lorvetix.supporting_modules.mvp.presenter.PresenterOperations;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class <? extends PresenterOperations> value();
}
