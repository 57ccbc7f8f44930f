/*
 * Base class that pairs a view with a presenter and leaves the factories and binding logic to
 * subclasses.
 */
package com.didi.beatles.im.basemvp

abstract class IIMBaseKit<V : IIMView, P : IIMPresenter<*>> {
    var presenter: P? = null
    var view: V? = null

    abstract fun onCreateView() : V
    abstract fun onCreatePresenter() : P
    abstract fun bind(view: V?, presenter: P?)
    abstract fun unBind()

    fun init() {
        if (view == null) {
            view = onCreateView()
        }
        if (presenter == null) {
            presenter = onCreatePresenter()
        }

        // Binding runs on every call to init, so a second init rebinds the same instances.
        bind(view, presenter)
    }

    fun destroy() {
        unBind()
    }



}
