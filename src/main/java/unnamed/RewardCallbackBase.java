package unnamed;

/**
 * Callback of a task reward claim; keeps the last result it was given.
 */
public abstract class RewardCallbackBase implements ApiCallback<RewardResult> {
    public RewardResult result;

    @Override
    public void onSuccess(RewardResult result) {
        this.result = result;
    }
}
