package com.galtenor.assetsonly.preferences.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galtenor.assetsonly.preferences.backup.BackupSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UriProviderTest {

    @Test
    public void buildsCategoryItemAndBackupQuery() {
        Context ctx = RuntimeEnvironment.getApplication();
        UriProvider provider = new UriProvider(ctx);
        String base = "content://" + ctx.getPackageName() + ":com.galtenor.assetsonly.preferences/";

        assertEquals(base + "backup/category/item?backup=true", provider.newBuilder().setBackup(true)
                .setCategory("category").setItem("item").setType(BackupSettings.BackupMode.USER).build().toString());
        assertEquals(base + "preferences/category?backup=false", provider.newBuilder().setCategory("category")
                .setType(BackupSettings.BackupMode.DEVICE).build().toString());
        assertEquals(provider.getUri(), provider.newBuilder().build());
    }
}
