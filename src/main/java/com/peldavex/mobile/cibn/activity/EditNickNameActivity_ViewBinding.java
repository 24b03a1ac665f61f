/*
 * Wires an edit-nickname activity to its layout: the constructor looks up three required views by
 * id, stores them in the activity's fields and attaches click listeners to two of them. Each
 * listener forwards a click to a method on the activity. unbind reverses this by clearing the
 * fields and listeners, and a binding can be unbound only once.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class EditNickNameActivity_ViewBinding<T extends EditNickNameActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View deleteView;

  private View editUserInfoView;

  @UiThread
  public EditNickNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.eA, "field 'delete' and method 'clearNickName'");
    target.delete = Utils.castView(view, R.id.eA, "field 'delete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DeleteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.Ix, "field 'tv_edit_user_info' and method 'editUserInfo'");
    target.tv_edit_user_info = Utils.castView(view, R.id.Ix, "field 'tv_edit_user_info'", TextView.class);
    editUserInfoView = view;
    view.setOnClickListener(new EditUserInfoClickListener(this, target));
    // No listener is attached to this view, so no view reference is kept for unbind.
    target.et_change_nickname = Utils.findRequiredViewAsType(source, R.id.fs, "field 'et_change_nickname'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.delete = null;
    target.tv_edit_user_info = null;
    target.et_change_nickname = null;

    // Removing the listeners drops their references to the activity and this binding.
    deleteView.setOnClickListener(null);
    deleteView = null;
    editUserInfoView.setOnClickListener(null);
    editUserInfoView = null;

    this.target = null;
  }

  /**
   * The debouncing base class suppresses repeated clicks arriving in quick succession, so
   * clearNickName runs once per tap.
   */
  static class DeleteClickListener extends DebouncingOnClickListener {
    final EditNickNameActivity_ViewBinding binding;
    final EditNickNameActivity target;

    DeleteClickListener(EditNickNameActivity_ViewBinding binding, EditNickNameActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View p0) {
      target.clearNickName();
    }
  }

  static class EditUserInfoClickListener extends DebouncingOnClickListener {
    final EditNickNameActivity_ViewBinding binding;
    final EditNickNameActivity target;

    EditUserInfoClickListener(EditNickNameActivity_ViewBinding binding, EditNickNameActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View p0) {
      target.editUserInfo();
    }
  }
}
