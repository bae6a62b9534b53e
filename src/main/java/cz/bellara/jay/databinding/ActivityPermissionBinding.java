/*
 * Typed access to the activity_permission views that have ids: the toolbar, the two SMS permission
 * texts and the understand button. A concrete subclass passes the found views through the
 * protected constructor. Every inflate overload ends in ViewDataBinding.inflateInternal with this
 * layout id, and the overloads without a component pass DataBindingUtil's default component.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.bellara.jay.R;

/**
 * Holds the views of the activity_permission layout that have ids. The layout declares no
 * variables.
 */
public abstract class ActivityPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView smsPermission;

  @NonNull
  public final TextView smsPermissionTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button understand;

  /**
   * _localFieldCount is how many observable fields the subclass watches. The view parameters
   * follow the field order, which need not match the slot order the subclass found them in.
   */
  protected ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView smsPermission, TextView smsPermissionTitle, Toolbar toolbar, Button understand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smsPermission = smsPermission;
    this.smsPermissionTitle = smsPermissionTitle;
    this.toolbar = toolbar;
    this.understand = understand;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPermissionBinding>inflateInternal(inflater, R.layout.activity_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached, ready for
    // setContentView or a later addView.
    return ViewDataBinding.<ActivityPermissionBinding>inflateInternal(inflater, R.layout.activity_permission, null, false, component);
  }

  public static ActivityPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning a binding for activity_permission for this view.
    return (ActivityPermissionBinding)bind(component, view, R.layout.activity_permission);
  }
}
