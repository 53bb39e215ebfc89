/*
 * Installs two fake packages whose files have known sizes and opens the fourth tab of the main
 * screen. It checks that each app's tile shows its size, and that tapping a tile opens an info
 * dialog with the app's name, path and size under the apps title colour.
 */
package com.calvelin.playone;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import static com.calvelin.playone.AppRunner.dialogText;
import static com.calvelin.playone.ImagesTest.text;
import static com.calvelin.playone.ImagesTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    /**
     * Registers a package with Robolectric's package manager, labelled with the given name, whose
     * sourceDir points at a new file of the given size under apps/. The listed size can only come
     * from that file, which is returned for path checks.
     */
    private static File install(String name, int size) throws Exception {
        File apk = AppRunner.file("apps/" + name + ".apk", size);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }

    @Test
    public void theAppsTabListsInstalledAppsWithSizesAndInfo() throws Exception {
        // 1536 * 1024 = 1572864 bytes, exactly 1.5 MiB, is expected as "1.50 MB". Beta's 2621440
        // bytes is 2.5 * 1048576, hence "2.50 MB".
        File alpha = install("Alpha", 1536 * 1024);
        install("Beta", 2621440);
        Map<String, View> apps = tiles(AppRunner.shownInTab(AppRunner.start(), 3).getView().findViewById(R.id.recycler_view));
        assertEquals("1.50 MB", text(apps.get("Alpha"), R.id.tv_file_size));
        assertEquals("2.50 MB", text(apps.get("Beta"), R.id.tv_file_size));

        apps.get("Alpha").performClick();
        assertEquals("Alpha", dialogText(R.id.tv_file_name));
        assertEquals(alpha.getPath(), dialogText(R.id.tv_file_path));
        assertEquals("1.50 MB", dialogText(R.id.tv_file_size));
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(R.color.color_apps_status_bar, shadowOf(title.getBackground()).getCreatedFromResId());
    }
}
