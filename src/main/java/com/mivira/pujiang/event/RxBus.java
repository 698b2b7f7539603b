/*
 * Process-wide event bus: send pushes events into one subject, and toObservable hands each
 * subscriber only the events of the requested class. Subscribers see only events sent after they
 * subscribe.
 */
package com.mivira.pujiang.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    /**
     * SerializedSubject makes concurrent onNext calls from several threads arrive one at a time.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        return RxBusHolder.instance;
    }

    public <T extends EventType> void send(T event) {
        bus.onNext(event);
    }

    public <T extends EventType> Observable<T> toObservable(Class<T> event) {
        return bus.ofType(event);
    }

    private static class RxBusHolder {
        private static final RxBus instance = new RxBus();
    }
}
