package com.dh.log.base.util;

import android.content.Context;

import com.dh.log.DHBaseInfo;
import com.dh.log.callback.DHHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DHUtils {

    /** 日志字段中不能出现的字符: 控制字符、引号、反斜杠、分隔符 */
    private static final Pattern EX_CHAR = Pattern.compile("[\\p{Cntrl}\"'\\\\,;|]");

    /**
     * 由 DHBaseInfo 子类的 Context 构造方法创建实例, 把其字段填入 out
     */
    public static void pushInfo(Class<?> baseInfo, JSONObject out, Object context) throws Exception {
        DHBaseInfo info = (DHBaseInfo) baseInfo.getConstructor(Context.class).newInstance(context);
        info.pairValue(out);
    }

    /**
     * 同步POST JSON
     */
    public static void syncPost(Context context, String url, String body, DHHttpCallBack<String> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while (is != null && (len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            String answer = bos.toString("UTF-8");
            if (code == HttpURLConnection.HTTP_OK) {
                callBack.onSuccess(answer);
            } else {
                callBack.onFailure(null, code, answer);
            }
        } catch (Exception e) {
            callBack.onFailure(e, -1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 是否含有日志字段不允许的字符
     */
    public static boolean compileExChar(String str) {
        return str != null && EX_CHAR.matcher(str).find();
    }
}
