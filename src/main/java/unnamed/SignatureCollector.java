package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** kotlin-reflect SignatureEnhancementBuilder: enhancement info per full method signature. */
public class SignatureCollector {
    public final Map signatures = new LinkedHashMap<>();
}
