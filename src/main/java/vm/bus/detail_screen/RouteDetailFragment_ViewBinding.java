/*
 * Looks up each view that RouteDetailFragment marks with @BindView inside an inflated root view
 * and stores it in the matching fragment field, then sets those fields back to null on unbind. The
 * constructor runs once per inflated layout when ButterKnife.bind is called in onCreateView, and
 * the fragment keeps the resulting object as its Unbinder. Each lookup is required, so a layout
 * that lacks one of these ids, or has one with a different view type, fails at bind time instead
 * of leaving a null field. unbind may succeed only once per binding.
 */
package vm.bus.detail_screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vm.bus.R;

public class RouteDetailFragment_ViewBinding<T extends RouteDetailFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null value marks a binding that has already been
   * cleared.
   */
  protected T target;

  @UiThread
  public RouteDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mivBack'", ImageView.class);
    target.mtvDestination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'mtvDestination'", TextView.class);
    target.mtvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mtvTime'", TextView.class);
    target.mtvCarrierName = Utils.findRequiredViewAsType(source, R.id.tv_carrier_name, "field 'mtvCarrierName'", TextView.class);
    target.mtvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mtvNumber'", TextView.class);
    target.mtvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mtvName'", TextView.class);
    target.mtvVehicle = Utils.findRequiredViewAsType(source, R.id.tv_vehicle, "field 'mtvVehicle'", TextView.class);
    // Fields declared as plain View are looked up without a type check, so any view with that id
    // is accepted.
    target.mviewCarrier = Utils.findRequiredView(source, R.id.ll_carrier, "field 'mviewCarrier'");
    target.mviewCarrierUrl = Utils.findRequiredView(source, R.id.ll_carrier_url, "field 'mviewCarrierUrl'");
    target.mviewCarrierPhone = Utils.findRequiredView(source, R.id.ll_carrier_phone, "field 'mviewCarrierPhone'");
    target.mviewCarrierMail = Utils.findRequiredView(source, R.id.ll_carrier_email, "field 'mviewCarrierMail'");
    target.mtvCarrierUrl = Utils.findRequiredViewAsType(source, R.id.tv_carrier_url, "field 'mtvCarrierUrl'", TextView.class);
    target.mtvCarrierPhone = Utils.findRequiredViewAsType(source, R.id.tv_carrier_phone, "field 'mtvCarrierPhone'", TextView.class);
    target.mtvCarrierMail = Utils.findRequiredViewAsType(source, R.id.tv_carrier_email, "field 'mtvCarrierMail'", TextView.class);
    target.mtvFromDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'mtvFromDate'", TextView.class);
    target.mtvFromHours = Utils.findRequiredViewAsType(source, R.id.tv_from_hours, "field 'mtvFromHours'", TextView.class);
    target.mtvFromStation = Utils.findRequiredViewAsType(source, R.id.tv_from_station, "field 'mtvFromStation'", TextView.class);
    target.mtvToDate = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'mtvToDate'", TextView.class);
    target.mtvToHours = Utils.findRequiredViewAsType(source, R.id.tv_to_hours, "field 'mtvToHours'", TextView.class);
    target.mtvToStation = Utils.findRequiredViewAsType(source, R.id.tv_to_station, "field 'mtvToStation'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressCarrier = Utils.findRequiredViewAsType(source, R.id.progress_carrier, "field 'mProgressCarrier'", ProgressBar.class);
    target.mProgressRoute = Utils.findRequiredViewAsType(source, R.id.progress_route, "field 'mProgressRoute'", ProgressBar.class);
    target.mviewCarrierContacts = Utils.findRequiredView(source, R.id.ll_carrier_contacts, "field 'mviewCarrierContacts'");
    target.mtvCarrierInfo = Utils.findRequiredViewAsType(source, R.id.tv_carrier_info, "field 'mtvCarrierInfo'", TextView.class);
    target.mviewRoute = Utils.findRequiredView(source, R.id.detail_route, "field 'mviewRoute'");
    target.mviewDates = Utils.findRequiredView(source, R.id.ll_dates, "field 'mviewDates'");
    target.mtvDates = Utils.findRequiredViewAsType(source, R.id.tv_dates, "field 'mtvDates'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the fragment's progress methods see null views and skip their work.
    target.mivBack = null;
    target.mtvDestination = null;
    target.mtvTime = null;
    target.mtvCarrierName = null;
    target.mtvNumber = null;
    target.mtvName = null;
    target.mtvVehicle = null;
    target.mviewCarrier = null;
    target.mviewCarrierUrl = null;
    target.mviewCarrierPhone = null;
    target.mviewCarrierMail = null;
    target.mtvCarrierUrl = null;
    target.mtvCarrierPhone = null;
    target.mtvCarrierMail = null;
    target.mtvFromDate = null;
    target.mtvFromHours = null;
    target.mtvFromStation = null;
    target.mtvToDate = null;
    target.mtvToHours = null;
    target.mtvToStation = null;
    target.mRecyclerView = null;
    target.mProgressCarrier = null;
    target.mProgressRoute = null;
    target.mviewCarrierContacts = null;
    target.mtvCarrierInfo = null;
    target.mviewRoute = null;
    target.mviewDates = null;
    target.mtvDates = null;

    // Drops the reference to the fragment so this object no longer keeps it reachable.
    this.target = null;
  }
}
