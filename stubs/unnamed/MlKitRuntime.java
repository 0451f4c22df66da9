// Stand-in for ML Kit's common MlKitContext (com.google.mlkit.common.sdkinternal), which is not
// served here and which the app calls MlKitRuntime: the process-wide ML Kit
// context, created once under lock by initialize. Like ML Kit's component registrars, initialize
// registers the language identification and translation components, which run on the stand-ins
// of ML Kit's native sides (LanguageIdentificationJni, TranslateJni).
package unnamed;

import android.content.Context;

import com.google.mlkit.nl.translate.internal.TranslateJni;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class MlKitRuntime {
    public static final Object lock = new Object();
    /** The initialised runtime, or null before initialize. */
    public static volatile MlKitRuntime instance;

    public final Context context;

    private MlKitRuntime(Context context) {
        this.context = context;
    }

    /** Creates the runtime for the application context; a second call keeps the first. */
    public static MlKitRuntime initialize(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new MlKitRuntime(appContext != null ? appContext : context);
                registerComponents();
            }
            return instance;
        }
    }

    /** ML Kit's background executor: daemon threads, as many as the work needs. */
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "MlKitBackground");
        thread.setDaemon(true);
        return thread;
    });

    private static void registerComponents() {
        LanguageIdComponent.Executors executors = new LanguageIdComponent.Executors();
        executors.executor = () -> BACKGROUND;
        LanguageIdComponent languageId = new LanguageIdComponent();
        languageId.model = new IdentifierHandle();
        languageId.logger = new MetricsLogger();
        languageId.logger.cachedTag = new TaskCompletion();
        languageId.logger.source = "language-id";
        languageId.executors = executors;
        ServiceLocator.instance().register(LanguageIdComponent.class, languageId);

        TranslatorComponent translator = new TranslatorComponent();
        translator.loggers = new LoggerPair();
        translator.loggers.logger = new EventLogger();
        translator.loggers.metrics = new MetricSink();
        translator.jniFactory = pair -> new TranslateJni(pair.source, pair.target);
        translator.executors = executors;
        translator.registry = new TranslatorRegistry();
        translator.modelManager = new ModelManager();
        translator.releaseScheduler = new ReleaseSchedulerHolder();
        translator.releaseScheduler.scheduler = new ReleaseScheduler();
        translator.timing = new TimingHolder();
        translator.timing.timing = new TimingSource();
        translator.timing.timing.executor = BACKGROUND;
        ServiceLocator.instance().register(TranslatorComponent.class, translator);
    }
}
