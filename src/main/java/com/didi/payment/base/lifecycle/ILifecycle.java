package com.didi.payment.base.lifecycle;

/**
 * The life of a script page: the events the page itself answers (each calls the page's function of
 * that name), and the host's start, resume, pause and stop. A page has no start or stop event of its
 * own; the host's resume reaches it as onResumed, and its pause as onPause.
 */
public interface ILifecycle {

    void didCreated();

    void willAppear();

    void didAppear();

    void onAppear();

    void didComplete();

    void onResumed();

    void onPause();

    void willDisappear();

    void didDisappear();

    void onDisappear();

    default void onStart() {
    }

    default void onResume() {
        onResumed();
    }

    default void onStop() {
    }
}
