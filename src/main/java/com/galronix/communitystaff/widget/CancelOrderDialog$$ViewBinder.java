/*
 * Looks up the cancel dialog's seven views by id in the given source and assigns each to the
 * matching field of the target. Clicks on youshi, laibuji and bushufu are routed to the target's
 * single onClick through debouncing listeners. bind returns an InnerUnbinder that keeps the three
 * clickable views, so unbind can detach their listeners and then null every bound field. The
 * unbinder works once: a second unbind throws.
 */
package com.galronix.communitystaff.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.galronix.communitystaff.R;

public class CancelOrderDialog$$ViewBinder<T extends CancelOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is found.
    CancelOrderDialog$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the dialog's inflated layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.youshi, "field 'youshi' and method 'onClick'");
    target.youshi = finder.castView(view, R.id.youshi, "field 'youshi'");
    // The view is kept here because unbind clears its listener after the target field has already
    // been nulled.
    unbinder.youshiView = view;
    // All three option listeners forward to the same target.onClick, which tells the options apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.laibuji, "field 'laibuji' and method 'onClick'");
    target.laibuji = finder.castView(view, R.id.laibuji, "field 'laibuji'");
    unbinder.laibujiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bushufu, "field 'bushufu' and method 'onClick'");
    target.bushufu = finder.castView(view, R.id.bushufu, "field 'bushufu'");
    unbinder.bushufuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = finder.castView(view, R.id.note, "field 'note'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind runs; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends CancelOrderDialog> implements Unbinder {
    private T target;

    View youshiView;

    View laibujiView;

    View bushufuView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, which would otherwise null fields on a target that may
      // have been rebound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views because the matching target fields are nulled
     * in the same pass.
     */
    protected void unbind(T target) {
      target.title = null;
      youshiView.setOnClickListener(null);
      target.youshi = null;
      laibujiView.setOnClickListener(null);
      target.laibuji = null;
      bushufuView.setOnClickListener(null);
      target.bushufu = null;
      target.ok = null;
      target.cancel = null;
      target.note = null;
    }
  }
}
