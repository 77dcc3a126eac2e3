/*
 * Stand-in for the Zendesk help desk (dh_faqName "zendesk"): keeps the player's uid and
 * details, and opens the SDK's TestZendeskActivity for the chat or the FAQ list, with the uid,
 * the page ("chat" / "faqs") and the FAQ options as extras.
 */
package com.dh.faq.channel.zendesk;

import android.app.Activity;
import android.content.Intent;

import com.dh.plugin.base.faq.DHBaseFaq;
import com.dh.test.TestZendeskActivity;

import java.util.HashMap;
import java.util.Map;

public class DHFaq2zendesk extends DHBaseFaq {
    private static final DHFaq2zendesk instance = new DHFaq2zendesk();
    private String uid = "";
    private HashMap<String, String> user = new HashMap<>();

    public static DHFaq2zendesk getInstance() {
        return instance;
    }

    @Override
    public void setUid(String uid, HashMap<String, String> params) {
        this.uid = uid;
        user = params;
    }

    @Override
    public void showChat(Activity activity) {
        open(activity, "chat", user);
    }

    @Override
    public void showFaqs(Activity activity, HashMap<String, Object> params) {
        open(activity, "faqs", params);
    }

    private void open(Activity activity, String page, Map<String, ?> extras) {
        Intent intent = new Intent(activity, TestZendeskActivity.class).putExtra("uid", uid).putExtra("page", page);
        for (Map.Entry<String, ?> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), String.valueOf(e.getValue()));
        }
        activity.startActivity(intent);
    }
}
