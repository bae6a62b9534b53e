/*
 * Declares the binding for the fragment_alert_map layout. It holds the map view, the layout around
 * it and two image buttons, plus the AlertDetailViewModel they display, and offers inflate and
 * bind factories that return the concrete binding. The subclass supplies setViewModel, which
 * stores the model in mViewModel and schedules a rebind.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;

import cz.bellara.jay.R;
import cz.bellara.jay.alert.AlertDetailViewModel;

public abstract class FragmentAlertMapBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton changeMapLayer;
    @NonNull
    public final RelativeLayout mapLayout;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final ImageButton openNavigation;
    /**
     * Read by getViewModel and written by the subclass's setViewModel; it stays null until a model
     * is set.
     */
    @Bindable
    protected AlertDetailViewModel mViewModel;

    /**
     * _localFieldCount is the number of observed fields the subclass tracks, and it is passed
     * straight to the base class.
     */
    protected FragmentAlertMapBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton changeMapLayer, RelativeLayout mapLayout, MapView mapView, ImageButton openNavigation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changeMapLayer = changeMapLayer;
        this.mapLayout = mapLayout;
        this.mapView = mapView;
        this.openNavigation = openNavigation;
    }

    public abstract void setViewModel(@Nullable AlertDetailViewModel viewModel);

    @Nullable
    public AlertDetailViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentAlertMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload lets the caller pass one
        // explicitly.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAlertMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAlertMapBinding>inflateInternal(inflater, R.layout.fragment_alert_map, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAlertMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentAlertMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a view hierarchy itself.
        return ViewDataBinding.<FragmentAlertMapBinding>inflateInternal(inflater, R.layout.fragment_alert_map, null, false, component);
    }

    public static FragmentAlertMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAlertMapBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of an inflated fragment_alert_map layout.
        return (FragmentAlertMapBinding)bind(component, view, R.layout.fragment_alert_map);
    }
}
