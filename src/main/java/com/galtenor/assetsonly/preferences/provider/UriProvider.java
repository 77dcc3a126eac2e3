/*
 * Builds preference content URIs on top of two base URIs, a normal one and a backup one, which
 * PreferenceUris resolves once in the constructor. Callers get a Builder from newBuilder, set any
 * of the category, item, backup flag and backup mode, then call build. Each Builder constructor
 * also rewrites the provider's shared context, so creating one builder changes the context that
 * later builders receive.
 */
package com.galtenor.assetsonly.preferences.provider;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.galtenor.assetsonly.preferences.backup.BackupSettings;

class UriProvider {
    private final Uri uri;
    private Context context;
    private final Uri backupUri;

    public UriProvider(Context context) {
        this.context = context;
        this.uri = PreferenceUris.getUri(context);
        this.backupUri = PreferenceUris.getBackupUri(context);
    }

    public Builder newBuilder() {
        return new Builder(this.context);
    }

    public Uri getUri() {
        return this.uri;
    }

    public final class Builder {
        private boolean backup;
        private String category;
        private String item;
        private BackupSettings.BackupMode type = BackupSettings.BackupMode.UNDEFINED;

        public Builder(Context context) {
            // Replaces the provider's context with the application context when one is available
            if (!(context instanceof Application)) {
                // When the context has no application context, the constructor returns early and
                // the provider's context stays as it was.
                if (context.getApplicationContext() == null) {
                    return;
                }
                context = context.getApplicationContext();
            }
            UriProvider.this.context = context;
        }

        public Uri build() {
            // The backup flag picks the base URI. For example, with category "a", item "b" and
            // type USER, the result is base/a/b?backup=true.
            Uri.Builder builder = (this.backup ? UriProvider.this.backupUri : UriProvider.this.uri).buildUpon();
            if (this.category != null) {
                builder.appendPath(this.category);
            }
            if (this.item != null) {
                builder.appendPath(this.item);
            }
            // UNDEFINED adds no query parameter, and any mode other than USER yields "false".
            if (this.type != BackupSettings.BackupMode.UNDEFINED) {
                builder.appendQueryParameter("backup", BackupSettings.BackupMode.USER.equals(this.type) ? "true" : "false");
            }
            return builder.build();
        }

        public Builder setType(BackupSettings.BackupMode backupMode) {
            this.type = backupMode;
            return this;
        }

        public Builder setItem(String item) {
            this.item = item;
            return this;
        }

        public Builder setBackup(boolean backup) {
            this.backup = backup;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }
    }
}
