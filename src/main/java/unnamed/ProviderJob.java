/*
 * Runs one of four provider tasks inside a Kotlin suspend lambda: a verified APK update download,
 * a batch of text embeddings, Tesseract OCR on an uploaded image, or Whisper transcription of an
 * audio file. The coroutine machinery calls invoke, which uses create to copy the job with its
 * kind and three inputs and then runs invokeSuspend with Unit. A switch on kind in invokeSuspend
 * picks the task, and each branch either returns its finished value directly or throws. Rejected
 * requests go through Errors.fail or Errors.badInput, while transcription problems throw
 * TranscriptionException. Every throwable leaves through the final catch unchanged.
 */
package unnamed;

import ai.minovel.provider.AppReleaseManifest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.googlecode.tesseract.android.TessBaseAPI;

import dev.ffmpegkit.whisper.Whisper;
import dev.ffmpegkit.whisper.TranscriptionException;
import dev.ffmpegkit.whisper.WhisperConfig;
import dev.ffmpegkit.whisper.WhisperJNI;
import dev.ffmpegkit.whisper.WhisperModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlinx.serialization.json.JsonPrimitive;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlin.io.CloseableKt;

/**
 * A single suspend lambda serves four jobs. The kind picks the job and fixes the types of the
 * three inputs: 0 downloads a release APK, 1 builds an embeddings response, 2 runs OCR on a base64
 * image, and any other value transcribes an audio file.
 */
public final class ProviderJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * Meaning depends on kind: 0 takes the release manifest, the UpdateChecker and a progress
     * callback; 1 the embedder, the request JSON and the model name; 2 the request JSON, the
     * Dispatcher and the model name; any other kind the Whisper model, the audio path and the
     * config.
     */
    public final Object input1;
    public final Object input2;
    public final Object input3;

    public ProviderJob(Object input1, Object input2, Object input3, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
    }

    /**
     * Returns a fresh job with the same kind and inputs bound to the given continuation; the casts
     * check that each input has the type its kind expects, so a mismatch fails here with
     * ClassCastException rather than partway through a task.
     */
    @Override // unnamed.SuspendLambda
    public final Continuation create(Continuation continuation, Object obj) {
        int i = kind;
        Object input3 = this.input3;
        Object input2 = this.input2;
        Object input1 = this.input1;
        switch (i) {
            case 0:
                return new ProviderJob((AppReleaseManifest) input1, (UpdateChecker) input2, (BenchmarkCallback) input3, continuation, 0);
            case 1:
                return new ProviderJob((MiniLmEmbedder) input1, (JsonObject) input2, (String) input3, continuation, 1);
            case 2:
                return new ProviderJob((JsonObject) input1, (Dispatcher) input2, (String) input3, continuation, 2);
            default:
                return new ProviderJob((WhisperModel) input1, (String) input2, (WhisperConfig) input3, continuation, 3);
        }
    }

    /**
     * Each branch runs to completion here, returning its value or throwing, and every throwable
     * passes through the catch at the end unchanged.
     */
    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object input) {
        try {
            int i = kind;
            Object input1 = this.input1;
            Object input3 = this.input3;
            long received = 0L;
            Object input2 = this.input2;
            TaskResult result = null;
            switch (i) {
                case 0: {
                    // input is the resumed result; throwOnFailure rethrows it if it carries a
                    // failure, so a failed resume never starts the download.
                    ResultKt.throwOnFailure(input);
                    AppReleaseManifest manifest = (AppReleaseManifest) input1;
                    // The manifest is checked before its version, URL, size or hash are used.
                    ManifestValidator.validate(manifest);
                    long versionCode = manifest.getVersionCode();
                    UpdateChecker provider = (UpdateChecker) input2;
                    Context appContext = provider.context;
                    // Only a versionCode strictly newer than the installed package proceeds; an
                    // equal or older one falls through to the already-installed report below.
                    if (versionCode > appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).getLongVersionCode()) {
                        File file = new File(appContext.getCacheDir(), "updates");
                        file.mkdirs();
                        File apkFile = new File(file, "acme-provider-" + manifest.getVersionCode() + ".apk");
                        // Bytes go to the .part file and are renamed to the .apk name only after
                        // the size and checksum checks pass, so a file with the final name is
                        // never partly written or unverified.
                        File partFile = new File(file, "acme-provider-" + manifest.getVersionCode() + ".apk.part");
                        // Leftovers from an earlier attempt at the same version are removed so the
                        // new download starts from an empty file.
                        apkFile.delete();
                        partFile.delete();
                        try {
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(manifest.getApkUrl());
                            requestBuilder.method("GET", null);
                            Request request = requestBuilder.build();
                            OkHttpClient client = provider.httpClient;
                            // execute blocks until the response headers arrive; the body is then
                            // read in this same call.
                            Response response = client.newCall(request).execute();
                            BenchmarkCallback progress = (BenchmarkCallback) input3;
                            try {
                                if (!response.isSuccessful()) {
                                    throw new IllegalStateException("Could not download APK: server returned code " + response.code() + ".");
                                }
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    throw new IllegalStateException("Server returned an empty APK.");
                                }
                                long contentLength = responseBody.contentLength();
                                // contentLength is -1 when the server sends no length, which skips
                                // this early check; the per-chunk and final size checks still
                                // apply.
                                if (contentLength >= 0 && contentLength != manifest.getSizeBytes()) {
                                    throw new IllegalArgumentException("APK size does not match the manifest.");
                                }
                                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                InputStream stream = responseBody.source().inputStream();
                                try {
                                    FileOutputStream out = new FileOutputStream(partFile);
                                    try {
                                        byte[] buffer = new byte[8192];
                                        int lastPercent = -1;
                                        while (true) {
                                            // Checked before each 8192-byte read so cancelling the
                                            // coroutine stops the download between chunks; the
                                            // CancellationException reaches the outer catch, which
                                            // deletes both files.
                                            JobKt.ensureActive(getContext());
                                            int read = stream.read(buffer);
                                            if (read < 0) {
                                                break;
                                            }
                                            received += (long) read;
                                            // Checked before hashing or writing, so an oversized
                                            // body never gets past the declared size; with a
                                            // declared size of zero the first byte read throws,
                                            // which also keeps the percent division below from
                                            // dividing by zero.
                                            if (received > manifest.getSizeBytes()) {
                                                throw new IllegalArgumentException("APK exceeded the declared size.");
                                            }
                                            digest.update(buffer, 0, read);
                                            out.write(buffer, 0, read);
                                            // Whole percent of the declared size, for example 8192
                                            // of 16384 bytes gives 50; the callback fires only
                                            // when this number changes, not once per chunk.
                                            int percent = RangesKt.coerceIn((int) ((100 * received) / manifest.getSizeBytes()), 0, 100);
                                            if (percent != lastPercent) {
                                                progress.invoke(new Integer(percent));
                                                lastPercent = percent;
                                            }
                                        }
                                        // Forces the written bytes to storage before the file is
                                        // closed and renamed.
                                        out.getFD().sync();
                                    } catch (Throwable writeError) {
                                        // closeFinally closes the file while keeping writeError as
                                        // the error thrown, with any close failure added as
                                        // suppressed.
                                        CloseableKt.closeFinally(out, writeError);
                                        throw writeError;
                                    }
                                    out.close();
                                } catch (Throwable streamError) {
                                    CloseableKt.closeFinally(stream, streamError);
                                    throw streamError;
                                }
                                stream.close();
                                // Catches a body that ended early; the loop only guards against
                                // too many bytes.
                                if (received != manifest.getSizeBytes()) {
                                    throw new IllegalArgumentException("APK download was incomplete.");
                                }
                                // Lowercase hex form of the SHA-256 digest
                                StringBuilder hex = new StringBuilder();
                                // %02x on a Byte prints its unsigned two-digit value, so -1
                                // becomes ff and each byte adds exactly two characters.
                                for (byte value : digest.digest()) {
                                    hex.append(String.format("%02x", Byte.valueOf(value)));
                                }
                                // The comparison ignores case, so an uppercase hash in the
                                // manifest still matches.
                                if (!hex.toString().equalsIgnoreCase(manifest.getSha256())) {
                                    throw new IllegalArgumentException("APK checksum does not match.");
                                }
                            } catch (Throwable responseError) {
                                CloseableKt.closeFinally(response, responseError);
                                throw responseError;
                            }
                            response.close();
                            // renameTo reports failure by returning false rather than throwing,
                            // hence the explicit check.
                            if (!partFile.renameTo(apkFile)) {
                                throw new IllegalArgumentException("Could not prepare the APK for installation.");
                            }
                            // The checker hears about the file only once it is complete, verified
                            // and under its final name.
                            UpdateChecker.onApkDownloaded(provider, apkFile, manifest);
                            return apkFile;
                        } catch (Throwable error) {
                            // Any failure from the request onward, including cancellation and a
                            // checksum mismatch, leaves neither file behind.
                            partFile.delete();
                            apkFile.delete();
                            throw error;
                        }
                    }
                    // Reached when the manifest version is not newer than the installed one.
                    Errors.fail("This version is already installed.");
                    return null;
                }
                case 1: {
                    ResultKt.throwOnFailure(input);
                    MiniLmEmbedder embedder = (MiniLmEmbedder) input1;
                    // input may be a single string or an array of strings; a lone string becomes a
                    // one-item batch.
                    JsonElement element = ((JsonObject) input2).get("input");
                    List list;
                    if (element instanceof JsonPrimitive) {
                        list = CollectionsKt.listOf(((JsonPrimitive) element).getContent());
                    } else {
                        if (!(element instanceof JsonArray)) {
                            if (element != null && !element.equals(JsonNull.INSTANCE)) {
                                Errors.badInput("input must be a string or string array");
                                return null;
                            }
                            Errors.badInput("input is missing");
                            return null;
                        }
                        Iterable iterable = (Iterable) element;
                        ArrayList texts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (JsonElement item : (Iterable<JsonElement>) iterable) {
                            // getJsonPrimitive throws for an array item that is an object or
                            // array, so nested values are rejected.
                            texts.add(JsonElementKt.getJsonPrimitive(item).getContent());
                        }
                        list = texts;
                    }
                    // A batch must hold between 1 and 64 texts, and no text may be empty or
                    // whitespace only.
                    if (!list.isEmpty() && list.size() <= 64) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (StringsKt.isBlank((String) iterator.next())) {
                                Errors.fail("input batch is invalid");
                                return null;
                            }
                        }
                        ArrayList vectors = new ArrayList<>(list.size());
                        long nanoTime = System.nanoTime();
                        Iterator textIterator = list.iterator();
                        long tokens = 0L;
                        while (textIterator.hasNext()) {
                            String text = (String) textIterator.next();
                            // The tokenizer is read for each text; a missing one is reported
                            // through Errors.fail and any vectors already computed are dropped.
                            WordPieceTokenizer tokenizer = embedder.tokenizer;
                            if (tokenizer == null) {
                                Errors.fail("Required value was null.");
                                return null;
                            }
                            TokenBatch encoded = tokenizer.tokenize(text);
                            // Token counts of all texts are summed and reported as both prompt and
                            // total tokens.
                            tokens += encoded.tokenCount;
                            vectors.add(embedder.embed(encoded));
                        }
                        // Elapsed time covers tokenizing and embedding the whole batch, in
                        // milliseconds.
                        double elapsedMs = (System.nanoTime() - nanoTime) / 1E06;
                        String model = (String) input3;
                        LinkedHashMap map = new LinkedHashMap<>();
                        Chains.putString("list", "object", map);
                        Chains.putString(model, "model", map);
                        ArrayList data = new ArrayList<>();
                        // Entries are numbered from 0 in the same order as the input texts.
                        int index = 0;
                        for (Object vector : vectors) {
                            float[] values = (float[]) vector;
                            LinkedHashMap entry = new LinkedHashMap<>();
                            Chains.putString("embedding", "object", entry);
                            entry.put("index", JsonElementKt.JsonPrimitive(new Integer(index)));
                            ArrayList numbers = new ArrayList<>();
                            for (float f : values) {
                                numbers.add(JsonElementKt.JsonPrimitive(new Float(f)));
                            }
                            entry.put("embedding", new JsonArray(numbers));
                            data.add(new JsonObject(entry));
                            index++;
                        }
                        map.put("data", new JsonArray(data));
                        Map usageMap = new LinkedHashMap<>();
                        usageMap.put("prompt_tokens", JsonElementKt.JsonPrimitive(new Long(tokens)));
                        usageMap.put("total_tokens", JsonElementKt.JsonPrimitive(new Long(tokens)));
                        map.put("usage", new JsonObject(usageMap));
                        // The body holds the model name, one embedding entry per text under data,
                        // and a usage object.
                        String body = new JsonObject(map).toString();
                        Map usage = new LinkedHashMap<>();
                        usage.put("prompt_tokens", JsonElementKt.JsonPrimitive(new Long(tokens)));
                        usage.put("total_tokens", JsonElementKt.JsonPrimitive(new Long(tokens)));
                        JsonObject usageObject = new JsonObject(usage);
                        // Throughput in vectors per second, for example 4 texts in 20 ms gives
                        // 200; zero elapsed time reports 0 instead of dividing by zero.
                        TaskMetrics stats = new TaskMetrics(elapsedMs, tokens, vectors.size(), elapsedMs > 0.0 ? list.size() * 1000.0 / elapsedMs : 0.0, "vectors/s");
                        return new TaskResult("application/json", body, usageObject, stats);
                    }
                    Errors.fail("input batch is invalid");
                    return null;
                }
                case 2: {
                    ResultKt.throwOnFailure(input);
                    JsonObject body = (JsonObject) input1;
                    // image_base64 is preferred; data_base64 is read only when the first key is
                    // absent.
                    String encoded = JsonFields.getString("image_base64", body);
                    if (encoded == null) {
                        encoded = JsonFields.getString("data_base64", body);
                        if (encoded == null) {
                            Errors.badInput("image_base64 is missing");
                            return result;
                        }
                    }
                    // Android's Base64.decode throws IllegalArgumentException on malformed input.
                    byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
                    // The decoded payload must be non-empty and within the bound checked here,
                    // otherwise the request is rejected before any image decoding.
                    if (bytes.length != 0 && bytes.length <= 24117248) {
                        long length = bytes.length;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
                            // Pixel count is clamped to at least one; for example 1920 by 1080
                            // gives 2.0736 megapixels.
                            double megapixels = (pixels < 1L ? 1L : pixels) / 1E06;
                            // The raw bytes are zeroed once the bitmap holds the decoded image,
                            // since nothing reads them again.
                            Arrays.fill(bytes, 0, bytes.length, (byte) 0);
                            TessBaseAPI tessBaseAPI = new TessBaseAPI();
                            Dispatcher dispatcher = (Dispatcher) input2;
                            long startNanos = System.nanoTime();
                            String text;
                            int confidence;
                            try {
                                if (!tessBaseAPI.init(Dispatcher.getTessdataDir(dispatcher))) {
                                    throw new IllegalArgumentException("Tesseract initialization failed");
                                }
                                tessBaseAPI.clear();
                                tessBaseAPI.setImage(bitmap);
                                String raw = tessBaseAPI.getUTF8Text();
                                text = StringsKt.trim(raw).toString();
                                // meanConfidence is clamped to 0..100 and reported below as a
                                // fraction, so 87 becomes 0.87.
                                confidence = RangesKt.coerceIn(tessBaseAPI.meanConfidence(), 0, 100);
                            } finally {
                                // Runs whether recognition succeeds or throws, so the native
                                // Tesseract handle and the bitmap memory are released on every
                                // path.
                                tessBaseAPI.recycle();
                                bitmap.recycle();
                            }
                            double elapsedMs = (System.nanoTime() - startNanos) / 1E06;
                            String model = (String) input3;
                            JsonObjectBuilder objectBuilder = new JsonObjectBuilder();
                            // The id comes from the wall-clock millisecond, so two results in the
                            // same millisecond share an id.
                            JsonElementBuildersKt.put(objectBuilder, "id", "ocr_" + System.currentTimeMillis());
                            JsonElementBuildersKt.put(objectBuilder, "object", "ocr.result");
                            JsonElementBuildersKt.put(objectBuilder, "model", model);
                            JsonElementBuildersKt.put(objectBuilder, "text", text);
                            JsonElementBuildersKt.put(objectBuilder, "confidence", new Double(confidence / 100.0));
                            JsonElementBuildersKt.put(objectBuilder, "processing_ms", new Double(elapsedMs));
                            String json = objectBuilder.build().toString();
                            // Metrics use the decoded byte count and the trimmed text length;
                            // throughput is in megapixels per second, for example 2.0736 MP in 500
                            // ms gives about 4.15.
                            result = new TaskResult("application/json", json, null,
                                    new TaskMetrics(elapsedMs, length, text.length(), elapsedMs > 0.0 ? megapixels * 1000.0 / elapsedMs : 0.0, "MP/s"));
                        } else {
                            Errors.badInput("unsupported or corrupt image");
                        }
                    } else {
                        Errors.fail("image payload size is invalid");
                    }
                    // Still null when the image could not be decoded or the payload size was
                    // rejected.
                    return result;
                }
                default: {
                    String audioPath = (String) input2;
                    WhisperConfig config = (WhisperConfig) input3;
                    ResultKt.throwOnFailure(input);
                    WhisperModel whisperModel = (WhisperModel) input1;
                    // Checked before the native handle is read, so a released model fails with a
                    // clear error.
                    if (!whisperModel.isValid()) {
                        throw new TranscriptionException("Model has been released or is invalid", null, null);
                    }
                    File audioFile = new File(audioPath);
                    // The path must exist on disk; the native call receives its absolute form.
                    if (!audioFile.exists()) {
                        throw new TranscriptionException(Texts.concat("Audio not found: ", audioPath), null, null);
                    }
                    // Wall-clock milliseconds around the native call only, passed to parseResult
                    // along with the raw transcript.
                    long startMillis = System.currentTimeMillis();
                    WhisperJNI whisperJNI = WhisperJNI.INSTANCE;
                    long nativeHandle = whisperModel.getNativeHandle$library_release();
                    String absolutePath = audioFile.getAbsolutePath();
                    // Language, translate flag and thread count all come from the config.
                    String transcript = whisperJNI.nativeTranscribe(nativeHandle, absolutePath, config.getLanguage(), config.getTranslate(), config.getThreads());
                    long elapsed = System.currentTimeMillis() - startMillis;
                    return Whisper.INSTANCE.parseResult(transcript, elapsed);
                }
            }
        } catch (Throwable th) {
            // rethrow lets checked exceptions leave this method, which does not declare them,
            // without any wrapping.
            throw rethrow(th);
        }
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Every kind follows the same path: create a copy for this continuation, then run it with
        // Unit.
        switch (this.kind) {
            case 0:
                return ((ProviderJob) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ProviderJob) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ProviderJob) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ProviderJob) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T throws the original throwable as it is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
