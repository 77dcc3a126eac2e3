/*
 * Small static string helpers: UTF-8 conversion between strings, bytes and streams, hex encoding,
 * regex checks, and price conversion between fen and yuan. It also reorders login-type arrays so
 * that a given type comes last. The methods share no state, and each stands alone.
 */
package com.dh.framework.utils;

import android.text.TextUtils;

import com.dh.framework.exception.DHException;
import com.dh.logsdk.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Pattern;

public class DHTextUtils {

    private static final String TAG = "StringUtils";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * The stream holds the UTF-8 bytes of the input; a null input throws NullPointerException.
     */
    public static InputStream String2InpustStream(String inputStr) throws UnsupportedEncodingException {
        return new ByteArrayInputStream(inputStr.getBytes("UTF-8"));
    }

    /**
     * 字符编码转为字节
     */
    public static byte[] stringToByte(String data) {

        byte[] strByte = null;
        try {
            // Java guarantees that UTF-8 is supported, so the fallback to the platform default
            // charset only guards the checked exception.
            strByte = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            new DHException(e).log();
            strByte = data.getBytes();
        }

        return strByte;
    }

    /**
     * 字节解码为原始文本
     */
    public static String byteToString(byte[] data) {
        String text = null;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException:" + e.toString());
            text = new String(data);
        }
        return text;
    }

    /**
     * 字节解码为可读字符
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuilder sbuffer = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a signed byte such as -1 into 255, printed as ff; each byte
            // gives two lowercase hex digits.
            sbuffer.append(String.format("%02x", bytes[i] & 255));
        }

        return sbuffer.toString();
    }

    //    验证规则: 只允许英文字母、数字、@、点、下划线
    public static boolean isNumAndLetter(String str) {
        return isPattern(str, "^[0-9a-zA-Z@._]+$");
    }

    //    验证规则
    public static boolean isPattern(String str, String pattern) {
        // Compiles the pattern on every call and requires the whole string to match; a null str
        // throws.
        return Pattern.compile(pattern).matcher(str).matches();
    }

    /**
     * Returns true when every character equals the first, for example 111 or aaa. The input must
     * be non-empty, because charAt(0) is read before the loop.
     */
    public static boolean equalStr(String numOrStr) {
        boolean flag = true;
        char c0 = numOrStr.charAt(0);

        for (int i = 0; i < numOrStr.length(); i++) {
            if (c0 != numOrStr.charAt(i)) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    public static boolean isNum(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Accepts only non-empty strings of ASCII digits, so a leading sign or a decimal point
            // fails.
            return str.matches("^[0-9]*$");
        }
        return false;
    }

    /**
     * 判断url是否合法
     */
    public static boolean isUrl(String url) {
        return !isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 首字母大写
     */
    public static String toFirstLetterUpperCase(String str) {

        if (str != null && str.length() >= 1) {
            String first = str.substring(0, 1);
            str = first.toUpperCase(Locale.ENGLISH) + str.substring(1, str.length());
        }
        return str;
    }

    /**
     * 金额价格进行转换
     */
    public static float priceFenToYuan(int price) {
        // Divides fen by 100 through price * 100 / 10000: 150 fen gives 15000 / 10000 = 1.5 yuan.
        return Math.round(price * 100) / 10000f;
    }

    /**
     * 金额价格进行转换
     */
    public static int priceYuanToFen(float price) {
        // Rounds to the nearest whole fen, so 12.34 yuan becomes 1234 fen.
        return Math.round(price * 100);
    }
    
   /**
    * 公共    将esoul放到最后一个
    */
	public static String[] sortOverseaLoginType(String[] loginType) {		
		return sortTypes(loginType, "esoul");
	}
    
   /**
    * 公共    将dianhun放到最后一个
    */
   public static String[] sortDomsticLoginType(String[] loginType) {		
		return sortTypes(loginType, "dianhun");
	}
    

   /**
    * 将type移到数组末尾，不包含type时原样返回
    */
    private static String[] sortTypes(String[] loginType, String type) {

		String[] result = loginType;
		if (loginType != null && loginType.length > 0) {
			boolean isContain = false;
			for (String name : loginType) {
				if (type.equals(name)) {
					isContain = true;
				}
			}

			if (isContain) {
				// A fresh array is built only when type is present, and the input is left
				// untouched. With type dianhun, [a, dianhun, b] becomes [a, b, dianhun].
				result = new String[loginType.length];
				int num = 0;
				for (String name : loginType) {
					if (!type.equals(name)) {
						result[num++] = name;
					}
				}
				// The last slot is filled explicitly because the copy loop skips type and leaves
				// that slot empty.
				result[loginType.length - 1] = type;
			}
		}
		return result;
	}

}
