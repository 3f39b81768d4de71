package unnamed;

/** Stand-in for the campaign ad SDK's background task: execute() does the work; its callback hears FINISH after it. */
public abstract class AsyncTask2 {
    public enum State {
        START, FINISH
    }

    public interface Callback {
        void onStateChanged(State state);
    }

    public abstract void execute();
}
