package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.cocos2dx.lua.td.TdActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuaFuncCallActivityTest {

    @Test
    public void startCopiesShareImageOnlyToMountedStorage() throws Exception {
        File copy = new File(Environment.getExternalStorageDirectory(), "com.albelio/share/brand.png");
        Robolectric.buildActivity(DefaultPayActivity.class).setup();
        Thread.sleep(200);
        assertFalse(copy.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TdActivity activity = Robolectric.buildActivity(TdActivity.class).setup().get();
        byte[] asset;
        try (InputStream in = activity.getAssets().open("share/brand.png")) {
            asset = in.readAllBytes();
        }
        Jobs.await(() -> copy.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }
}
