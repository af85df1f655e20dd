package vm.bus;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A presenter outlives its view: PresenterManager keeps it across recreation, and a new view binds
 * to it. The view is held weakly and only between bindView and unbindView.
 */
public abstract class BasePresenter<V> {

    protected WeakReference<V> mView;

    /**
     * Shows what is already loaded when setup is done, and otherwise starts loading.
     */
    public void bindView(@NonNull V view) {
        mView = new WeakReference<>(view);
        if (setupDone()) {
            updateView();
        } else {
            loadData();
        }
    }

    public void unbindView() {
        mView = null;
    }

    /**
     * Null while no view is bound, or once the bound view is gone.
     */
    public V getView() {
        return mView == null ? null : mView.get();
    }

    /**
     * Called before new data is taken. The base keeps no loaded state, so there is nothing to reset
     * here.
     */
    protected void resetState() {
    }

    protected abstract void loadData();

    protected abstract void updateView();

    /**
     * True when the bound view can be shown the loaded data as it is.
     */
    protected abstract boolean setupDone();
}
