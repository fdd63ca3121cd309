/*
 * Builds a full-size child layout that shows a splash drawable and slides it in and out
 * horizontally through this view's LayoutTransition. The constructor only installs an empty
 * transition. The child and both animators are built when the view is attached to a window, and
 * the drawable, duration and listeners are read at that moment. Adding or showing the child runs
 * the APPEARING animator, whose start fires the start listener. Hiding it runs DISAPPEARING, whose
 * end fires the end listener.
 */
package com.lorvetix.supporting_modules.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

/**
 * Разметка со сплэш-картинкой, которая въезжает и уезжает по горизонтали
 * с анимацией перехода разметки.
 */
public class SplashScreenView extends FractionLinearLayout {

    /* ------------------------------------------------------------
       Переменные
       ------------------------------------------------------------*/

    private LayoutTransition transition;            //Переход разметки в новое состояние
    /**
     * Created anew in make() and null until the first attach, so the show and hide helpers must
     * not run before then.
     */
    private FractionLinearLayout splash = null;
    private Drawable splashImageDrawable;           //Картинка
    private Callback animationStartListener;
    private Callback animationEndListener;
    /**
     * Milliseconds given to both animators. Left at 0, both transitions finish at once, and a
     * negative value makes ObjectAnimator.setDuration throw during attachment.
     */
    private int animationDuration;
    /**
     * Kept by the helpers below rather than read from the child. It starts false even though the
     * child is added visible, so the first triggerSplash call takes the show branch.
     */
    private boolean visible;

    /* ------------------------------------------------------------
       Инициализация
       ------------------------------------------------------------*/

    public SplashScreenView(Context context) {
        super(context);
        init();
    }

    /**
     * Инициализация
     */
    private void init() {
        // Настройка разметки
        transition = new LayoutTransition();
        // Применение разметки
        setLayoutTransition(transition);
    }

    /**
     * Создаёт картинку сплэша и анимации перехода
     */
    private void make () {
        // Заготавливаем параметры
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Создание картинки
        splash = new FractionLinearLayout(this.getContext());
        // Загрузка
        ResourceManager.setDrawable(splash, splashImageDrawable);
        // Создание анимации появления
        ObjectAnimator appearanimator = ObjectAnimator.ofFloat(null, "fractionTranslationX", 1.0f, 0.0f).setDuration(animationDuration);
        // LayoutTransition fills in the null target with the appearing child, and ObjectAnimator
        // resolves the property name to a setFractionTranslationX setter on it. The value runs
        // from 1.0 down to 0.0.
        appearanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Called without a null check, so a start listener must be set before attachment
                // or the child's appearance throws.
                animationStartListener.callback();
                super.onAnimationStart(animation);
            }
        });
        // Создание анимации исчезновения
        ObjectAnimator disappearanimator = ObjectAnimator.ofFloat(null, "fractionTranslationX", 0.0f, 1.1f).setDuration(animationDuration);
        // Runs from 0.0 to 1.1, ending 0.1 past the 1.0 where the appear animation starts.
        disappearanimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called without a null check, so an end listener must be set before the
                // child is hidden.
                animationEndListener.callback();
                super.onAnimationEnd(animation);
            }
        });
        // Установка анимации появления
        transition.setAnimator(LayoutTransition.APPEARING, appearanimator);
        // Установка анимации исчезновения
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearanimator);
        // Добавление в разметку
        addView(splash, lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so each attach adds another splash child and replaces both
        // animators with ones built from the current field values.
        make();
    }

    /* ------------------------------------------------------------
       Локальные утилиты
       ------------------------------------------------------------*/

    /**
     * Показывает сплэш
     */
    private void showSplash () {
        // Returns early when already shown. Setting VISIBLE on a child that was GONE makes the
        // transition play the appear animator, and with it the start listener.
        if (visible){
            return;
        }
        splash.setVisibility(VISIBLE);
        visible=true;
    }

    /**
     * Сбрасывает сплэш
     */
    private void hideSplash () {
        if (visible){
            // GONE takes the child out of layout, and the transition plays the disappear animator
            // before the end listener fires.
            splash.setVisibility(GONE);
            visible = false;
        }
    }

    /**
     * Переключает видимость сплэша
     */
    private void triggerSplash () {
        // Chooses by the flag alone: false after construction leads to showSplash.
        if (visible) {
            hideSplash();
        } else {
            showSplash();
        }
    }

    /* ------------------------------------------------------------
       Геттеры и сеттеры
       ------------------------------------------------------------*/

    public Drawable getSplashImageDrawable() {
        return splashImageDrawable;
    }

    public void setSplashImageDrawable(Drawable splashImageDrawable) {
        this.splashImageDrawable = splashImageDrawable;
    }

    public Callback getAnimationStartListener() {
        return animationStartListener;
    }

    public void setAnimationStartListener(Callback animationStartListener) {
        this.animationStartListener = animationStartListener;
    }

    public Callback getAnimationEndListener() {
        return animationEndListener;
    }

    public void setAnimationEndListener(Callback animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    /**
     * Read only in make(), so a change after attachment does not reach the animators already
     * built, and the same holds for the other setters.
     */
    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

}
