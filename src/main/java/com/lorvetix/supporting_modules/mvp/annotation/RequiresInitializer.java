/*
 * Names, at runtime, the initializer class that InitializerFactory reads from a view class;
 * subclasses inherit it.
 */
package com.lorvetix.supporting_modules.mvp.annotation;

import com.lorvetix.supporting_modules.generalisedClasses.InitMethodsInterface;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
public @interface RequiresInitializer {
    Class<? extends InitMethodsInterface> value();
}
