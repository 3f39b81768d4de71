package unnamed;

import bolts.Continuation;
import bolts.Task;

/**
 * A task continuation under its shrunk name: a(task) runs when the task is done.
 */
public abstract class nh<T, R> implements Continuation<T, R> {

  public abstract R a(Task<T> task) throws Exception;

  @Override
  public R then(Task<T> task) throws Exception {
    return a(task);
  }
}
