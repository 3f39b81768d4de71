/*
 * Result handler for the stats request that ignores both success and failure.
 */
package unnamed;

final class ReportCallback implements ParseCallback<Boolean> {
    @Override
    public final void onFinished(ParseResult result) {
    }

    @Override
    public final void onFail(Exception e) {
    }
}
