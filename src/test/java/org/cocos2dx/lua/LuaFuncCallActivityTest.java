/*
 * Robolectric tests of LuaFuncCallActivity's static entry points: copying a bundled share image to
 * external storage, starting a host package's plugin service, and asking before downloading and
 * installing an update. Work that finishes on other threads is waited for with await, which polls
 * a condition and drains the main looper between tries. logged checks ShadowLog output and is
 * shared with PaymentChannelTest.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lua.plugin.PluginProxy;
import org.cocos2dx.lua.td.TdActivity;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaFuncCallActivityTest {

    @Test
    public void startCopiesShareImageOnlyToMountedStorage() throws Exception {
        // SDCARD_ROOT is private, so it is read by reflection; the test then checks the copy at
        // the same path the activity writes to.
        Field root = LuaFuncCallActivity.class.getDeclaredField("SDCARD_ROOT");
        root.setAccessible(true);
        File copy = new File(root.get(null) + "/com.albelio/share/brand.png");
        // Removes a copy left by an earlier run, so the first assertion cannot pass or fail on
        // stale data.
        copy.delete();
        // Before storage is marked mounted, setting up an activity must not create the copy.
        Robolectric.buildActivity(DefaultPayActivity.class).setup();
        assertFalse(copy.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(TdActivity.class).setup();
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/share/brand.png"));
        // The copy may finish off the main thread, so the test waits until its length equals the
        // asset's and only then compares the bytes.
        await(() -> copy.length() == asset.length);
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void startPluginServiceStartsHostServiceWithValues() {
        Activity activity = Robolectric.buildActivity(DefaultPayActivity.class).setup().get();
        // The version goes in as the string "2" and must arrive as the int extra 2. The other
        // eight strings must come out unchanged under their own keys.
        LuaFuncCallActivity.startPluginService("2", "wx", "mch", "wkey", "qq", "http://w", "title", "sum", "com.host");
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(PluginProxy.ACTION_PLUGIN_SERVICE, intent.getAction());
        assertEquals("com.host", intent.getPackage());
        assertEquals(2, intent.getIntExtra("pluginServiceVersion", 0));
        String[] names = {"wxAppId", "wxMchId", "wxApiKey", "qqAppId", "webpageUrl", "shareTitle", "shareSummary",
                "hostPackageName"};
        assertEquals(List.of("wx", "mch", "wkey", "qq", "http://w", "title", "sum", "com.host"),
                Arrays.stream(names).map(intent::getStringExtra).toList());
    }

    @Test
    public void downloadApkAsksThenDownloadsOrResumesAndOpensInstallerButNotOnHttpError() throws Exception {
        // The test file is 100000 bytes: zeros in the first half and 7s from offset 50000 on. A
        // resumed file joined at the wrong offset therefore no longer matches.
        byte[] apk = new byte[100000];
        Arrays.fill(apk, 50000, apk.length, (byte) 7);
        List<String> ranges = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            List<String> range = exchange.getRequestHeaders().getOrDefault("Range", List.of());
            ranges.addAll(range);
            // Strips every non-digit from the Range value, so "bytes=60000-" gives 60000 and the
            // reply is a 206 with the last 40000 bytes. With no Range header the reply is a 200
            // with all 100000 bytes.
            int from = range.isEmpty() ? 0 : Integer.parseInt(range.get(0).replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range.isEmpty() ? 200 : 206, apk.length - from);
            exchange.getResponseBody().write(apk, from, apk.length - from);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(DefaultPayActivity.class).setup().get();
        // This is the path DownloadFile derives from the URL's last segment.
        File file = new File(Environment.getExternalStorageDirectory(), "com.albelio/game.apk");

        // In the first pass resume is off, so no Range header is sent and the whole file is
        // written.
        AlertDialog dialog = confirmDownload(url + "game.apk", "false");
        assertEquals("Update", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(com.albelio.dfhbase.R.string.InstallNew), shadowOf(dialog).getMessage());
        assertEquals("Confirm", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        Intent installer = awaitInstaller(activity);
        assertTrue(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive").filterEquals(installer));
        // The flags must be exactly NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, installer.getFlags());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // Leaves only the first 60000 bytes on disk, as after an interrupted download. The resumed
        // download must request the rest and append it.
        Files.write(file.toPath(), Arrays.copyOf(apk, 60000));
        confirmDownload(url + "game.apk", "true");
        awaitInstaller(activity);
        // Only the resumed request carried a Range header; the first pass sent none.
        assertEquals(List.of("bytes=60000-"), ranges);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // No server context matches /missing.apk, so the server answers 404. DownloadFile must
        // then log the error and start no activity.
        confirmDownload(url + "missing.apk", "false");
        await(() -> logged("DownloadFile", "HTTP 404"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.stop(0);
    }

    /**
     * Draining the main looper lets the confirmation dialog show; clicking its positive button is
     * what starts the download.
     */
    private static AlertDialog confirmDownload(String url, String resume) {
        LuaFuncCallActivity.downloadApk(url, resume);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static Intent awaitInstaller(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand back the intent it took off the queue.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Checks the condition up to 101 times, 50 ms apart (about 5 s). It drains the main looper
     * before each retry so that posted work such as install runs, and fails the test if the
     * condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean finished = done.getAsBoolean();
        for (int i = 0; i < 100 && !finished; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            finished = done.getAsBoolean();
        }
        assertTrue(finished);
    }

    static boolean logged(String tag, String text) {
        // Matches a substring against every message ShadowLog holds for the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
