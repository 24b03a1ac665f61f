/*
 * Binds MainFragment's top bar and list views with ButterKnife and routes their clicks. The
 * constructor fills six fields on the target and gives eight views a debouncing listener each;
 * four of those views are also fields, four exist only as private references kept here. Every
 * listener forwards the clicked view to the single fragment method onTopBarViewClick(View), so the
 * fragment tells the views apart by the view it receives. unbind() clears the fields, detaches all
 * eight listeners and finally the target, and may run once.
 */
package com.peldavex.mobile.cibn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * One private field per clickable view, held so unbind() can remove that view's listener,
   * whether or not the target also has a field for it.
   */
  private View viewCommonTopMiddleR;

  private View viewRightSearchIconContainer;

  private View viewCommonTopRight;

  private View viewIconImmersing;

  private View viewFirstTopBarButton;

  private View viewSecondTopBarButton;

  private View viewThirdTopBarButton;

  private View viewFourthTopBarButton;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a plain View for the listener, then cast for the field; the description
    // names both the field and the method, so a missing or mistyped view produces an error that
    // says which binding failed.
    view = Utils.findRequiredView(source, R.id.dV, "field 'common_top_middle_r' and method 'onTopBarViewClick'");
    target.common_top_middle_r = Utils.castView(view, R.id.dV, "field 'common_top_middle_r'", RelativeLayout.class);
    viewCommonTopMiddleR = view;
    view.setOnClickListener(new TopMiddleClickListener(this, target));
    // This view and refresh_pv_main get fields but no listener, so unbind() only nulls them.
    target.common_top_middle_after_slide = Utils.findRequiredViewAsType(source, R.id.dU, "field 'common_top_middle_after_slide'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rs, "field 'll_right_search_icon_container' and method 'onTopBarViewClick'");
    target.ll_right_search_icon_container = Utils.castView(view, R.id.rs, "field 'll_right_search_icon_container'", LinearLayout.class);
    viewRightSearchIconContainer = view;
    view.setOnClickListener(new SearchIconClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.dY, "field 'common_top_right' and method 'onTopBarViewClick'");
    target.common_top_right = Utils.castView(view, R.id.dY, "field 'common_top_right'", LinearLayout.class);
    viewCommonTopRight = view;
    view.setOnClickListener(new TopRightClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ib, "field 'icon_immersing' and method 'onTopBarViewClick'");
    target.icon_immersing = Utils.castView(view, R.id.ib, "field 'icon_immersing'", ImageView.class);
    viewIconImmersing = view;
    view.setOnClickListener(new ImmersingIconClickListener(this, target));
    target.refresh_pv_main = Utils.findRequiredViewAsType(source, R.id.zK, "field 'refresh_pv_main'", PullToRefreshRecyclerView.class);
    // From here the four views are click targets only: the target holds no field for them, and the
    // same local view variable is reused for each lookup.
    view = Utils.findRequiredView(source, R.id.Ap, "method 'onTopBarViewClick'");
    viewFirstTopBarButton = view;
    view.setOnClickListener(new FirstTopBarButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.oN, "method 'onTopBarViewClick'");
    viewSecondTopBarButton = view;
    view.setOnClickListener(new SecondTopBarButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.np, "method 'onTopBarViewClick'");
    viewThirdTopBarButton = view;
    view.setOnClickListener(new ThirdTopBarButtonClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lW, "method 'onTopBarViewClick'");
    viewFourthTopBarButton = view;
    view.setOnClickListener(new FourthTopBarButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because target is cleared as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.common_top_middle_r = null;
    target.common_top_middle_after_slide = null;
    target.ll_right_search_icon_container = null;
    target.common_top_right = null;
    target.icon_immersing = null;
    target.refresh_pv_main = null;

    // Each listener holds the fragment, so detaching them stops the views from keeping it
    // reachable.
    viewCommonTopMiddleR.setOnClickListener(null);
    viewCommonTopMiddleR = null;
    viewRightSearchIconContainer.setOnClickListener(null);
    viewRightSearchIconContainer = null;
    viewCommonTopRight.setOnClickListener(null);
    viewCommonTopRight = null;
    viewIconImmersing.setOnClickListener(null);
    viewIconImmersing = null;
    viewFirstTopBarButton.setOnClickListener(null);
    viewFirstTopBarButton = null;
    viewSecondTopBarButton.setOnClickListener(null);
    viewSecondTopBarButton = null;
    viewThirdTopBarButton.setOnClickListener(null);
    viewThirdTopBarButton = null;
    viewFourthTopBarButton.setOnClickListener(null);
    viewFourthTopBarButton = null;

    this.target = null;
  }

  /**
   * All eight listener classes share this shape: the binding and fragment are fixed at
   * construction, and doClick() runs only for clicks the debouncing base class lets through.
   */
  static class TopMiddleClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    TopMiddleClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // The argument is the view this listener is attached to, here the one bound as
      // common_top_middle_r.
      fragment.onTopBarViewClick(view);
    }
  }

  static class SearchIconClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    SearchIconClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // Here view is the one also stored as ll_right_search_icon_container.
      fragment.onTopBarViewClick(view);
    }
  }

  static class TopRightClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    TopRightClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // Here view is the one also stored as common_top_right.
      fragment.onTopBarViewClick(view);
    }
  }

  static class ImmersingIconClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    ImmersingIconClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // Here view is the one also stored as icon_immersing.
      fragment.onTopBarViewClick(view);
    }
  }

  static class FirstTopBarButtonClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    FirstTopBarButtonClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // The view passed here has no field on the fragment; the handler reaches it only through
      // this argument.
      fragment.onTopBarViewClick(view);
    }
  }

  static class SecondTopBarButtonClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    SecondTopBarButtonClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.onTopBarViewClick(view);
    }
  }

  static class ThirdTopBarButtonClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    ThirdTopBarButtonClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.onTopBarViewClick(view);
    }
  }

  static class FourthTopBarButtonClickListener extends DebouncingOnClickListener {
    final MainFragment_ViewBinding binding;
    final MainFragment fragment;

    FourthTopBarButtonClickListener(MainFragment_ViewBinding binding, MainFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      // Like the other three click-only views, this one is released in unbind() through
      // viewFourthTopBarButton.
      fragment.onTopBarViewClick(view);
    }
  }
}
