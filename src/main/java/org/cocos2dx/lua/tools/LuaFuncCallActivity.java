/*
 * A base Cocos2d-x activity that gives Lua static helpers for starting the plugin proxy and for
 * confirming and downloading an update package. On creation it also copies the bundled share
 * images from assets to external storage. onCreate sets the static activity field, and every
 * static helper reads it, so the helpers need an instance to have been created. The image copy
 * runs on a separate thread, off the UI thread.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import com.albelio.dfhbase.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.plugin.PluginProxy;

public class LuaFuncCallActivity extends Cocos2dxActivity {

    private static final String SHARE_FOLDER = "/com.albelio/share/";

    /**
     * Each name is read from the "share/" assets directory and written under SHARE_FOLDER with the
     * same file name.
     */
    private static final String[] FIXED_SHARE_IMGS = {"brand.png"};

    /**
     * Read once when the class loads, so a later change to the external storage directory is not
     * picked up.
     */
    private static final String SDCARD_ROOT = Environment
            .getExternalStorageDirectory().getPath();

    private static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Runs after activity is set because the copy thread opens assets through the static
        // activity field.
        initShareFolder(FIXED_SHARE_IMGS);
    }

    public static void startPluginService(String pluginServiceVersion, String wx_app_id,
                                          String wx_mch_id, String wx_api_key, String qq_app_id, String webpage_url,
                                          String shareTitle, String shareSummary, String hostPackageName) {
        // Integer.parseInt throws NumberFormatException on a non-numeric version string, and
        // PluginProxy.init is then never reached.
        PluginProxy.init(activity, Integer.parseInt(pluginServiceVersion), wx_app_id,
                wx_mch_id, wx_api_key, qq_app_id, webpage_url,
                shareTitle, shareSummary, hostPackageName);
    }

    public static void downloadApk(final String down_url, final String resumeFromBreak) {
        LogCxx.i("downLoadApk", "down_url" + down_url);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.Update).setMessage(R.string.InstallNew);
                builder.setPositiveButton(R.string.Confirm,
                        new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog,
                                                      int which) {
                                // The download starts only after the user confirms.
                                // Boolean.parseBoolean returns true only for "true" in any letter
                                // case, so any other text, including null, turns resume-from-break
                                // off.
                                new DownloadFile(activity)
                                        .downloadFile(
                                                down_url,
                                                Boolean.parseBoolean(resumeFromBreak));
                            }
                        });
                builder.create().show();
            }
        });
    }

    // 将assets中的分享图片复制到SD卡
    private void initShareFolder(final String[] imgNames) {
        final File shareFolderPath = new File(SDCARD_ROOT + SHARE_FOLDER);

        // If external storage is not mounted, no folder is made and nothing is copied.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            if (!shareFolderPath.exists()) {
                shareFolderPath.mkdirs();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (String img_name : imgNames) {
                        final File file = new File(shareFolderPath, img_name);
                        if (file.exists()) {
                            // An existing file ends the whole loop, so names later in the list are
                            // not checked. With the single fixed name, this only skips a copy
                            // already made.
                            break;
                        } else {
                            try (InputStream ins = activity.getAssets().open(
                                        "share/" + img_name);
                                 FileOutputStream fos = new FileOutputStream(file)) {
                                byte[] buffer = new byte[1024];
                                int l;
                                // Copies in 1024-byte chunks until read returns -1. A missing
                                // asset or a write error is only printed, and the loop moves on to
                                // the next name.
                                while ((l = ins.read(buffer)) != -1) {
                                    fos.write(buffer, 0, l);
                                }
                                fos.flush();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        }
    }
}
