// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Adapts service methods that return rx.Observable&lt;T&gt;: each subscription runs a fresh copy of
 * the call on the given scheduler and emits the converted body, or the failure (a non-2xx status
 * is an IOException). Unsubscribing cancels the call.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Observable.class) {
            return null;
        }
        final Type responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        return new CallAdapter<Object, Observable<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Observable<Object> adapt(final Call<Object> call) {
                Observable<Object> observable = Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        final Call<Object> copy = call.clone();
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                copy.cancel();
                            }
                        }));
                        Response<Object> response;
                        try {
                            response = copy.execute();
                        } catch (Throwable t) {
                            Exceptions.throwIfFatal(t);
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(t);
                            }
                            return;
                        }
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            subscriber.onNext(response.body());
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
                return scheduler == null ? observable : observable.subscribeOn(scheduler);
            }
        };
    }
}
