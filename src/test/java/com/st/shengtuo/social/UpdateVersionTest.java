/*
 * Checks the update screen's check, download and install gate. With no newer version the button
 * reads latest and is disabled. After 1.0.1 is published with placeholder bytes, the button is
 * enabled and a tap first asks for the unknown-sources setting. The download then completes, but
 * the package manager is faked to report the archive signed by another key, so only a failure
 * toast follows. Once the archive reports the app's own signer, the installer view intent is
 * started. The finally block restores the published version.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.widget.TextView;
import com.st.shengtuo.AppVariate;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.UpdateVersionActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import stubserver.StubServer;

/** The update screen (UpdateVersionActivity, which nothing opens, from its Intent). */
public class UpdateVersionTest extends SocialTestBase {

    @Test
    public void newerVersionIsDownloadedAndOnlyAnAlikeSignedOneGoesToTheInstaller() throws Exception {
        UpdateVersionActivity current = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        TextView latest = current.findViewById(R.id.tv_update);
        // The first screen is built before anything newer is published, so the check finds nothing
        // to offer.
        waitFor(() -> current.getString(R.string.already_the_latest_version).equals(latest.getText().toString()));
        assertFalse(latest.isEnabled());

        // These bytes are no real APK; the signer comes from the faked archive info, and the bytes
        // serve only the comparison after download.
        byte[] apk = "newer build".getBytes(StandardCharsets.UTF_8);
        StubServer.publishApp("1.0.1", apk);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            UpdateVersionActivity up = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
            TextView update = up.findViewById(R.id.tv_update);
            // The button becomes enabled once the asynchronous check finds 1.0.1.
            waitFor(update::isEnabled);
            assertEquals(up.getString(R.string.to_update), update.getText().toString());

            // the platform reads the downloaded file as signed by another key
            ShadowPackageManager pm = shadowOf(up.getPackageManager());
            Signature ours = new Signature("0a0b0c");
            // Gives the installed app a known signature to compare the archive's against.
            pm.getInternalMutablePackageInfo(up.getPackageName()).signatures = new Signature[]{ours};
            // The download lands at update.apk in the external files directory, as the byte check
            // below confirms.
            File target = new File(up.getExternalFilesDir(null), "update.apk");
            // Any archive at that path is reported as signed by a different key.
            pm.setPackageArchiveInfo(target.getPath(), archive(up, new Signature("0d0e0f")));
            click(update);
            // The first tap only requests the unknown-sources setting, started for a result.
            ShadowActivity.IntentForResult settings = shadowOf(up).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
            // Drains one plain start so that the null check below sees only starts made after the
            // download.
            shadowOf(up).getNextStartedActivity();
            pm.setCanRequestPackageInstalls(true);
            // Delivers RESULT_OK as if the user came back from settings, after the permission is
            // granted.
            shadowOf(up).receiveResult(settings.intent, Activity.RESULT_OK, null);
            // The signature mismatch ends in the failure toast, not an install.
            waitFor(() -> up.getString(R.string.update_download_fail).equals(toast()));
            // The file on disk holds exactly the published bytes.
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
            assertNull(shadowOf(up).getNextStartedActivity());

            // The archive now reports the same signer as the app, so the next tap should reach the
            // installer.
            pm.setPackageArchiveInfo(target.getPath(), archive(up, ours));
            click(update);
            waitFor(() -> up.getString(R.string.update_download_success).equals(toast()));
            Intent install = shadowOf(up).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The install intent views the file with the APK MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Publishes 1.0.0 again with no file, so later tests see no newer version.
            StubServer.publishApp("1.0.0", null);
            AppVariate.INSTANCE.setUpdate(false); // the next test is a fresh start of the app
        }
    }

    /**
     * Builds just the package name and signer, which is all the faked archive lookup returns here.
     */
    private static PackageInfo archive(Activity app, Signature signer) {
        PackageInfo p = new PackageInfo();
        p.packageName = app.getPackageName();
        p.signatures = new Signature[]{signer};
        return p;
    }
}
