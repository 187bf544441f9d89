/*
 * Runs MainActivity under Robolectric with fake launcher entries and checks the grid it renders
 * and what a cell's share button does. install registers a ResolveInfo whose APK path points at a
 * temp file, so sharing has real bytes to copy. The test then checks the copied file, the send
 * intent wrapped in the started intent's EXTRA_INTENT, and the toast shown when copying fails.
 */
package com.valsabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Must run before the activity is built, because MainActivity reads the package manager only
     * in onCreate; the returned file can be deleted to make that app's APK unreadable.
     */
    File install(String packageName, String label, byte[] apk) throws Exception {
        File file = File.createTempFile(packageName, ".apk");
        Files.write(file.toPath(), apk);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.nonLocalizedLabel = label;
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.applicationInfo = new ApplicationInfo();
        resolveInfo.activityInfo.applicationInfo.publicSourceDir = file.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolveInfo);
        return file;
    }

    @Test
    public void listsLauncherAppsAndSharesTappedAppsApk() throws Exception {
        // Deleting the file at once keeps Notes in the list but makes its later copy fail.
        install("org.notes", "Notes", new byte[] {1, 2, 3}).delete();
        install("org.maps", "Maps", new byte[] {4, 5});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the content view is the RecyclerView that MainActivity set as its
        // content.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String names = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            names += ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText() + ",";
        }
        assertEquals("Notes,Maps,Share,", names);

        grid.getChildAt(1).findViewById(R.id.Share_img).performClick();
        // The copy is named after the app label, not the package, and goes into an APK folder on
        // external storage.
        File copy = new File(Environment.getExternalStorageDirectory(), "APK/Maps.apk");
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(copy.toPath()));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(List.of(send.getData()), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // The data URI uses the com.valsabex.provider authority and carries the APK MIME type.
        assertEquals("content://com.valsabex.provider/apk/Maps.apk application/vnd.android.package-archive",
                send.getData() + " " + send.getType());
        // Without the read grant the receiving app could not open the provider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Notes' APK is gone, so its copy fails.
        grid.getChildAt(0).findViewById(R.id.Share_img).performClick();
        assertEquals(activity.getString(R.string.msg), ShadowToast.getTextOfLatestToast());
    }
}
