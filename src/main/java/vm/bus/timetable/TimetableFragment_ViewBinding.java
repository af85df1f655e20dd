/*
 * Connects TimetableFragment's view fields to the views of its inflated layout by id, and
 * disconnects them again. The constructor looks up each id in source and assigns the result to the
 * matching field. unbind sets all fields and the stored target to null, so each instance can be
 * unbound only once.
 */
package vm.bus.timetable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vm.bus.R;

public class TimetableFragment_ViewBinding<T extends TimetableFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing view or one of the wrong class stops binding with an
   * exception naming the field. The layout must therefore contain all of these ids.
   */
  @UiThread
  public TimetableFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mtvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'mtvTo'", TextView.class);
    target.mtvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mtvFrom'", TextView.class);
    target.mibSwap = Utils.findRequiredViewAsType(source, R.id.ib_swap, "field 'mibSwap'", ImageButton.class);
    target.mtvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mtvDate'", TextView.class);
    target.mibDate = Utils.findRequiredViewAsType(source, R.id.ib_date, "field 'mibDate'", ImageButton.class);
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_timetable, "field 'mRecyclerView'", RecyclerView.class);
    target.mcvContainer = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'mcvContainer'", CardView.class);
    target.mcbBookmark = Utils.findRequiredViewAsType(source, R.id.ib_bookmark, "field 'mcbBookmark'", CheckBox.class);
    // These three fields are plain View, so no type cast is checked for them.
    target.mBookmarkContainer = Utils.findRequiredView(source, R.id.bookmark_container, "field 'mBookmarkContainer'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mviewHint = Utils.findRequiredView(source, R.id.ll_hint, "field 'mviewHint'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mviewPlaceholder = Utils.findRequiredView(source, R.id.placeholder, "field 'mviewPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mtvTo = null;
    target.mtvFrom = null;
    target.mibSwap = null;
    target.mtvDate = null;
    target.mibDate = null;
    target.mivBack = null;
    target.mRecyclerView = null;
    target.mcvContainer = null;
    target.mcbBookmark = null;
    target.mBookmarkContainer = null;
    target.mRefreshLayout = null;
    target.mviewHint = null;
    target.mProgressBar = null;
    target.mviewPlaceholder = null;

    // Dropping the target keeps the fragment from being reachable through this binder after
    // unbinding.
    this.target = null;
  }
}
