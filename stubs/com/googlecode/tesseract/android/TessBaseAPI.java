// Stand-in for Tesseract4Android's com.googlecode.tesseract.android.TessBaseAPI (5.5.1), which is
// not served here; issue 8 hands it to tess4j. It keeps the members the app calls, under the
// obfuscated names the app calls them by, and does nothing harmful: b(...) reports whether the
// tessdata folder holds traineddata files, and no text is recognised yet (a() returns "", c() 0).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;

public class TessBaseAPI {
    private String dataPath;
    private Bitmap image;
    private boolean recycled;

    public TessBaseAPI() {
    }

    /** init(dataPath, "ukr+eng"): true when dataPath/tessdata holds .traineddata files. */
    public boolean b(String dataPath) {
        if (recycled || dataPath == null) {
            return false;
        }
        File[] files = new File(dataPath, "tessdata").listFiles((dir, name) -> name.endsWith(".traineddata"));
        if (files == null || files.length == 0) {
            return false;
        }
        this.dataPath = dataPath;
        return true;
    }

    /** Unsure in the app (called after init, before setImage); does nothing here. */
    public void f() {
    }

    /** setImage(bitmap). */
    public void e(Bitmap bitmap) {
        if (dataPath == null) {
            throw new IllegalStateException("TessBaseAPI is not initialized");
        }
        this.image = bitmap;
    }

    /** getUTF8Text(): no engine here, so no text. */
    public String a() {
        if (dataPath == null) {
            throw new IllegalStateException("TessBaseAPI is not initialized");
        }
        return "";
    }

    /** meanConfidence(): 0 without an engine. */
    public int c() {
        return 0;
    }

    /** recycle(): releases the instance; it cannot be initialized again. */
    public void d() {
        recycled = true;
        dataPath = null;
        image = null;
    }
}
