package com.dh.plugin.base.faq;

import android.app.Activity;

import com.dh.plugin.base.DHBaseModule;

import java.util.HashMap;

/**
 * 客服模块基类, 渠道 dh_faqName
 */
public abstract class DHBaseFaq extends DHBaseModule {

    public void setUid(String uid, HashMap<String, String> params) {
    }

    public void showChat(Activity activity) {
    }

    public void showFaqs(Activity activity, HashMap<String, Object> params) {
    }
}
