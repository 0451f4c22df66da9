/*
 * Decodes a bundled media asset into an in-memory 16-bit WAV byte array for benchmarking.
 * copyAssetToCache stages the asset in the cache directory once, writing through a .part file and
 * renaming it into place. loadFixtureWav opens that copy with MediaExtractor, picks the first
 * audio track, and feeds its samples through a MediaCodec decoder to collect raw PCM. The result
 * must be 16 kHz, one channel and non-empty, and is capped at 2,000,000 bytes; a 44-byte RIFF
 * header is then prepended. The decoder and extractor are released in a finally block whether
 * decoding succeeds or fails.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.io.ByteStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;

public abstract class BenchmarkMediaLoader {
    /**
     * The video flag only chooses which asset is opened; in both cases only an audio track is
     * decoded.
     */
    public static final byte[] loadFixtureWav(Context context, boolean video) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // Kept null until creation so the finally block stops and releases only a decoder that
        // exists.
        MediaCodec decoder = null;
        try {
            File source = video
                    ? copyAssetToCache(context, "fox-v2.mp4")
                    : copyAssetToCache(context, "speech-v2.m4a");
            extractor.setDataSource(source.getAbsolutePath());
            // Pick the first track whose MIME type is audio
            Iterator tracks = kotlin.ranges.RangesKt.until(0, extractor.getTrackCount()).iterator();
            int trackIndex;
            String trackMime;
            do {
                if (!tracks.hasNext()) {
                    // Reached once every track index has been tried; for example, a file holding
                    // only a video track ends here.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                trackIndex = ((kotlin.collections.IntIterator) tracks).nextInt();
                trackMime = extractor.getTrackFormat(trackIndex).getString(MediaFormat.KEY_MIME);
                // A track without a MIME key is treated as empty, so startsWith is false and the
                // loop moves to the next track.
                if (trackMime == null) {
                    trackMime = "";
                }
            } while (!StringsKt.startsWith(trackMime, "audio/", false));
            extractor.selectTrack(trackIndex);
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            decoder = MediaCodec.createDecoderByType(mime);
            decoder.configure(format, null, null, 0);
            decoder.start();
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // These container values are only initial and are replaced if the decoder reports an
            // output format change, since the decoded rate or channel count can differ.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // A 30 s deadline (30,000,000,000 ns) ends the loop with an exception if the codec
            // never signals end of stream.
            long timeoutAt = System.nanoTime() + 30_000_000_000L;
            while (!outputDone) {
                if (System.nanoTime() >= timeoutAt) {
                    throw new IllegalStateException("Audio decode timeout");
                }
                if (!inputDone) {
                    // Waits up to 10,000 µs; a negative index means no input buffer is free yet,
                    // and the loop goes on to drain output instead.
                    int inputIndex = decoder.dequeueInputBuffer(10_000L);
                    if (inputIndex >= 0) {
                        ByteBuffer input = decoder.getInputBuffer(inputIndex);
                        if (input == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        input.clear();
                        int size = extractor.readSampleData(input, 0);
                        // A negative size means the track has no more samples; an empty buffer
                        // flagged end of stream then tells the codec to flush.
                        if (size < 0) {
                            decoder.queueInputBuffer(
                                    inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // The sample timestamp is passed through, and the extractor advances
                            // only after this sample is queued.
                            decoder.queueInputBuffer(inputIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // Other negative codes, such as try-again, match neither branch and the loop
                // simply polls again.
                int outputIndex = decoder.dequeueOutputBuffer(info, 10_000L);
                if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outputFormat = decoder.getOutputFormat();
                    sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    // A missing KEY_PCM_ENCODING is accepted as 16-bit; only an explicitly
                    // different encoding fails.
                    if (outputFormat.containsKey(MediaFormat.KEY_PCM_ENCODING)
                            && outputFormat.getInteger(MediaFormat.KEY_PCM_ENCODING)
                            != AudioFormat.ENCODING_PCM_16BIT) {
                        throw new IllegalArgumentException("Expected 16-bit PCM audio");
                    }
                } else if (outputIndex >= 0) {
                    ByteBuffer output = decoder.getOutputBuffer(outputIndex);
                    if (output == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // Only the valid range is copied; for example, offset 0 and size 4096 copies
                    // 4096 bytes.
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    byte[] data = new byte[info.size];
                    output.get(data);
                    pcm.write(data);
                    // At 16 kHz mono 16-bit (32,000 bytes per second), 2,000,000 bytes is about
                    // 62.5 seconds of audio.
                    if (pcm.size() > 2_000_000) {
                        throw new IllegalArgumentException("Unexpected fixture audio size");
                    }
                    // The buffer carrying end of stream is still written and released before the
                    // loop exits.
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // Each output buffer must be returned, or the codec runs out of buffers and
                    // stalls.
                    decoder.releaseOutputBuffer(outputIndex, false);
                }
            }
            if (sampleRate != 16_000 || channels != 1 || pcm.size() <= 0) {
                throw new IllegalArgumentException("Unexpected fixture format");
            }
            // Layout: RIFF tag and size, a 16-byte fmt chunk with format 1 (PCM), channels, rate,
            // byte rate, block align and 16 bits per sample, then the data tag and size.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            Charset charset = Charsets.UTF_8;
            header.put("RIFF".getBytes(charset));
            // The RIFF size is the file length minus 8, meaning 36 header bytes plus the PCM;
            // 32,000 PCM bytes gives 32,036.
            header.putInt(36 + pcm.size());
            header.put("WAVEfmt ".getBytes(charset));
            header.putInt(16);
            header.putShort((short) 1);
            header.putShort((short) channels);
            header.putInt(sampleRate);
            // The byte rate is rate × channels × 2, so 16,000 × 1 × 2 = 32,000; block align is
            // channels × 2 = 2.
            header.putInt(sampleRate * channels * 2);
            header.putShort((short) (channels * 2));
            header.putShort((short) 16);
            header.put("data".getBytes(charset));
            header.putInt(pcm.size());
            byte[] headerBytes = header.array();
            byte[] pcmBytes = pcm.toByteArray();
            // copyOf grows the array to its full length, and the PCM is then copied in after the
            // 44 header bytes.
            byte[] wav = Arrays.copyOf(headerBytes, headerBytes.length + pcmBytes.length);
            System.arraycopy(pcmBytes, 0, wav, headerBytes.length, pcmBytes.length);
            return wav;
        } finally {
            if (decoder != null) {
                // A failing stop() must not keep the decoder from being released
                try {
                    decoder.stop();
                } catch (Throwable ignored) {
                }
                decoder.release();
            }
            // Released even when no decoder was created, for example when setDataSource throws.
            extractor.release();
        }
    }

    /**
     * Returns an existing cached file at once, so the asset is copied only on the first call;
     * assets are read from the embedding-benchmark folder.
     */
    public static final File copyAssetToCache(Context context, String name) throws IOException {
        File target = new File(context.getCacheDir(), "embedding-".concat(name));
        if (target.isFile()) return target;
        // Copying into a .part file first means an interrupted copy never leaves a partial file
        // under the final name.
        File temporary = new File(context.getCacheDir(), StringUtils.concat("embedding-", name, ".part"));
        try {
            InputStream input = context.getAssets().open("embedding-benchmark/".concat(name));
            try {
                FileOutputStream output = new FileOutputStream(temporary);
                try {
                    // Copies through an 8192-byte buffer; on failure, closeFinally closes the
                    // stream while keeping the original exception.
                    ByteStreamsKt.copyTo(input, output, 8192);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(output, e);
                    throw e;
                }
                output.close();
            } catch (Throwable e) {
                CloseableKt.closeFinally(input, e);
                throw e;
            }
            input.close();
            if (!temporary.renameTo(target)) {
                throw new IllegalStateException("Could not prepare benchmark media");
            }
        } finally {
            // After a successful rename this path no longer exists, so the delete only matters
            // when copying or renaming failed.
            temporary.delete();
        }
        return target;
    }
}
