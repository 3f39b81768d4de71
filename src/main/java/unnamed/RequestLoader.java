/*
 * Executes a request and turns its response into a ParseResult with the supplied parser. The
 * callback form runs a RequestTask on the background executor and posts onFinished or onFail to
 * the main thread; both are dropped once cancelled is set. The blocking form returns code -1 with
 * a null result instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a request and parses its response, either in the background with the outcome handed to a
 * ParseCallback on the main thread (start/load(callback)), or blocking (load()).
 */
public class RequestLoader<T> {
    private final Context context;
    private final ZeusRequest request;
    private final ResultParser<T> parser;
    /**
     * Volatile because the caller may set it on one thread while the background task and the
     * main-thread post read it.
     */
    public volatile boolean cancelled = false;
    public RequestTask task;

    public RequestLoader(Context context, ZeusRequest request, ResultParser<T> parser) {
        this.context = context;
        this.request = request;
        this.parser = parser;
    }

    public void start(ParseCallback<T> callback) {
        load(callback);
    }

    public void load(ParseCallback<T> callback) {
        // Each load replaces task, so only the latest run is reachable through this field, and
        // earlier runs keep going.
        task = new RequestTask(callback);
        BackgroundExecutor.getInstance().execute(task);
    }

    /**
     * Blocking; a failed request gives code -1 and a null result.
     */
    public ParseResult<T> load() {
        try {
            return parser.parser(request.execute());
        } catch (Exception e) {
            return new ParseResult<T>(-1, null);
        }
    }

    /**
     * The background run of one load; call is the request in flight.
     */
    public class RequestTask implements Runnable {
        public ZeusRequest call;
        private final ParseCallback<T> callback;
        private final Handler handler = new Handler(Looper.getMainLooper());

        RequestTask(ParseCallback<T> callback) {
            this.callback = callback;
            this.call = request;
        }

        @Override
        public void run() {
            ParseResult<T> result = null;
            Exception error = null;
            try {
                HttpResponse2 response = call.execute();
                result = parser.parser(response);
                if (result != null) {
                    // Copies the HTTP status onto the parsed result; a null result from the parser
                    // is passed on unchanged.
                    result.httpCode = response.code;
                }
            } catch (Exception e) {
                error = e;
            }
            // Cancellation is checked here and again on the main thread, because it can be set
            // while the post is still queued.
            if (cancelled || callback == null) {
                return;
            }
            final ParseResult<T> finalResult = result;
            final Exception finalError = error;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    if (finalError != null) {
                        callback.onFail(finalError);
                    } else {
                        callback.onFinished(finalResult);
                    }
                }
            });
        }
    }
}
