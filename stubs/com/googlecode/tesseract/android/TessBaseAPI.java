// Stand-in for Tesseract4Android's com.googlecode.tesseract.android.TessBaseAPI (5.5.1), which is
// not served here. It hands the calls on to the real Tesseract engine: tess4j's TessAPI (JNA) over
// the system's libtesseract (Debian's libtesseract-dev), so the text is really recognised. It keeps
// the members the app calls.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

public class TessBaseAPI {
    /** The languages the app's OCR model carries (ukr.traineddata and eng.traineddata). */
    static final String LANGUAGES = "ukr+eng";

    private ITessAPI.TessBaseAPI handle;
    private boolean recycled;

    public TessBaseAPI() {
    }

    /**
     * init(dataPath) with the languages "ukr+eng": dataPath is the folder that holds "tessdata".
     * False when the folder or a language's traineddata is missing or the engine cannot load it.
     */
    public boolean init(String dataPath) {
        if (recycled || dataPath == null) {
            return false;
        }
        File tessdata = new File(dataPath, "tessdata");
        for (String language : LANGUAGES.split("\\+")) {
            if (!new File(tessdata, language + ".traineddata").isFile()) {
                return false;
            }
        }
        end();
        TessAPI api = TessAPI.INSTANCE;
        ITessAPI.TessBaseAPI created = api.TessBaseAPICreate();
        if (api.TessBaseAPIInit3(created, tessdata.getAbsolutePath(), LANGUAGES) != 0) {
            api.TessBaseAPIDelete(created);
            return false;
        }
        handle = created;
        return true;
    }

    /** clear(): drops the previous image and its results. */
    public void clear() {
        TessAPI.INSTANCE.TessBaseAPIClear(initialized());
    }

    /** setImage(bitmap): the bitmap's pixels as RGBA bytes. */
    public void setImage(Bitmap bitmap) {
        ITessAPI.TessBaseAPI api = initialized();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer bytes = ByteBuffer.allocateDirect(pixels.length * 4);
        for (int pixel : pixels) {
            bytes.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >>> 24));
        }
        bytes.flip();
        TessAPI.INSTANCE.TessBaseAPISetImage(api, bytes, width, height, 4, width * 4);
    }

    /** getUTF8Text(): the recognised text of the image. */
    public String getUTF8Text() {
        Pointer text = TessAPI.INSTANCE.TessBaseAPIGetUTF8Text(initialized());
        if (text == null) {
            return "";
        }
        try {
            return text.getString(0, StandardCharsets.UTF_8.name());
        } finally {
            TessAPI.INSTANCE.TessDeleteText(text);
        }
    }

    /** meanConfidence(): 0..100 for the last recognition. */
    public int meanConfidence() {
        return TessAPI.INSTANCE.TessBaseAPIMeanTextConf(initialized());
    }

    /** recycle(): frees the engine; the instance cannot be initialized again. */
    public void recycle() {
        recycled = true;
        end();
    }

    private ITessAPI.TessBaseAPI initialized() {
        if (handle == null) {
            throw new IllegalStateException("TessBaseAPI is not initialized");
        }
        return handle;
    }

    private void end() {
        if (handle != null) {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
            handle = null;
        }
    }
}
