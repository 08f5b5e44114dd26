/*
 * Binds the views of EventsActivity's layout to the activity's fields and wires two date buttons
 * to its click methods. The one-argument constructor uses the window's decor view as the search
 * root. The two-argument constructor looks up each required view by id, casts it and stores it on
 * the target. The two button views are also kept here so that unbind can remove their listeners.
 * unbind clears every bound field and may run only once per binding.
 */
package zensator.com.agrotime.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import zensator.com.agrotime.R;

public class EventsActivity_ViewBinding implements Unbinder {
  private EventsActivity target;

  /**
   * The date-from button, kept only so unbind can detach the click listener set in the
   * constructor.
   */
  private View view2131689747;

  /**
   * The date-to button, kept for the same reason as the field above.
   */
  private View view2131689748;

  @UiThread
  public EventsActivity_ViewBinding(EventsActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsActivity_ViewBinding(final EventsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an exception naming the quoted field if the id is absent,
    // so every bound view must exist in the layout.
    target.sortByRadioGroup = Utils.findRequiredViewAsType(source, R.id.sort_by_radio_group, "field 'sortByRadioGroup'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.date_from_button, "field 'dateFromButton' and method 'dateFromButton'");
    target.dateFromButton = Utils.castView(view, R.id.date_from_button, "field 'dateFromButton'", Button.class);
    view2131689747 = view;
    // A debouncing listener drops a click that arrives while an earlier click is still pending, so
    // fast double taps open the date picker flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateFromButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_to_button, "field 'dateToButton' and method 'dateToButton'");
    target.dateToButton = Utils.castView(view, R.id.date_to_button, "field 'dateToButton'", Button.class);
    view2131689748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dateToButton();
      }
    });
    target.favBadge = Utils.findRequiredViewAsType(source, R.id.favBadge, "field 'favBadge'", TextView.class);
    target.recBadge = Utils.findRequiredViewAsType(source, R.id.recBadge, "field 'recBadge'", TextView.class);
    target.expBadge = Utils.findRequiredViewAsType(source, R.id.expBadge, "field 'expBadge'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first makes any later unbind hit the guard above.
    this.target = null;

    target.sortByRadioGroup = null;
    target.dateFromButton = null;
    target.dateToButton = null;
    target.favBadge = null;
    target.recBadge = null;
    target.expBadge = null;
    target.appBarLayout = null;
    target.recyclerView = null;
    target.pullRefreshLayout = null;
    target.drawer = null;
    target.toolbar = null;
    target.counter = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity after unbinding.
    view2131689747.setOnClickListener(null);
    view2131689747 = null;
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
  }
}
