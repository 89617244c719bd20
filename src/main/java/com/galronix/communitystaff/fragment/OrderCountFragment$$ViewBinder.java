/*
 * Fills OrderCountFragment's four count TextViews and two LineChartViews from its layout, and
 * returns an unbinder that clears them again. For each id, bind asks the Finder for a required
 * view, casts it to the field's type and assigns it. The quoted string names the field in the
 * Finder's message if a lookup fails. Fields are set in the order listed, and the unbinder keeps
 * the fragment until its first unbind call.
 */
package com.galronix.communitystaff.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galronix.communitystaff.R;

public class OrderCountFragment$$ViewBinder<T extends OrderCountFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup; it is returned only after all six fields are
    // assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.today_order_count, "field 'todayOrderCount'");
    target.todayOrderCount = finder.castView(view, R.id.today_order_count, "field 'todayOrderCount'");
    view = finder.findRequiredView(source, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    target.thismonthOrderCount = finder.castView(view, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    view = finder.findRequiredView(source, R.id.week_order_count, "field 'weekOrderCount'");
    target.weekOrderCount = finder.castView(view, R.id.week_order_count, "field 'weekOrderCount'");
    view = finder.findRequiredView(source, R.id.total_order_count, "field 'totalOrderCount'");
    target.totalOrderCount = finder.castView(view, R.id.total_order_count, "field 'totalOrderCount'");
    view = finder.findRequiredView(source, R.id.top_chart_view, "field 'topChartView'");
    target.topChartView = finder.castView(view, R.id.top_chart_view, "field 'topChartView'");
    view = finder.findRequiredView(source, R.id.bottom_chart_view, "field 'bottomChartView'");
    target.bottomChartView = finder.castView(view, R.id.bottom_chart_view, "field 'bottomChartView'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply an InnerUnbinder that also clears their own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Only the first unbind call does any work; target is nulled afterwards, so a second call
      // throws instead of repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same six fields that bind assigned, so the fragment stops referencing its count
     * views and both charts.
     */
    protected void unbind(T target) {
      target.todayOrderCount = null;
      target.thismonthOrderCount = null;
      target.weekOrderCount = null;
      target.totalOrderCount = null;
      target.topChartView = null;
      target.bottomChartView = null;
    }
  }
}
