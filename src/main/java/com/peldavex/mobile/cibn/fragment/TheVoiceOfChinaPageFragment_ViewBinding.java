/*
 * Wires six views of a fragment's layout into the fragment's fields with ButterKnife and clears
 * them again. The constructor looks each view up under the given source view and casts it to the
 * field's type. unbind() drops the same six references and then its own reference to the target,
 * so it can run once per binding.
 */
package com.peldavex.mobile.cibn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.view.MyListView;

public class TheVoiceOfChinaPageFragment_ViewBinding<T extends TheVoiceOfChinaPageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TheVoiceOfChinaPageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // text names the field in that error.
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.Fm, "field 'sv_container'", PullToRefreshScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.eb, "field 'container'", LinearLayout.class);
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.Qe, "field 'vp_container'", LoopViewPagerContainer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.Nc, "field 'tv_title'", TextView.class);
    target.ll_voice_page_teacher_poster_container = Utils.findRequiredViewAsType(source, R.id.rS, "field 'll_voice_page_teacher_poster_container'", LinearLayout.class);
    target.lv_voice_page_recmd = Utils.findRequiredViewAsType(source, R.id.sI, "field 'lv_voice_page_recmd'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() ends here with an exception, since target is cleared as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv_container = null;
    target.container = null;
    target.vp_container = null;
    target.tv_title = null;
    target.ll_voice_page_teacher_poster_container = null;
    target.lv_voice_page_recmd = null;

    this.target = null;
  }
}
