/*
 * Wires a SellaRioVRActivity to its layout. The constructor looks up twenty views by resource id
 * in source, stores each one on a field of the target, and attaches click handlers to five of
 * them. The five handlers route to three activity methods: iv_back calls finishPage, tv_one and
 * tv_one_stick both call indicatorOne, and tv_two and tv_two_stick both call indicatorTwo. The
 * five clickable views are also kept in private fields of the binding. This lets unbind detach
 * their listeners after it has cleared every field on the target.
 */
package com.peldavex.mobile.cibn.sellario;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.view.MyListView;

/**
 * Binds the views and click handlers of a SellaRioVRActivity. unbind() releases them and may run
 * only once.
 */
public class SellaRioVRActivity_ViewBinding<T extends SellaRioVRActivity> implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, and that null is what marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * This field and the four below are held only so unbind can remove their click listeners, even
   * after the target's own fields are nulled.
   */
  private View ivBackView;

  private View tvOneView;

  private View tvTwoView;

  private View tvOneStickView;

  private View tvTwoStickView;

  /**
   * The constructor must run on the main thread. The findRequired lookups throw when an id is
   * missing from source, and the quoted string names the field in that error, so a layout lacking
   * any of these ids fails at bind time rather than on later use.
   */
  @UiThread
  public SellaRioVRActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This view is reused for each clickable view. It is fetched untyped, cast into the target's
    // typed field, then given its listener.
    View view;
    target.iv_custom_poster = Utils.findRequiredViewAsType(source, R.id.lC, "field 'iv_custom_poster'", ImageView.class);
    // The description names both the field and the handler method, because this view serves both.
    view = Utils.findRequiredView(source, R.id.kU, "field 'iv_back' and method 'finishPage'");
    target.iv_back = Utils.castView(view, R.id.kU, "field 'iv_back'", ImageView.class);
    // Stored before the listener is set so unbind can find this exact view again.
    ivBackView = view;
    view.setOnClickListener(new BackClickListener(this, target));
    target.rl_poster_container = Utils.findRequiredViewAsType(source, R.id.Bq, "field 'rl_poster_container'", RelativeLayout.class);
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.oM, "field 'iv_user_icon'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.Nw, "field 'tv_user_name'", TextView.class);
    target.tv_user_info = Utils.findRequiredViewAsType(source, R.id.Nv, "field 'tv_user_info'", TextView.class);
    target.ll_user_info_container = Utils.findRequiredViewAsType(source, R.id.rO, "field 'll_user_info_container'", LinearLayout.class);
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.Fm, "field 'sv_container'", PullToRefreshCustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.uD, "field 'tv_one' and method 'indicatorOne'");
    target.tv_one = Utils.castView(view, R.id.uD, "field 'tv_one'", TextView.class);
    tvOneView = view;
    view.setOnClickListener(new TabOneClickListener(this, target));
    // Indicators are bound as plain View, so no type check is made on them.
    target.indicator_one = Utils.findRequiredView(source, R.id.kq, "field 'indicator_one'");
    view = Utils.findRequiredView(source, R.id.Oi, "field 'tv_two' and method 'indicatorTwo'");
    target.tv_two = Utils.castView(view, R.id.Oi, "field 'tv_two'", TextView.class);
    tvTwoView = view;
    view.setOnClickListener(new TabTwoClickListener(this, target));
    target.indicator_two = Utils.findRequiredView(source, R.id.ks, "field 'indicator_two'");
    target.indicator_container = Utils.findRequiredViewAsType(source, R.id.ko, "field 'indicator_container'", LinearLayout.class);
    target.lv_list_recommend = Utils.findRequiredViewAsType(source, R.id.so, "field 'lv_list_recommend'", MyListView.class);
    target.lv_list_new = Utils.findRequiredViewAsType(source, R.id.sn, "field 'lv_list_new'", MyListView.class);
    // The sticky tab copies get their own listener objects but call the same activity methods as
    // tv_one and tv_two, so a click on either row runs the same handler.
    view = Utils.findRequiredView(source, R.id.uE, "field 'tv_one_stick' and method 'indicatorOne'");
    target.tv_one_stick = Utils.castView(view, R.id.uE, "field 'tv_one_stick'", TextView.class);
    tvOneStickView = view;
    view.setOnClickListener(new TabOneStickClickListener(this, target));
    target.indicator_one_stick = Utils.findRequiredView(source, R.id.kr, "field 'indicator_one_stick'");
    view = Utils.findRequiredView(source, R.id.Oj, "field 'tv_two_stick' and method 'indicatorTwo'");
    target.tv_two_stick = Utils.castView(view, R.id.Oj, "field 'tv_two_stick'", TextView.class);
    tvTwoStickView = view;
    view.setOnClickListener(new TabTwoStickClickListener(this, target));
    target.indicator_two_stick = Utils.findRequiredView(source, R.id.kt, "field 'indicator_two_stick'");
    target.indicator_container_stick = Utils.findRequiredViewAsType(source, R.id.kp, "field 'indicator_container_stick'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one. Order matters: the target fields are
   * cleared first, then the five click views lose their listeners and are dropped, and target is
   * nulled last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws here instead of reaching the click-view fields,
    // which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all twenty fields stops the activity from holding views after unbinding.
    target.iv_custom_poster = null;
    target.iv_back = null;
    target.rl_poster_container = null;
    target.iv_user_icon = null;
    target.tv_user_name = null;
    target.tv_user_info = null;
    target.ll_user_info_container = null;
    target.sv_container = null;
    target.tv_one = null;
    target.indicator_one = null;
    target.tv_two = null;
    target.indicator_two = null;
    target.indicator_container = null;
    target.lv_list_recommend = null;
    target.lv_list_new = null;
    target.tv_one_stick = null;
    target.indicator_one_stick = null;
    target.tv_two_stick = null;
    target.indicator_two_stick = null;
    target.indicator_container_stick = null;

    // The listeners reference both this binding and the target, so they are removed before the
    // views are released.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvOneView.setOnClickListener(null);
    tvOneView = null;
    tvTwoView.setOnClickListener(null);
    tvTwoView = null;
    tvOneStickView.setOnClickListener(null);
    tvOneStickView = null;
    tvTwoStickView.setOnClickListener(null);
    tvTwoStickView = null;

    // Setting this last arms the guard at the top of unbind.
    this.target = null;
  }

  /**
   * Routes a tap on iv_back to the activity's finishPage.
   */
  static class BackClickListener extends DebouncingOnClickListener {
    final SellaRioVRActivity_ViewBinding binding;

    final SellaRioVRActivity activity;

    BackClickListener(SellaRioVRActivity_ViewBinding binding,
        SellaRioVRActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    /**
     * DebouncingOnClickListener calls doClick only while its shared enabled flag is set. A quick
     * second tap, even on another bound view, is dropped.
     */
    @Override
    public void doClick(View view) {
      activity.finishPage();
    }
  }

  /**
   * Handler for tv_one. It calls indicatorOne(), the same method as the sticky copy in TabOneStickClickListener.
   */
  static class TabOneClickListener extends DebouncingOnClickListener {
    final SellaRioVRActivity_ViewBinding binding;

    final SellaRioVRActivity activity;

    TabOneClickListener(SellaRioVRActivity_ViewBinding binding,
        SellaRioVRActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    /**
     * Reached only through the same debounce as the other four handlers.
     */
    @Override
    public void doClick(View view) {
      activity.indicatorOne();
    }
  }

  /**
   * Handler for tv_two. It calls indicatorTwo(), the same method as the sticky copy in TabTwoStickClickListener.
   */
  static class TabTwoClickListener extends DebouncingOnClickListener {
    final SellaRioVRActivity_ViewBinding binding;

    final SellaRioVRActivity activity;

    TabTwoClickListener(SellaRioVRActivity_ViewBinding binding,
        SellaRioVRActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.indicatorTwo();
    }
  }

  /**
   * Handler for tv_one_stick. It calls indicatorOne(), the same method as tv_one in TabOneClickListener.
   */
  static class TabOneStickClickListener extends DebouncingOnClickListener {
    final SellaRioVRActivity_ViewBinding binding;

    final SellaRioVRActivity activity;

    TabOneStickClickListener(SellaRioVRActivity_ViewBinding binding,
        SellaRioVRActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    /**
     * The same call as TabOneClickListener makes, so both tab rows stay interchangeable.
     */
    @Override
    public void doClick(View view) {
      activity.indicatorOne();
    }
  }

  /**
   * Handler for tv_two_stick. It calls indicatorTwo(), the same method as tv_two in TabTwoClickListener.
   */
  static class TabTwoStickClickListener extends DebouncingOnClickListener {
    final SellaRioVRActivity_ViewBinding binding;

    final SellaRioVRActivity activity;

    TabTwoStickClickListener(SellaRioVRActivity_ViewBinding binding,
        SellaRioVRActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    /**
     * Mirrors TabTwoClickListener for the sticky row.
     */
    @Override
    public void doClick(View view) {
      activity.indicatorTwo();
    }
  }
}
