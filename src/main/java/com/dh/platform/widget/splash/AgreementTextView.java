/*
 * Composite LinearLayout that inflates the agreement layout, with a checkbox row and a text view,
 * shows HTML in the text view, and reports checkbox changes and link taps to listeners. setText
 * passes the HTML through getClickableHtml, which swaps each URLSpan for a ClickableSpan that
 * hands the URL to the OnLinkClickedleListener instead of opening it. Checking the box calls the
 * MessageListener's onSuccess(0, ""), and unchecking calls onFail(""). Both listeners and the link
 * color are read when the event or redraw happens, so they can be set before or after setText.
 */
package com.dh.platform.widget.splash;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dh.framework.utils.DHResourceUtils;
import com.dh.logsdk.log.Log;

/**
 * @Description: 欢迎页面 - 隐私协议view
 */
public class AgreementTextView extends LinearLayout {

    /**
     * Set in init after the layout is added; used to look up every view id by name.
     */
    private Context mContext;
    private CheckBox dh_ql_cb;
    private TextView dh_ql_tv_agreement;
    private View view;
    private OnLinkClickedleListener onLinkClickedleListener;
    private NoticeDialog.MessageListener messageListener;
    /**
     * Zero means no custom link color, so links keep the default from updateDrawState. A color
     * string that parses to 0 (fully transparent black) is treated the same as unset.
     */
    private int textColor = 0;

    /**
     * A tap on the row around the checkbox (dh_ql_cb_l) flips the checkbox, which then fires the
     * checked-change listener set in init.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == DHResourceUtils.getId("dh_ql_cb_l", mContext)) {
                dh_ql_cb.setChecked(!dh_ql_cb.isChecked());
            }
        }
    };

    public AgreementTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AgreementTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public AgreementTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Inflated with a null root, so the layout_* attributes of the XML root are ignored; the
        // view is added below with MATCH_PARENT in both directions.
        this.view = LayoutInflater.from(context).inflate(DHResourceUtils.getLayout("dh_view_agreement", context), null);
        // 初始化布局参数
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // 视图添加到当前容器中，实现子布局到父布局的添加
        this.addView(view, params);
        // Must be assigned before the lookups below, which resolve ids through mContext.
        this.mContext = context;
        // 隐私协议View
        view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", context)).setOnClickListener(onClickListener);
        dh_ql_tv_agreement = view.findViewById(DHResourceUtils.getId("dh_ql_tv_agreement", mContext));
        dh_ql_cb = view.findViewById(DHResourceUtils.getId("dh_ql_cb", mContext));
        // Every change of checked state, whether from the row tap or from touching the box itself,
        // is forwarded to messageListener. The change is dropped if no listener is set.
        dh_ql_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.d("check:" + isChecked);
                if (isChecked) {
                    if(messageListener != null) {
                        messageListener.onSuccess(0, "");
                    }
                } else {
                    if(messageListener != null) {
                        messageListener.onFail("");
                    }
                }
            }
        });
    }

    /**
     * 隐藏checkbox
     */
    public void hideCheckBox() {
        // Hides the whole checkbox row, including its tap area, not only the box.
        View cbView = view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", mContext));
        cbView.setVisibility(View.GONE);
    }

    /**
     * 显示checkbox
     */
    public void showCheckBox() {
        View cbView = view.findViewById(DHResourceUtils.getId("dh_ql_cb_l", mContext));
        cbView.setVisibility(View.VISIBLE);
    }

    /**
     * checkbox是否选中
     */
    public boolean isChecked() {
        Log.d("isChecked:" + dh_ql_cb.isChecked());
        return dh_ql_cb.isChecked();
    }

    /**
     * 设置内容，html格式
     *
     * @param text html格式文本内容
     */
    public void setText(String text) {
        // The movement method is what lets a TextView dispatch taps to ClickableSpans; without it
        // the links draw but do nothing.
        dh_ql_tv_agreement.setText(getClickableHtml(text));
        dh_ql_tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置链接颜色
     */
    public void setClickTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. Link spans
        // already on screen pick up the new color on their next redraw.
        textColor = Color.parseColor(color);
    }

    /**
     * 设置内容颜色
     */
    public void setTextColor(String color) {
        if(dh_ql_tv_agreement!=null) {
            dh_ql_tv_agreement.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 设置内容大小
     */
    public void setTextSize(int size) {
        if(dh_ql_tv_agreement!=null) {
            // TextView.setTextSize(float) treats the value as scaled pixels (sp), so 16 means
            // 16sp.
            dh_ql_tv_agreement.setTextSize(size);
        }
    }

    /**
     * 将html内容转换为可点击的文本
     */
    private CharSequence getClickableHtml(String htmlString) {
        // Html.fromHtml turns each <a href> into a URLSpan. For example, "Read <a
        // href='u'>Terms</a>" gives one URLSpan over "Terms", and that span is replaced below.
        Spanned spannedHtml = Html.fromHtml(htmlString);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        Log.d(clickableHtmlBuilder.toString());
        final URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags, so the link
     * text and its span behavior stay the same.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The fixed default link color is applied first and then overridden when
                // setClickTextColor has set a non-zero color.
                ds.setColor(Color.parseColor("#f68900"));

                if (textColor != 0) {
                    ds.setColor(textColor);
                }
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Log.d("URL-click:" + urlSpan.getURL());
                if (onLinkClickedleListener != null) {
                    // Only the URL string goes to the listener; the listener decides what to open.
                    onLinkClickedleListener.onLinkClicked(urlSpan.getURL());
                }
            }
        };

        // The URLSpan is removed first because it is itself a ClickableSpan. If it stayed,
        // LinkMovementMethod could pick it instead of the new span and open the URL on its own.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 设置协议点击监听器
     */
    public void setOnLinkClickedleListener(OnLinkClickedleListener listener) {
        this.onLinkClickedleListener = listener;
    }

    /**
     * 协议点击的回调
     */
    public interface OnLinkClickedleListener {
        /**
         * Receives the href of the tapped link exactly as parsed from the HTML.
         */
        public void onLinkClicked(String url);
    }

    /**
     * 设置点击事件回调
     */
    public void setMessageListener(NoticeDialog.MessageListener messageListener) {
        // Listener for the checkbox: onSuccess(0, "") when checked, onFail("") when unchecked.
        this.messageListener = messageListener;
    }

}
