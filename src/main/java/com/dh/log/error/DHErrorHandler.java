/*
 * Sends error logs as JSON to a URL taken from the init entity's config. setEntity must run first:
 * it sets url and filter, and log returns early while url is empty. log hands the work to
 * DHExecutorManager. There postLog merges the caller's JSON over the entity's base JSON, adds
 * level, type and event fields, wraps the object in a one-element array and posts it through
 * syncPost, which retries failed requests.
 */
package com.dh.log.error;

import android.content.Context;
import android.text.TextUtils;

import com.dh.log.DHExecutorManager;
import com.dh.log.DHLogger;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHUtils;
import com.dh.log.callback.DHHttpCallBack;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DHErrorHandler extends DHBaseHandler {
    boolean isPostLocalLog = false;

    private String filter = "";
    private String url = "";

    /**
     * An empty config uses the entity URL. A config without a url key, or one that fails to parse,
     * also falls back to it; for example, {"filter":"x"} keeps the entity URL and sets filter to
     * x.
     */
    @Override
    public void setEntity( DHInitEntity entity ) {
        super.setEntity( entity );
        String entityUrl = entity.getUrl();
        String config = entity.getConfig();
        DHLogger.d( "DHErrorHandler  config " + config );
        if( TextUtils.isEmpty( config ) ) {
            url = entityUrl;
        } else {
            try {
                JSONObject jsonObject = new JSONObject( config );
                url = jsonObject.optString( "url", entityUrl );
                filter = jsonObject.optString( "filter" );
                if( filter == null ) {
                    filter = "";
                }
            } catch( JSONException e ) {
                e.printStackTrace();
                url = entityUrl;
            }
        }
    }

    @Override
    public String tag() {
        return GameType.ERROR_SERVER;
    }

    /**
     * Type code returned by this handler's tag() and used by DHErrorBaseInfo when it logs a
     * failure.
     */
    public class GameType {
        public static final String ERROR_SERVER = "401";
    }

    @Override
    public void log( String eventName, String desc, String logSource ) {

    }

    /**
     * Returns null for empty input or unparsable base JSON. Caller keys overwrite base keys, and
     * each value is stored as a string, so {"n":1} adds "n":"1". If the data fails to parse or a
     * value throws, the base comes back with only the keys copied so far.
     */
    private JSONObject getData( String data ) {
        if( TextUtils.isEmpty( data ) ) {
            return null;
        }
        String baseJson = entity.getBaseJson();
        JSONObject base = null;
        try {
            base = new JSONObject( baseJson );

            JSONObject myJsonObject = new JSONObject( data );

            Iterator< String > iterator = myJsonObject.keys();
            while( iterator.hasNext() ) {
                String key = iterator.next();
                String value = myJsonObject.getString( key );
                base.put( key, value );
            }
        } catch( JSONException e ) {
            e.printStackTrace();
        }

        return base;
    }

    private void postLog( String eventName, String desc, String logSource, char logLevel ) {
        JSONObject map = getData( logSource );
        if( map == null ) {
            DHLogger.d( "DHErrorHandler data error " + logSource );
            return;
        }
        try {
            map.put( "log_level", String.valueOf( logLevel ) );
            map.put( "log_type", "debug" );
            map.put( "event_id", eventName );
        } catch( JSONException e ) {
            e.printStackTrace();
        }
        String content = map.toString();
        // The server receives an array, so {"a":"b"} is sent as [{"a":"b"}].
        content = "[" + content + "]";
        syncPost( ( Context ) entity.getContext(), url, content, 0 );
    }

    /**
     * The request uses the entity's context rather than the context argument. tryCount starts at
     * 0, and each failure resends with tryCount+1 until it reaches 2, so at most three attempts go
     * out.
     */
    public void syncPost( final Context context, final String url, final String postData, final int tryCount ) {
        DHUtils.syncPost( ( Context ) entity.getContext(), url, postData, new DHHttpCallBack< String >() {
            @Override
            public void onSuccess( String t ) {
                DHLogger.d( "DHErrorHandler post success " + url + " " + postData );
            }

            @Override
            public void onFailure( Throwable t, int errorCode, String errorMsg ) {
                DHLogger.d( "DHErrorHandler post error" + url + " " + errorMsg );
                // 失败后重试，最多两次
                if( tryCount < 2 ) {
                    syncPost( context, url, postData, tryCount + 1 );
                }
            }
        } );
    }

    @Override
    public void log( String eventName, String desc, final String logSource, final char logLevel ) {
        // Without a URL from setEntity, nothing is queued or sent.
        if( TextUtils.isEmpty( url ) ) {
            DHLogger.d( "eventname in filter " + filter + "  " + url );
            return;
        }
        DHLogger.d( "log " + eventName + " " + logSource + "  " );
        DHExecutorManager.post( new Runnable() {
            @Override
            public void run() {
                postLog( eventName, desc, logSource, logLevel );
            }
        } );
    }
}
