/*
 * Pairs an RxJava Observable with a data tag that is carried through each transformation, so later
 * steps such as aesData2 can log which request a result belongs to. map and withScheduler each
 * return a new wrapper with the same tag around the transformed stream, and subscribe hands the
 * stream to the given callbacks.
 */
package com.zenroro.movie.android.http;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ApiObservable<T> {
    public Object data;
    public Observable<T> source;

    public ApiObservable(Object data, Observable<T> source) {
        this.data = data;
        this.source = source;
    }

    public final <R> ApiObservable<R> map(Function<? super T, ? extends R> mapper) {
        return new ApiObservable<>(this.data, this.source.map(mapper));
    }

    public final ApiObservable<T> withScheduler(Scheduler scheduler) {
        return new ApiObservable<>(this.data, this.source.observeOn(scheduler));
    }

    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return this.source.subscribe(onNext, onError);
    }
}
