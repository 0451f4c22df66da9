package unnamed;

import ai.minovel.provider.AppReleaseManifest;

import android.content.Context;

import java.io.File;

import kotlinx.serialization.json.Json;
import okhttp3.OkHttpClient;

/**
 * The app update: BackgroundTask stage 0 reads the manifest from the update server with these
 * members and ProviderJob kind 0 downloads and verifies the APK it names.
 */
public final class UpdateChecker {
    public final Context context;
    public final Json json;
    public final OkHttpClient httpClient;
    /** The last APK that passed the size and SHA-256 checks, and its manifest. */
    public volatile File downloadedApk;
    public volatile AppReleaseManifest downloadedManifest;

    public UpdateChecker(Context context, Json json, OkHttpClient httpClient) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        this.json = json;
        this.httpClient = httpClient;
    }

    public UpdateChecker(Context context) {
        this(context, ManifestValidator.json, HostOverride.client(context));
    }

    /** Records a verified APK, which is then ready to install. */
    public static void onApkDownloaded(UpdateChecker checker, File apk, AppReleaseManifest manifest) {
        checker.downloadedApk = apk;
        checker.downloadedManifest = manifest;
    }
}
