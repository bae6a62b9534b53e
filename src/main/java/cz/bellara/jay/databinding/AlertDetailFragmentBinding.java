/*
 * Gives typed access to the views of the alert_detail_fragment layout and holds the
 * AlertDetailViewModel those views display. Every static inflate and bind method ends in
 * ViewDataBinding with that layout id. The object returned is a concrete subclass that implements
 * setViewModel and turns model values into view state. The view fields are assigned once in the
 * constructor, from views the subclass has already found in the inflated hierarchy.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import cz.bellara.jay.R;
import cz.bellara.jay.alert.AlertDetailViewModel;

public abstract class AlertDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton fabDelete;

  @NonNull
  public final FloatingActionButton fabNoC;

  @NonNull
  public final FloatingActionButton fabNoO;

  @NonNull
  public final FloatingActionButton fabYesC;

  @NonNull
  public final FloatingActionButton fabYesO;

  @NonNull
  public final LinearLayout frameLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected AlertDetailViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches. The views arrive in
   * the same order as the fields above.
   */
  protected AlertDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinatorLayout, FloatingActionButton fabDelete,
      FloatingActionButton fabNoC, FloatingActionButton fabNoO, FloatingActionButton fabYesC,
      FloatingActionButton fabYesO, LinearLayout frameLayout, TabLayout tabLayout,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.fabDelete = fabDelete;
    this.fabNoC = fabNoC;
    this.fabNoO = fabNoO;
    this.fabYesC = fabYesC;
    this.fabYesO = fabYesO;
    this.frameLayout = frameLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * In the shown implementation, storing the model also sets a dirty bit and schedules a rebind,
   * so the views follow the new model.
   */
  public abstract void setViewModel(@Nullable AlertDetailViewModel viewModel);

  @Nullable
  public AlertDetailViewModel getViewModel() {
    // Returns null until a model has been set.
    return mViewModel;
  }

  @NonNull
  public static AlertDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned view itself.
    return ViewDataBinding.<AlertDetailFragmentBinding>inflateInternal(inflater, R.layout.alert_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static AlertDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached and without parent layout parameters.
    return ViewDataBinding.<AlertDetailFragmentBinding>inflateInternal(inflater, R.layout.alert_detail_fragment, null, false, component);
  }

  public static AlertDetailFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from alert_detail_fragment, the layout id
    // passed here.
    return (AlertDetailFragmentBinding)bind(component, view, R.layout.alert_detail_fragment);
  }
}
