/*
 * Binds the twelve view fields of IncomeCountFragment to views found by id under a source view:
 * eight label and value texts, two chart titles and two LineChartView charts. bind assigns them
 * and returns an unbinder from createUnbinder. Calling unbind on it once nulls every one of those
 * fields, so the fragment stops holding its old views.
 */
package com.galronix.communitystaff.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galronix.communitystaff.R;

import lecho.lib.hellocharts.view.LineChartView;

public class IncomeCountFragment$$ViewBinder<T extends IncomeCountFragment> implements ViewBinder<T> {
  /**
   * Every field is looked up with findRequiredView, so a layout missing any of these ids fails
   * during binding rather than leaving a field null.
   */
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    IncomeCountFragment$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.left_top_text, "field 'leftTopText'");
    target.leftTopText = finder.castView(view, R.id.left_top_text, "field 'leftTopText'");
    view = finder.findRequiredView(source, R.id.today_order_count, "field 'todayOrderCount'");
    target.todayOrderCount = finder.castView(view, R.id.today_order_count, "field 'todayOrderCount'");
    view = finder.findRequiredView(source, R.id.left_bottom_text, "field 'leftBottomText'");
    target.leftBottomText = finder.castView(view, R.id.left_bottom_text, "field 'leftBottomText'");
    view = finder.findRequiredView(source, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    target.thismonthOrderCount = finder.castView(view, R.id.thismonth_order_count, "field 'thismonthOrderCount'");
    view = finder.findRequiredView(source, R.id.right_top_text, "field 'rightTopText'");
    target.rightTopText = finder.castView(view, R.id.right_top_text, "field 'rightTopText'");
    view = finder.findRequiredView(source, R.id.week_order_count, "field 'weekOrderCount'");
    target.weekOrderCount = finder.castView(view, R.id.week_order_count, "field 'weekOrderCount'");
    view = finder.findRequiredView(source, R.id.right_bottom_text, "field 'rightBottomText'");
    target.rightBottomText = finder.castView(view, R.id.right_bottom_text, "field 'rightBottomText'");
    view = finder.findRequiredView(source, R.id.total_order_count, "field 'totalOrderCount'");
    target.totalOrderCount = finder.castView(view, R.id.total_order_count, "field 'totalOrderCount'");
    view = finder.findRequiredView(source, R.id.top_text, "field 'topText'");
    target.topText = finder.castView(view, R.id.top_text, "field 'topText'");
    // castView takes its return type from the field, so this call yields a LineChartView. A view
    // of another class under this id makes binding fail.
    view = finder.findRequiredView(source, R.id.top_chart_view, "field 'topChartView'");
    target.topChartView = finder.castView(view, R.id.top_chart_view, "field 'topChartView'");
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
    target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
    view = finder.findRequiredView(source, R.id.bottom_chart_view, "field 'bottomChartView'");
    target.bottomChartView = finder.castView(view, R.id.bottom_chart_view, "field 'bottomChartView'");
    return unbinder;
  }

  /**
   * Subclass hook that returns the unbinder. Overriding it lets a derived binder clear extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IncomeCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot rule holds for subclasses. The first call clears the fields and drops
     * the target, and any later call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all twelve fields that bind assigned.
     */
    protected void unbind(T target) {
      target.leftTopText = null;
      target.todayOrderCount = null;
      target.leftBottomText = null;
      target.thismonthOrderCount = null;
      target.rightTopText = null;
      target.weekOrderCount = null;
      target.rightBottomText = null;
      target.totalOrderCount = null;
      target.topText = null;
      target.topChartView = null;
      target.bottomText = null;
      target.bottomChartView = null;
    }
  }
}
