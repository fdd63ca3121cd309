/*
 * Reads the RequiresInitializer annotation of a view class and builds new instances of the class
 * it names. getInitializerClass resolves and checks the annotation, then getInitializer creates an
 * instance by reflection on each call.
 */
package com.lorvetix.supporting_modules.mvp.initializer;

import com.lorvetix.supporting_modules.generalisedClasses.InitMethodsInterface;
import com.lorvetix.supporting_modules.mvp.annotation.RequiresInitializer;

public class InitializerFactory <I extends InitMethodsInterface>{

    private final Class<I> initializerClass;

    private InitializerFactory(Class <I> initializerClass){
        this.initializerClass = initializerClass;
    }

    /**
     * Because the annotation is inherited, a view subclass resolves its superclass's initializer.
     * A missing annotation throws immediately.
     */
    public static <I extends InitMethodsInterface> InitializerFactory<I> getInitializerClass(Class <?> viewClass){
        RequiresInitializer requiresInitializer = viewClass.getAnnotation(RequiresInitializer.class);
        if (requiresInitializer == null){
            throw new RuntimeException("Class must have RequiresInitializer annotation.");
        }
        Class<I> initializerClass = (Class<I>) (requiresInitializer == null ? null : requiresInitializer.value());
        return initializerClass != null ? new InitializerFactory<I>(initializerClass) : null;
    }

    public I getInitializer(){

        try {
            // Needs an accessible no-argument constructor. Any reflective failure is rethrown
            // unchecked, wrapped in RuntimeException.
            return initializerClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
