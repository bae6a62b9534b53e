/*
 * Gives typed access to the views of the alert_info layout and holds the AlertDetailViewModel
 * shown there. The views include a WebView and a plain TextView for alert text, a state TextView
 * and a SwipeRefreshLayout. Its inflate and bind methods pass R.layout.alert_info to
 * ViewDataBinding and return the concrete subclass, which implements setViewModel. The views are
 * assigned once in the constructor.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cz.bellara.jay.R;
import cz.bellara.jay.alert.AlertDetailViewModel;

public abstract class AlertInfoBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView activityMainNestedscrollview;

  @NonNull
  public final LinearLayout alertDetail;

  @NonNull
  public final FrameLayout alertDetailContainer;

  @NonNull
  public final WebView htmlText;

  @NonNull
  public final TextView plainText;

  @NonNull
  public final TextView stateInfo;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Uses the same model type as the alert detail fragment binding, so one AlertDetailViewModel
   * instance can be set on both.
   */
  @Bindable
  protected AlertDetailViewModel mViewModel;

  /**
   * The views arrive already found, in field order. _localFieldCount tells the base class how many
   * observable slots to reserve.
   */
  protected AlertInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView activityMainNestedscrollview, LinearLayout alertDetail,
      FrameLayout alertDetailContainer, WebView htmlText, TextView plainText, TextView stateInfo,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMainNestedscrollview = activityMainNestedscrollview;
    this.alertDetail = alertDetail;
    this.alertDetailContainer = alertDetailContainer;
    this.htmlText = htmlText;
    this.plainText = plainText;
    this.stateInfo = stateInfo;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * getViewModel reads mViewModel, so it reports the model only if the implementation of this
   * method assigns that field.
   */
  public abstract void setViewModel(@Nullable AlertDetailViewModel viewModel);

  @Nullable
  public AlertDetailViewModel getViewModel() {
    // Null before any model is set.
    return mViewModel;
  }

  @NonNull
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated. With attachToRoot true, the inflated view is
    // added to root.
    return ViewDataBinding.<AlertInfoBinding>inflateInternal(inflater, R.layout.alert_info, root, attachToRoot, component);
  }

  @NonNull
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned unattached and without parent layout parameters.
    return ViewDataBinding.<AlertInfoBinding>inflateInternal(inflater, R.layout.alert_info, null, false, component);
  }

  public static AlertInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from alert_info, the layout id passed here.
    return (AlertInfoBinding)bind(component, view, R.layout.alert_info);
  }
}
