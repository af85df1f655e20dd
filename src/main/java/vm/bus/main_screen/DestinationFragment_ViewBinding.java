/*
 * Connects DestinationFragment's eleven view fields to views in a given layout and clears them
 * again. The constructor finds each view by id and checks its type, so a layout missing any of
 * these ids fails when bound. Unbind sets every field to null and then drops the target. A later
 * call finds no target and throws, so each binding can be released only once.
 */
package vm.bus.main_screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vm.bus.R;

public class DestinationFragment_ViewBinding<T extends DestinationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DestinationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each quoted field name only serves the error raised when that view is missing or has another
    // type.
    target.mllFrom = Utils.findRequiredViewAsType(source, R.id.ll_from, "field 'mllFrom'", LinearLayout.class);
    target.mllTo = Utils.findRequiredViewAsType(source, R.id.ll_to, "field 'mllTo'", LinearLayout.class);
    target.mtvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_title, "field 'mtvFrom'", TextView.class);
    target.mtvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_title, "field 'mtvTo'", TextView.class);
    target.mtvHintFrom = Utils.findRequiredViewAsType(source, R.id.tv_hint_from, "field 'mtvHintFrom'", TextView.class);
    target.mtvHintTo = Utils.findRequiredViewAsType(source, R.id.tv_hint_to, "field 'mtvHintTo'", TextView.class);
    target.mcvContainer = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'mcvContainer'", CardView.class);
    target.mllDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'mllDate'", LinearLayout.class);
    target.mtvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'mtvDate'", TextView.class);
    target.mibSwap = Utils.findRequiredViewAsType(source, R.id.ib_swap, "field 'mibSwap'", ImageButton.class);
    target.mbtnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mbtnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mllFrom = null;
    target.mllTo = null;
    target.mtvFrom = null;
    target.mtvTo = null;
    target.mtvHintFrom = null;
    target.mtvHintTo = null;
    target.mcvContainer = null;
    target.mllDate = null;
    target.mtvDate = null;
    target.mibSwap = null;
    target.mbtnSearch = null;

    // Dropping the target marks this binding as released.
    this.target = null;
  }
}
