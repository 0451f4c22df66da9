package unnamed;

import java.util.Date;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TimingTask implements Runnable {
    public final TimingSource timing;
    public final Date date;
    public final long taskTimeMillis;
    public final Stopwatch stopwatch;
    public final TaskFlow flow;

    public TimingTask(TimingSource timing, Date date, long taskTimeMillis, Stopwatch stopwatch, TaskFlow flow) {
        this.timing = timing;
        this.date = date;
        this.taskTimeMillis = taskTimeMillis;
        this.stopwatch = stopwatch;
        this.flow = flow;
    }

    @Override
    public void run() {
    }
}
