/*
 * Connects CalendarFragment's three view fields to views in a given layout and clears them again.
 * The constructor finds each view by id and checks its type. Unbind nulls the fields and drops the
 * target, so a second unbind throws.
 */
package vm.bus.main_screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import vm.bus.R;

public class CalendarFragment_ViewBinding<T extends CalendarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only serves the error raised when the view is missing or has another
    // type.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", MaterialCalendarView.class);
    target.mbtnAllDays = Utils.findRequiredViewAsType(source, R.id.btn_all_days, "field 'mbtnAllDays'", Button.class);
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCalendarView = null;
    target.mbtnAllDays = null;
    target.mivBack = null;

    this.target = null;
  }
}
