/*
 * Typed access to the activity_alert_detail views that have ids. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and bind hands an already inflated view to
 * the same mapping. The overloads without a component pass DataBindingUtil's default component. A
 * concrete subclass fills the two view fields through the protected constructor.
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

import cz.bellara.jay.R;

/**
 * Holds the views of the activity_alert_detail layout that have ids: the toolbar and the container
 * the detail fragment goes into. The layout declares no variables.
 */
public abstract class ActivityAlertDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentFragment;

  @NonNull
  public final Toolbar detailToolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already found by id, so the fields are set once and stay final.
   */
  protected ActivityAlertDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFragment, Toolbar detailToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFragment = contentFragment;
    this.detailToolbar = detailToolbar;
  }

  @NonNull
  public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlertDetailBinding>inflateInternal(inflater, R.layout.activity_alert_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlertDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root is attached to nothing. Layout
    // params written on the layout's root element are not applied until a caller adds it to a
    // parent.
    return ViewDataBinding.<ActivityAlertDetailBinding>inflateInternal(inflater, R.layout.activity_alert_detail, null, false, component);
  }

  public static ActivityAlertDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlertDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAlertDetailBinding)bind(component, view, R.layout.activity_alert_detail);
  }
}
