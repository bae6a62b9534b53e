/*
 * Binds the alert map views to an AlertDetailViewModel. The map layer type LiveData sets the map
 * type, the alert position LiveData places a marker, and a GPS availability LiveData shows or
 * hides the navigation button. Two click listeners, attached on full invalidation, forward button
 * taps to the view model through _internalCallbackOnClick. Changes set bits in mDirtyFlags under
 * the lock on this; executeBindings takes and clears them, re-reads and re-registers only the
 * affected LiveData, then updates the matching views.
 */
package cz.bellara.jay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import cz.bellara.jay.alert.AlertDetailViewModel;

public class FragmentAlertMapBindingImpl extends FragmentAlertMapBinding implements cz.bellara.jay.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes and no views found by id, so all four views are located through their layout
        // tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 mapLayerType, 0x2 isGpsLocationAvailable, 0x4 alertPosition, 0x8 the view model
     * reference, 0x10 full invalidation.
     */
    private long mDirtyFlags = -1L;
    /**
     * Click listener for openNavigation, built with source id 2.
     */
    @Nullable
    private final View.OnClickListener mCallback9;
    /**
     * Click listener for changeMapLayer, built with source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback8;

    public FragmentAlertMapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentAlertMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields, ids 0 to 2, one for each LiveData read in executeBindings.
        // Slot 0 is the root mapLayout and slot 1 is the mapView.
        super(bindingComponent, root, 3
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.google.android.gms.maps.MapView) bindings[1]
            , (android.widget.ImageButton) bindings[3]
            );
        this.changeMapLayer.setTag(null);
        this.mapLayout.setTag(null);
        this.mapView.setTag(null);
        this.openNavigation.setTag(null);
        setRootTag(root);
        // Each listener carries this binding and a source id, and that id is the value
        // _internalCallbackOnClick switches on. They are created before invalidateAll so that the
        // first bind can attach them.
        mCallback9 = new cz.bellara.jay.generated.callback.OnClickListener(this, 2);
        mCallback8 = new cz.bellara.jay.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask, so all values are re-read. It is also the only bit that
                // attaches the click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((AlertDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AlertDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 sits in the 0x19, 0x1a and 0x1c masks, so a new model re-reads all three
            // LiveData values. It is not in the 0x10 check, so the listeners are left as they are;
            // they read mViewModel when a tap happens.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match updateLiveDataRegistration: 0 mapLayerType, 1 isGpsLocationAvailable, 2
        // alertPosition. In each handler only fieldId 0 sets the bit and returns true.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMapLayerType((MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelIsGpsLocationAvailable((MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelAlertPosition((MutableLiveData<com.google.android.gms.maps.model.LatLng>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMapLayerType(MutableLiveData<java.lang.Integer> ViewModelMapLayerType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsGpsLocationAvailable(MediatorLiveData<java.lang.Boolean> ViewModelIsGpsLocationAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlertPosition(MutableLiveData<com.google.android.gms.maps.model.LatLng> ViewModelAlertPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one locked step means a change arriving during the update
            // sets a new bit and schedules another pass.
            mDirtyFlags = 0;
        }
        int viewModelMapLayerTypeGetValue = 0;
        androidx.lifecycle.MutableLiveData<com.google.android.gms.maps.model.LatLng> viewModelAlertPosition = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsGpsLocationAvailable = null;
        com.google.android.gms.maps.model.LatLng viewModelAlertPositionGetValue = null;
        int viewVISIBLEViewGONE = 0;
        cz.bellara.jay.alert.AlertDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMapLayerType = null;
        boolean viewModelIsGpsLocationAvailableGetValue = false;

        // 0x1f covers all five bits. Example: if only alertPosition changed, dirtyFlags is 0x4,
        // only the 0x1c blocks run, and only the marker call is made.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // read viewModel.mapLayerType
                    viewModelMapLayerType = viewModel == null ? null :
                            viewModel.getMapLayerType();
                    updateLiveDataRegistration(0, viewModelMapLayerType);
                }
            // A null model or an unset value unboxes to 0, which is what changeMapType then
            // receives.
            if ((dirtyFlags & 0x19L) != 0) {
                // read safeUnbox(viewModel.mapLayerType.getValue())
                viewModelMapLayerTypeGetValue = ViewDataBinding.safeUnbox(viewModelMapLayerType == null ? null :
                                viewModelMapLayerType.getValue());
            }


            if ((dirtyFlags & 0x1aL) != 0) {
                    // read viewModel.isGpsLocationAvailable()
                    viewModelIsGpsLocationAvailable = viewModel == null ? null :
                            viewModel.isGpsLocationAvailable();
                    updateLiveDataRegistration(1, viewModelIsGpsLocationAvailable);
                }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read safeUnbox(viewModel.isGpsLocationAvailable().getValue())
                viewModelIsGpsLocationAvailableGetValue = ViewDataBinding.safeUnbox(viewModelIsGpsLocationAvailable == null ? null :
                                viewModelIsGpsLocationAvailable.getValue());
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModelIsGpsLocationAvailableGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // Without a model, or without a true GPS value, the navigation button is GONE.
            if ((dirtyFlags & 0x1aL) != 0) {
                // GPS location available ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((viewModelIsGpsLocationAvailableGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            if ((dirtyFlags & 0x1cL) != 0) {
                    // read viewModel.alertPosition
                    viewModelAlertPosition = viewModel == null ? null :
                            viewModel.getAlertPosition();
                    updateLiveDataRegistration(2, viewModelAlertPosition);
                }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.alertPosition.getValue()
                viewModelAlertPositionGetValue = viewModelAlertPosition == null ? null :
                                viewModelAlertPosition.getValue();
            }
        }
        // Listeners are attached only on full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            this.changeMapLayer.setOnClickListener(mCallback8);
            this.openNavigation.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            cz.bellara.jay.view.MapViewLocationKt.changeMapType(this.mapView, viewModelMapLayerTypeGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // alertPosition may be null here when the model or its value is missing, and it is
            // passed on as is.
            cz.bellara.jay.view.MapViewLocationKt.addMarkerToMap(this.mapView, viewModelAlertPositionGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.openNavigation.setVisibility(viewVISIBLEViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        // mViewModel is read when the tap happens, so a tap before any model is set, or after it
        // has been set to null, does nothing.
        cz.bellara.jay.alert.AlertDetailViewModel viewModel = mViewModel;



        // Source id 2 is openNavigation (mCallback9) and id 1 is changeMapLayer (mCallback8),
        // matching the ids given when the listeners were built.
        switch(sourceId) {
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onNavigateButtonClick();
                }
                break;
            }
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.switchMapLayer();
                }
                break;
            }
        }
    }
}
