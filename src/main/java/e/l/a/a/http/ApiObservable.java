package e.l.a.a.http;

import g.a.l;
import g.a.p;
import g.a.x.g_2;
import g.a.x.h_2;

public class ApiObservable<T> {
    public Object data;
    public l<T> source;

    public ApiObservable(Object data, l<T> source) {
        this.data = data;
        this.source = source;
    }

    public final <R> ApiObservable<R> map(h_2<? super T, ? extends R> mapper) {
        return new ApiObservable<>(this.data, this.source.e(mapper));
    }

    public final ApiObservable<T> withScheduler(p scheduler) {
        return new ApiObservable<>(this.data, this.source.f(scheduler));
    }

    public final g.a.u.b subscribe(g_2<? super T> onNext, g_2<? super Throwable> onError) {
        return this.source.k(onNext, onError);
    }
}
