/*
 * Binds the six TextView fields of an adapter row holder to the views with matching ids under a
 * source view, and returns an unbinder that later clears those same fields. bind looks up and
 * casts each view in turn, then hands back the unbinder made by createUnbinder, which keeps the
 * target only until its first unbind call.
 */
package com.galronix.communitystaff.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galronix.communitystaff.R;

public class TiXianDetailItemAdapter$ViewHolder$$ViewBinder<T extends TiXianDetailItemAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup passes a field description that ButterKnife puts in its error message when the id
   * is missing.
   */
  @Override public Unbinder bind(final Finder finder, T target, Object source) {
    TiXianDetailItemAdapter$ViewHolder$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tixian_status, "field 'tixianStatus'");
    target.tixianStatus = finder.castView(view, R.id.tixian_status, "field 'tixianStatus'");
    view = finder.findRequiredView(source, R.id.reject_reason, "field 'rejectReason'");
    target.rejectReason = finder.castView(view, R.id.reject_reason, "field 'rejectReason'");
    view = finder.findRequiredView(source, R.id.tixian_time, "field 'tixianTime'");
    target.tixianTime = finder.castView(view, R.id.tixian_time, "field 'tixianTime'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.account_info, "field 'accountInfo'");
    target.accountInfo = finder.castView(view, R.id.account_info, "field 'accountInfo'");
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TiXianDetailItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Only one unbind is allowed per bind, so a second call throws IllegalStateException instead
      // of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the fields bind set, so the holder drops its view references. Subclasses can override
     * it.
     */
    protected void unbind(T target) {
      target.tixianStatus = null;
      target.rejectReason = null;
      target.tixianTime = null;
      target.account = null;
      target.accountInfo = null;
      target.tixianMoney = null;
    }
  }
}
