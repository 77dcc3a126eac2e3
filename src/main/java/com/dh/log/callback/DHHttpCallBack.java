/*
 * Base callback for afinal's AjaxCallBack: onSuccess writes the result's text to DHLogger, or "no
 * http result" when the result is null, and onFailure does nothing, so subclasses override either
 * hook.
 */
package com.dh.log.callback;

import android.content.Context;

import com.dh.log.DHLogger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Http回调
 */
public abstract class DHHttpCallBack<T> extends AjaxCallBack<T> {

    /**
     * Only the three-argument constructor sets this, so every other constructor keeps success
     * logging on.
     */
    private boolean printLog = true;

    public DHHttpCallBack() {
    }

    public DHHttpCallBack( Context ctx, boolean showDialog ) {
    }

    public DHHttpCallBack( Context ctx, boolean showDialog, boolean printLog ) {
        this.printLog = printLog;
    }

    public DHHttpCallBack( Context ctx ) {
        this( ctx, true );
    }

    public void onSuccess( T t ) {
        if( this.printLog )
            DHLogger.d( (t != null ? t.toString() : "no http result") );
    }

    /**
     * @param errorNo 错误码
     * @param strMsg  错误信息
     */
    public void onFailure( Throwable t, int errorNo, String strMsg ) {

    }


}
