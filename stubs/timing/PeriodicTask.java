// Stand-in for Codename One's util.UITimer under the app's name timing.PeriodicTask (also r1.e_2): runs a
// Runnable on the event thread of the Display (f1.t_2) once or every period until cancelled.
package timing;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PeriodicTask {
  private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "PeriodicTask");
    t.setDaemon(true);
    return t;
  });

  private final Runnable task;
  private final AtomicBoolean queued = new AtomicBoolean();
  private volatile boolean cancelled;
  private ScheduledFuture<?> future;

  protected PeriodicTask(Runnable task) {
    this.task = task;
  }

  /** timer(ms, repeat, task) */
  public static PeriodicTask start(int ms, boolean repeat, Runnable task) {
    PeriodicTask t = new PeriodicTask(task);
    t.schedule(ms, repeat);
    return t;
  }

  protected final void schedule(int ms, boolean repeat) {
    long period = Math.max(1, ms);
    Runnable tick = this::tick;
    future = repeat ? CLOCK.scheduleWithFixedDelay(tick, period, period, TimeUnit.MILLISECONDS)
        : CLOCK.schedule(tick, period, TimeUnit.MILLISECONDS);
  }

  // One tick at most waits on the event thread, so a busy thread does not pile them up.
  private void tick() {
    if (!cancelled && queued.compareAndSet(false, true)) {
      f1.t_2.e0().m(() -> {
        queued.set(false);
        if (!cancelled) {
          task.run();
        }
      });
    }
  }

  public void cancel() {
    cancelled = true;
    if (future != null) {
      future.cancel(false);
    }
  }
}
