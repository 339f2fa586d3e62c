// Stand-in for Codename One's util.UITimer (obfuscated r1.e_2); the work is in timing.PeriodicTask.
package r1;

public class e_2 extends timing.PeriodicTask {

  private e_2(Runnable task) {
    super(task);
  }

  /** timer(ms, repeat, task) */
  public static e_2 e(int ms, boolean repeat, Runnable task) {
    e_2 t = new e_2(task);
    t.schedule(ms, repeat);
    return t;
  }
}
