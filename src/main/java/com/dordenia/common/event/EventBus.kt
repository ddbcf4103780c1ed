/*
 * Rx event bus built on one shared subject. post pushes an event into the subject. subscribe
 * filters the stream by class, delivers on the main thread and files the disposable under its
 * owner. unregister disposes all of an owner's subscriptions at once.
 */
package com.dordenia.common.event

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.WeakHashMap

/**
 * Rx event bus: events posted from any thread reach the consumers of their class on the main
 * thread; subscriptions are kept per owner until unregister(owner).
 */
object EventBus {

    @JvmField
    val instance = this

    @JvmField
    val default = this

    /**
     * toSerialized lets several threads call post at the same time without breaking the subject's
     * order rules.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()
    /**
     * Owners are weak keys, so the map does not keep an owner alive.
     */
    private val subscriptions = WeakHashMap<Any, CompositeDisposable>()

    @JvmStatic
    fun post(event: Any) {
        // A PublishSubject delivers only to current subscribers; an event posted before anyone
        // subscribes is lost.
        subject.onNext(event)
    }

    @JvmStatic
    fun postSync(event: Any) = post(event)

    @JvmStatic
    fun register(owner: Any) {
        synchronized(subscriptions) {
            // Creates an empty group only; events arrive only through subscribe.
            subscriptions.getOrPut(owner) { CompositeDisposable() }
        }
    }

    @JvmStatic
    fun <T : Any> register(owner: Any, eventClass: Class<T>, consumer: Consumer<T>) = subscribe(owner, eventClass, consumer)

    @JvmStatic
    fun <T : Any> subscribe(owner: Any, eventClass: Class<T>, consumer: Consumer<T>) {
        // ofType matches subclasses too. A consumer that throws ends its own subscription through
        // the error handler, which prints the stack trace.
        val disposable = subject.ofType(eventClass)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer { it.printStackTrace() })
        synchronized(subscriptions) {
            subscriptions.getOrPut(owner) { CompositeDisposable() }.add(disposable)
        }
    }

    @JvmStatic
    fun unregister(owner: Any) {
        synchronized(subscriptions) {
            // remove gives null for an unknown owner, so the safe call skips dispose; disposal
            // runs outside the lock.
            subscriptions.remove(owner)
        }?.dispose()
    }
}
