/*
 * Typed access to the alert_confirmation views that have ids: the confirmation ListView and the
 * SwipeRefreshLayout. A concrete subclass passes them through the protected constructor. The
 * inflate overloads all end in ViewDataBinding.inflateInternal with this layout id, and bind maps
 * an already inflated view.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cz.bellara.jay.R;

/**
 * Holds the views of the alert_confirmation layout that have ids. The layout declares no
 * variables, so there are no setters.
 */
public abstract class AlertConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final ListView confirmationList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * _localFieldCount is the number of observable fields the concrete subclass tracks; the two
   * views are set once and stay final.
   */
  protected AlertConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView confirmationList, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmationList = confirmationList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static AlertConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers that never set one need not supply it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlertConfirmationBinding>inflateInternal(inflater, R.layout.alert_confirmation, root, attachToRoot, component);
  }

  @NonNull
  public static AlertConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, with no layout params from
    // a parent applied.
    return ViewDataBinding.<AlertConfirmationBinding>inflateInternal(inflater, R.layout.alert_confirmation, null, false, component);
  }

  public static AlertConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning a binding registered for alert_confirmation for this
    // view.
    return (AlertConfirmationBinding)bind(component, view, R.layout.alert_confirmation);
  }
}
