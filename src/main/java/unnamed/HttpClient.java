/*
 * Builds and runs POST requests. Builder collects url, body, auth, interceptors, parser and
 * callback, and build wraps it in a Call. execute posts onStart to the main thread, then runs run
 * on a bolts background task. run sends the body as UTF-8, passes the response through each
 * interceptor in order, parses and optionally caches a good answer, then reports the final code.
 * Last, it posts onSuccess or onError, followed by onFinish, to the main handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * Requests to the rewards server: a JSON POST run in the background, its answer looked at by the
 * response interceptors, parsed by a JsonRequest and handed to an ApiCallback on the main thread.
 */
public final class HttpClient {
    /** Flag bit: keep a good answer in CacheStore. */
    public static final int FLAG_CACHE = 16;
    final Context context;
    /**
     * Every callback is run on the main thread through this handler.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpClient(Context context) {
        this.context = context;
    }

    /** Light: each call reads the given context's settings. */
    public static HttpClient getInstance(Context context) {
        return new HttpClient(context.getApplicationContext());
    }

    public final Builder newRequest() {
        return new Builder(this);
    }

    public static final class Builder {
        final HttpClient client;
        String url;
        /**
         * Only the FLAG_CACHE bit is read here.
         */
        int flags;
        String body;
        /**
         * Auth and report hold one value each, so a later call replaces it; response interceptors
         * accumulate in order.
         */
        AuthInterceptor auth;
        final List<ResponseInterceptor> responseInterceptors = new ArrayList<>();
        ReportInterceptor report;
        JsonRequest parser;
        ApiCallback callback;
        RequestOptions options;

        Builder(HttpClient client) {
            this.client = client;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder addAuth(AuthInterceptor auth) {
            this.auth = auth;
            return this;
        }

        public Builder addResponseInterceptor(ResponseInterceptor interceptor) {
            responseInterceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptor(ReportInterceptor interceptor) {
            this.report = interceptor;
            return this;
        }

        public Builder setParser(JsonRequest parser) {
            this.parser = parser;
            return this;
        }

        /** The params become the JSON body. */
        public Builder setParams(RequestParams params) {
            this.body = params.toJson();
            return this;
        }

        /** The filter reads the answer, as a parser does. */
        public Builder setRequestFilter(JsonRequest filter) {
            // Writes the same field as setParser, so whichever is called last wins.
            this.parser = filter;
            return this;
        }

        public Builder setOptions(RequestOptions options) {
            this.options = options;
            return this;
        }

        public Builder setCallback(ApiCallback callback) {
            this.callback = callback;
            return this;
        }

        public Call build() {
            return new Call(this);
        }
    }

    public static final class Call {
        final Builder b;

        Call(Builder b) {
            this.b = b;
        }

        public final void execute() {
            // onStart is posted before the background task starts, so on the main thread it
            // precedes the result.
            post(new Runnable() {
                @Override
                public void run() {
                    if (b.callback != null) b.callback.onStart();
                }
            });
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() {
                    run();
                    return null;
                }
            });
        }

        final void run() {
            final Map<String, String> headers = new HashMap<>();
            if (b.auth != null) {
                b.auth.apply(headers);
            }
            ZeusRequest request = new ZeusRequest(b.url) {
                @Override
                public String getMethod() {
                    return "POST";
                }

                @Override
                protected byte[] getBody() throws IOException {
                    // A null body is sent as an empty JSON object.
                    return (b.body == null ? "{}" : b.body).getBytes("utf-8");
                }
            };
            int code;
            String message;
            Object result = null;
            try {
                HttpResponse2 response = request.execute();
                // An interceptor that throws ApiException turns the call into an error with that
                // exception's code.
                for (ResponseInterceptor interceptor : b.responseInterceptors) {
                    interceptor.intercept(response);
                }
                code = response.code;
                message = response.message;
                // On an unsuccessful response the result stays null, so the callback gets the
                // response's own code and message.
                if (response.isSuccessful()) {
                    String text = response.body.readString();
                    // Without a parser the raw text is the result. A parser returning null yields
                    // code -4115, "parse error".
                    result = b.parser == null ? text : b.parser.parse(false, text);
                    if (result == null) {
                        code = -4115;
                        message = "parse error";
                    } else if ((b.flags & FLAG_CACHE) != 0) {
                        // Only parsed good answers are cached, keyed by url.
                        CacheStore.getInstance(b.client.context).put(b.url, text);
                    }
                }
            } catch (ApiException e) {
                code = e.code;
                message = e.getMessage();
            } catch (Exception e) {
                // Any other failure gives code -1, with the message as text ("null" when there is
                // none).
                code = -1;
                message = String.valueOf(e.getMessage());
            }
            if (b.report != null) {
                // The report always gets the final code, success included.
                b.report.report(code);
            }
            // Success is judged by having a result, not by the code.
            final boolean ok = result != null;
            final Object value = result;
            final int errorCode = code;
            final String errorMessage = message;
            post(new Runnable() {
                @Override
                public void run() {
                    if (b.callback == null) return;
                    if (ok) {
                        b.callback.onSuccess(value);
                    } else {
                        b.callback.onError(errorCode, errorMessage);
                    }
                    // onFinish always follows onSuccess or onError, whenever a callback is set.
                    b.callback.onFinish();
                }
            });
        }

        final void post(Runnable r) {
            b.client.mainHandler.post(r);
        }
    }
}
