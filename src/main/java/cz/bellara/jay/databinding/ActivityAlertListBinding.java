/*
 * Typed access to the activity_alert_list views that have ids, shared by the phone and the sw600dp
 * bindings. Both subclasses pass their views through the protected constructor, and the phone one
 * passes null for the detail container, so callers must check alertDetailContainer before using
 * it. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id. The
 * overloads without a component pass DataBindingUtil's default component.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cz.bellara.jay.R;

/**
 * Holds the views of activity_alert_list that have ids, across both of its configurations.
 * alertDetailContainer exists only in layout-sw600dp, so it is null in the phone binding. The
 * layout declares no variables.
 */
public abstract class ActivityAlertListBinding extends ViewDataBinding {
  @Nullable
  public final FrameLayout alertDetailContainer;

  @NonNull
  public final RecyclerView alertList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameters come in the order of the fields, not of the slot numbers: the subclasses pass
   * slot 4 or null first, then slots 3, 2 and 1.
   */
  protected ActivityAlertListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout alertDetailContainer, RecyclerView alertList,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertDetailContainer = alertDetailContainer;
    this.alertList = alertList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlertListBinding>inflateInternal(inflater, R.layout.activity_alert_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root. The resource qualifiers of
    // the current configuration choose which of the two layouts is inflated.
    return ViewDataBinding.<ActivityAlertListBinding>inflateInternal(inflater, R.layout.activity_alert_list, null, false, component);
  }

  public static ActivityAlertListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlertListBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper picks the phone or the sw600dp implementation from the root view's tag.
    return (ActivityAlertListBinding)bind(component, view, R.layout.activity_alert_list);
  }
}
