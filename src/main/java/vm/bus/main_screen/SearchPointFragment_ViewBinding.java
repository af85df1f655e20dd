/*
 * Connects SearchPointFragment's annotated fields to the views of an inflated layout and later
 * releases them. The constructor looks up each view by id under the given root and stores it in
 * the fragment; unbind sets the same fields to null. Each instance binds once and unbinds once.
 */
package vm.bus.main_screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vm.bus.R;

public class SearchPointFragment_ViewBinding<T extends SearchPointFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchPointFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time.
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mivBack'", ImageView.class);
    target.metName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'metName'", EditText.class);
    target.mtvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mtvTitle'", TextView.class);
    target.mtvFakeName = Utils.findRequiredViewAsType(source, R.id.tv_fake_name, "field 'mtvFakeName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'mRecyclerView'", RecyclerView.class);
    target.mibClear = Utils.findRequiredViewAsType(source, R.id.ib_clear, "field 'mibClear'", ImageButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    // The placeholder is used only as a View, so it needs no cast.
    target.mviewPlaceholder = Utils.findRequiredView(source, R.id.placeholder, "field 'mviewPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mivBack = null;
    target.metName = null;
    target.mtvTitle = null;
    target.mtvFakeName = null;
    target.mRecyclerView = null;
    target.mibClear = null;
    target.mProgressBar = null;
    target.mviewPlaceholder = null;

    this.target = null;
  }
}
