package unnamed;

import android.os.Handler;

/** An activity that posts actions to its handler (ScannerCallbackTask 12); origin unsure. Library piece: declaration only. */
public class BaseActivity {
    public Handler dispatcher;
}
