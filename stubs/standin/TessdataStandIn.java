package standin;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the OCR model host (raw.githubusercontent.com/tesseract-ocr/tessdata_fast): a part
 * of {@link GatewayStandIn} that serves GET /tesseract-ocr/tessdata_fast/REVISION/NAME.traineddata
 * from Debian's tesseract-ocr-* packages, whose files are byte for byte the ones the catalog pins
 * (same size and SHA-256). A language that is not installed gets 404.
 */
public final class TessdataStandIn {
    /** Where Debian's tesseract-ocr-LANG packages put the traineddata files. */
    public static final File TESSDATA = new File("/usr/share/tesseract-ocr/5/tessdata");

    public TessdataStandIn(GatewayStandIn standIn) {
        standIn.route("GET", "/tesseract-ocr/tessdata_fast/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            File file = new File(TESSDATA, name);
            if (!name.endsWith(".traineddata") || !file.isFile()) {
                return GatewayStandIn.Response.json(404, "{\"error\":\"not found\"}");
            }
            return new GatewayStandIn.Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        });
    }
}
