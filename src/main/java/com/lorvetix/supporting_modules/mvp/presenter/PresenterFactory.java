/*
 * Reads the RequiresPresenter annotation of a view class and creates presenters of the class it
 * names. getPresenterClass resolves the annotation, throwing if it is absent. createPresenter then
 * builds a new instance on each call.
 */
package com.lorvetix.supporting_modules.mvp.presenter;

import android.os.Bundle;

import com.lorvetix.supporting_modules.mvp.annotation.RequiresPresenter;

public class PresenterFactory <P extends Presenter> {
    private Class<P> presenterClass;
    private Bundle bundle;

    public PresenterFactory(Class <P> presenterClass){
        this.presenterClass = presenterClass;
    }

    public static <P extends Presenter> PresenterFactory<P> getPresenterClass(Class <?> viewClass){
        RequiresPresenter requiresPresenter = viewClass.getAnnotation(RequiresPresenter.class);
        if (requiresPresenter == null){
            throw new RuntimeException("Class must have RequiresPresenter annotation.");
        }
        Class<P> presenterClass = (Class<P>) (requiresPresenter == null ? null : requiresPresenter.value());
        return presenterClass != null ? new PresenterFactory<P>(presenterClass) : null;
    }


    public P createPresenter(){
        try {
            // Each call returns a new presenter built through a no-argument constructor;
            // reflective failures become RuntimeException.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
