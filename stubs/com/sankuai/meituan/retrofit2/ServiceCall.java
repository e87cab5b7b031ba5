// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs one request: the Retrofit's interceptors in order, then the call factory; a 2xx body is
 * read into memory (unless the request is streaming) and converted.
 */
final class ServiceCall<T> implements Call<T> {
    interface RequestFactory {
        Request create();
    }

    private static final ExecutorService ENQUEUE_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "retrofit-call");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Retrofit retrofit;
    private final RequestFactory requestFactory;
    private final Converter<ResponseBody, ?> converter;
    private volatile boolean canceled;
    private boolean executed;
    private RawCall rawCall;

    ServiceCall(Retrofit retrofit, RequestFactory requestFactory, Converter<ResponseBody, ?> converter) {
        this.retrofit = retrofit;
        this.requestFactory = requestFactory;
        this.converter = converter;
    }

    @Override
    public Response<T> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        Request request = requestFactory.create();
        RawResponse raw = new RealChain(0, request).proceed(request);
        return parse(raw, request.isStreaming());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Callbacks run on a daemon pool thread, not on Android's main thread as Retrofit delivers
        // them. Calling enqueue on an already executed call reports IllegalStateException through
        // onFailure instead of throwing it from enqueue.
        ENQUEUE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(ServiceCall.this, t);
                    return;
                }
                callback.onResponse(ServiceCall.this, response);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Response<T> parse(RawResponse raw, boolean streaming) throws IOException {
        ResponseBody body = raw.body();
        if (raw.code() < 200 || raw.code() >= 300 || raw.code() == HttpURLConnection.HTTP_NO_CONTENT || raw.code() == HttpURLConnection.HTTP_RESET || body == null) {
            // The error body is closed and dropped, whereas Retrofit buffers it and returns it as
            // the response's error body.
            if (body != null) {
                body.close();
            }
            return new Response<>(raw, null);
        }
        if (!streaming) {
            body = ResponseBody.create(body.bytes(), body.contentType());
        }
        try {
            return new Response<>(raw, (T) converter.convert(body));
        } catch (RuntimeException e) {
            throw new ConversionException("Unable to convert the response body of " + raw.url(), e);
        }
    }

    @Override
    public void cancel() {
        RawCall call;
        synchronized (this) {
            canceled = true;
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Call<T> clone() {
        return new ServiceCall<>(retrofit, requestFactory, converter);
    }

    /** Interceptor i sees a chain whose proceed() runs interceptor i+1, or the transport after the last. */
    private final class RealChain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        RealChain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            List<Interceptor> interceptors = retrofit.interceptors;
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(index + 1, request));
            }
            RawCall call = retrofit.callFactory.get(request);
            synchronized (ServiceCall.this) {
                rawCall = call;
            }
            if (canceled) {
                call.cancel();
            }
            return call.execute();
        }
    }
}
