/*
 * Sets up the logger through a builder. Builder methods record settings on a DHInitEntity and on
 * builder fields. Builder.build() stores the put() pairs as the entity's base JSON, then either
 * creates the singleton or reruns build on the existing one. That build merges base info into the
 * JSON, hands the entity to the handler, registers the handler with DHLogManager and, on Android,
 * installs an uncaught exception handler. getInstance returns null until Builder.build() has run
 * once.
 */
package com.dh.log;

import android.content.Context;

import com.dh.log.base.exception.DHLogUncaughtExceptionHandler;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.info.DHInitEntity;
import com.dh.log.base.util.DHLogUtils;
import com.dh.log.base.util.DHUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DHLogInit {

    private static DHLogInit mDHInit;

    private Object mContext;

    private DHLogInit(Builder builder) {
        build(builder);
    }


    private void build(Builder builder) {

        try {

            mContext = builder.mContext;

            if (builder.mBaseInfo != null) {

                JSONObject object = new JSONObject();
                // Filled first, so the put() pairs copied in below overwrite any key the base info
                // also sets.
                DHUtils.pushInfo(builder.mBaseInfo, object, mContext);

                JSONObject base = new JSONObject(builder.mEntity.getBaseJson());
                Iterator<String> ite = base.keys();
                while (ite.hasNext()) {
                    String key = ite.next();
                    String value = base.getString(key);
                    object.put(key, value);
                }
                builder.mEntity.setBaseJson(object.toString());
            }

            if (builder.mHandler != null) {
                builder.mHandler.setEntity(builder.mEntity);
                // DHLogManager skips a handler it already holds, so rebuilding with the same
                // handler does not register it twice.
                DHLogManager.registerHander(builder.mHandler);
            }

            if (DHLogUtils.isAndroid()) {
                // Only the thread that calls build gets this handler; other threads keep theirs.
                Thread thread = Thread.currentThread();
                thread.setUncaughtExceptionHandler(new DHLogUncaughtExceptionHandler());
            }

        } catch (Exception e) {
            // Any exception stops the remaining steps but is only logged, so build never throws
            // and the steps already done stay applied.
            DHLogger.e(e.toString());
        }


    }

    public static Builder builder() {
        return new Builder();
    }


    public static DHLogInit getInstance() {
        return mDHInit;
    }


    /**
     * Codes accepted by Builder.loggerType.
     */
    public final static class LoggerType {

        public static final int DEBUG = 0;

        public static final int RELEASE = 1;
    }


    /**
     * Codes accepted by Builder.errorHandle.
     */
    public final static class ErrorHandle {

        public static final int NON = 0;

        public static final int SAVE_LOCAL = 1;

        public static final int SAVE_AUTO_SERVER = 2;


    }


    public static class Builder {

        Object mContext;

        Class<?> mBaseInfo;

        /**
         * Pairs from put(), which build() serializes into the entity's base JSON.
         */
        JSONObject map = new JSONObject();

        DHBaseHandler mHandler;

        DHInitEntity mEntity;

        int mErrorHandle;


        private Builder() {
            mEntity = new DHInitEntity();
        }


        public Builder tag(String tag) {
            mEntity.setTag(tag);
            return this;
        }

        public Builder context(Context context) {
            mContext = context;
            mEntity.setContext(mContext);
            return this;
        }


        public Builder loggerType(int loggerType) {
            mEntity.setLoggerType(loggerType);
            return this;
        }

        public Builder errorHandle(int errorHandle) {
            mErrorHandle = errorHandle;
            mEntity.setErrorHandle(mErrorHandle);
            return this;
        }

        public Builder baseInfo(Class<?> cla) {
            mBaseInfo = cla;
            return this;
        }


        public Builder url(String url) {
            mEntity.setUrl(url);
            return this;
        }

        public Builder fileDirectory(String path) {
            mEntity.setFileDirectory(path);
            return this;
        }


        public Builder register(DHBaseHandler handler) {
            mHandler = handler;
            return this;
        }

        public Builder config(String config) {
            mEntity.setConfig(config);
            return this;
        }


        /**
         * A JSONException from the put is printed and the pair is dropped; the builder is still
         * returned.
         */
        public Builder put(String key, String value) {
            try {
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public void build() {
            mEntity.setBaseJson(map.toString());
            // A second build reuses the same DHLogInit instance and applies the new builder's
            // settings to it.
            if (mDHInit == null) {
                mDHInit = new DHLogInit(this);
            } else {
                mDHInit.build(this);
            }


        }


    }


}
