/*
 * Dialog subclass without a title bar whose constructors differ in theme, gravity, cancel
 * behaviour and whether the dialog_style window animation is set. fillWidthContent re-centres the
 * window and sets content at four fifths of the screen width.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selnovia.common.R;

import com.app.AppConfig;

/**
 * 带动画的显示dialog
 */
public class AnimatedDialog extends Dialog {

    public AnimatedDialog(Context context) {
        super(context, R.style.Transparent_Dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // requestWindowFeature must run before any content is set, so it stays in the constructor
        // ahead of fillWidthContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
        // An empty BitmapDrawable replaces the theme's window background.
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    public AnimatedDialog fillWidthContent(View parent){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is AppConfig's screen width times 4, then divided by 5 in integer math, e.g. 1080
        // gives 864, while height wraps the content; returning this lets the call chain into
        // show().
        setContentView(parent,new ViewGroup.LayoutParams(AppConfig.getInstance().getScreenWidth()*4/5,ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }


    public AnimatedDialog(Context context, int theme,boolean inAnim) {
        super(context,theme);
        // inAnim sets both back-key and outside-touch cancelling; this constructor sets no
        // background drawable.
        setCancelable(inAnim);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(inAnim);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_style);
    }
    public AnimatedDialog(Context context, boolean block,DialogInterface.OnCancelListener listener) {
        // block goes to the superclass as its cancelable flag and listener as the cancel listener,
        // but the next line sets cancelable to true regardless; no gravity is set here.
        super(context, block, listener);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_style);
        window.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Takes the gravity from the caller and sets no window animation.
     */
    public AnimatedDialog(Context context,int gravity) {
        super(context, R.style.Transparent_Dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(gravity);
        window.setBackgroundDrawable(new BitmapDrawable());
    }
}
