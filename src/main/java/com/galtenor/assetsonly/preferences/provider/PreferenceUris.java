package com.galtenor.assetsonly.preferences.provider;

import android.content.Context;
import android.net.Uri;

/**
 * 配置 ContentProvider 的 URI: content://包名:com.galtenor.assetsonly.preferences/preferences 和 /backup
 */
class PreferenceUris {

    private static Uri base(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ":com.galtenor.assetsonly.preferences");
    }

    static Uri getUri(Context context) {
        return Uri.withAppendedPath(base(context), "preferences");
    }

    static Uri getBackupUri(Context context) {
        return Uri.withAppendedPath(base(context), "backup");
    }
}
