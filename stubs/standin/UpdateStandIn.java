package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the update server (api.updates.example): a part of {@link GatewayStandIn} that
 * publishes one release. It builds a small APK (a zip holding a manifest text with the version
 * and 20,000 bytes of code drawn from the version), computes its size and SHA-256, and serves
 * GET /downloads/android/latest.json (the release manifest, snake_case, with
 * https://api.updates.example/... URLs that the host setting sends to the stand-in) and GET of the
 * APK's path.
 */
public final class UpdateStandIn {
    public static final String HOST = "https://api.updates.example";
    public static final String MANIFEST_PATH = "/downloads/android/latest.json";

    public final long versionCode;
    public final String versionName;
    public final String apkPath;
    /** The APK as published: its size and SHA-256 are what the manifest announces. */
    public final byte[] apk;
    public final String sha256;
    /** The bytes served at apkPath; the published APK unless {@link #tamperApk} changed them. */
    private volatile byte[] served;

    public UpdateStandIn(GatewayStandIn standIn, long versionCode, String versionName) throws IOException {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkPath = "/downloads/android/acme-provider-" + versionCode + ".apk";
        this.apk = buildApk(versionCode, versionName);
        this.sha256 = sha256Hex(apk);
        this.served = apk;
        standIn.route("GET", MANIFEST_PATH, request -> GatewayStandIn.Response.json(200, manifestJson()));
        standIn.route("GET", apkPath,
                request -> new GatewayStandIn.Response(200, "application/vnd.android.package-archive", served));
    }

    /** The release manifest as the update server publishes it. */
    public String manifestJson() {
        return "{\"version_code\":" + versionCode
                + ",\"version_name\":\"" + versionName + "\""
                + ",\"apk_url\":\"" + HOST + apkPath + "\""
                + ",\"size_bytes\":" + apk.length
                + ",\"sha256\":\"" + sha256 + "\""
                + ",\"minimum_sdk\":31}";
    }

    /** Serves the APK with one byte changed (same size), so it no longer matches the manifest's SHA-256. */
    public void tamperApk() {
        byte[] changed = apk.clone();
        changed[changed.length / 2] ^= 0x5a;
        served = changed;
    }

    private static byte[] buildApk(long versionCode, String versionName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"ai.minovel.provider\" versionCode=\"" + versionCode
                    + "\" versionName=\"" + versionName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[20_000];
            new Random(versionCode).nextBytes(code);
            zip.write(code);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String sha256Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
