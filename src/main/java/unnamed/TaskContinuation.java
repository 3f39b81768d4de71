package unnamed;

import bolts.Continuation;

/**
 * A step run after a background task of the credit module, with that task's result.
 */
public interface TaskContinuation extends Continuation {
}
