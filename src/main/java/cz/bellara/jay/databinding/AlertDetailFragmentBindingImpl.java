/*
 * Connects an AlertDetailViewModel to the alert detail fragment. It drives the timeout text and
 * its visibility, shows or hides four answer buttons by whether the alert is opened, and routes
 * their clicks to the model. Three LiveData values from the model are watched in slots 0 to 2. A
 * change goes through onFieldChange, which sets one dirty bit, and the next executeBindings
 * reloads only the affected values and updates only the views that depend on them. Bit 0x8 marks a
 * new model and 0x10 a full invalidation, and either one redoes every part.
 */
package cz.bellara.jay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.bellara.jay.R;

public class AlertDetailFragmentBindingImpl extends AlertDetailFragmentBinding implements cz.bellara.jay.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These four views have ids but no bound expressions. Views 1 to 5 are found through their
        // binding tags instead.
        sViewsWithIds.put(R.id.frame_layout, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
        sViewsWithIds.put(R.id.fab_delete, 9);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Listener ids: mCallback4 is 1, mCallback5 is 2, mCallback6 is 3 and mCallback7 is 4. Each id
     * selects one case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public AlertDetailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array: the root at 0, the timeout TextView at 1, the four
        // answer buttons at 2 to 5 and the id-only views at 6 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AlertDetailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots used below. The casts follow the array indices:
        // fabYesO is 2, fabNoO 3, fabYesC 4 and fabNoC 5.
        super(bindingComponent, root, 3
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        this.coordinatorLayout.setTag(null);
        this.fabNoC.setTag(null);
        this.fabNoO.setTag(null);
        this.fabYesC.setTag(null);
        this.fabYesO.setTag(null);
        // The timeout TextView has no public field, so it is kept here for executeBindings.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new cz.bellara.jay.generated.callback.OnClickListener(this, 3);
        // All four listeners are assigned before invalidateAll requests the first rebind, which is
        // the pass that attaches them.
        mCallback4 = new cz.bellara.jay.generated.callback.OnClickListener(this, 1);
        mCallback7 = new cz.bellara.jay.generated.callback.OnClickListener(this, 4);
        mCallback5 = new cz.bellara.jay.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every mask in executeBindings, so this bit sets every view,
                // and it is the only bit that attaches the click listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            // Variable id 2 is the viewModel. Any other id returns false, so the caller knows the
            // value was not applied, and a value of another type fails this cast.
            setViewModel((cz.bellara.jay.alert.AlertDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.bellara.jay.alert.AlertDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 makes all three LiveData reads run again, so the registrations move to the new
            // model's LiveData.
            mDirtyFlags |= 0x8L;
        }
        // Reports a change of property 2 to observers of this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is isOpened, 1 is
        // timeout, 2 is showTimeout. Other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsOpened((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelTimeout((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelShowTimeout((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsOpened(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelIsOpened, int fieldId) {
        // Only field id 0, a change of the whole LiveData value, marks the binding dirty.
        // Returning true tells the caller that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeout(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTimeout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowTimeout(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelShowTimeout, int fieldId) {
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
            // The flags are copied and cleared under the lock. A change that arrives while views
            // are being set raises a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsOpenedGetValueJavaLangBooleanFalseViewModelIsOpenedGetValueInt8 = false;
        java.lang.Boolean viewModelIsOpenedGetValue = null;
        java.lang.String viewModelTimeoutGetValue = null;
        cz.bellara.jay.alert.AlertDetailViewModel viewModel = mViewModel;
        int viewModelIsOpenedGetValueViewVISIBLEViewGONE = 0;
        boolean viewModelShowTimeoutGetValue = false;
        java.lang.Boolean viewModelShowTimeoutGetValueBoxed = null;
        int viewModelIsOpenedGetValueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsOpened = null;
        int viewModelShowTimeoutGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTimeout = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelShowTimeout = null;

        // 0x1a is 0x10, 0x8 and 0x2 together: a full rebind, a new model or a timeout change
        // reloads the timeout text.
        if ((dirtyFlags & 0x1aL) != 0) {

            if (viewModel != null) {
                // read viewModel.timeout
                viewModelTimeout = viewModel.getTimeout();
            }
            // Registration runs even with a null LiveData, which drops the old observer in slot 1.
            // The text value then stays null and setText receives null.
            updateLiveDataRegistration(1, viewModelTimeout);


            if (viewModelTimeout != null) {
                // read viewModel.timeout.getValue()
                viewModelTimeoutGetValue = viewModelTimeout.getValue();
            }
        }
        // 0x19 covers a full rebind, a new model or an isOpened change.
        if ((dirtyFlags & 0x19L) != 0) {

            if (viewModel != null) {
                // read viewModel.isOpened
                viewModelIsOpened = viewModel.isOpened();
            }
            updateLiveDataRegistration(0, viewModelIsOpened);


            if (viewModelIsOpened != null) {
                // read viewModel.isOpened.getValue()
                viewModelIsOpenedGetValue = viewModelIsOpened.getValue();
            }


            // read safeUnbox(viewModel.isOpened.getValue())
            viewModelIsOpenedGetValueJavaLangBooleanFalseViewModelIsOpenedGetValueInt8 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsOpenedGetValue);
            // Bits 0x80 to 0x400 only record which branch was taken. Nothing later in this method
            // reads them.
            if((dirtyFlags & 0x19L) != 0) {
                // safeUnbox turns a null value into false, so a missing model or an unset isOpened
                // counts as not opened.
                if(viewModelIsOpenedGetValueJavaLangBooleanFalseViewModelIsOpenedGetValueInt8) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }


            // Example: isOpened true gives GONE here for fabNoC and fabYesC, and VISIBLE on the
            // next line for fabNoO and fabYesO. False swaps the two, so exactly one pair is shown.
            viewModelIsOpenedGetValueViewGONEViewVISIBLE = ((viewModelIsOpenedGetValueJavaLangBooleanFalseViewModelIsOpenedGetValueInt8) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            viewModelIsOpenedGetValueViewVISIBLEViewGONE = ((viewModelIsOpenedGetValueJavaLangBooleanFalseViewModelIsOpenedGetValueInt8) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x1c covers a full rebind, a new model or a showTimeout change.
        if ((dirtyFlags & 0x1cL) != 0) {

            if (viewModel != null) {
                // read viewModel.showTimeout
                viewModelShowTimeout = viewModel.getShowTimeout();
            }
            updateLiveDataRegistration(2, viewModelShowTimeout);


            if (viewModelShowTimeout != null) {
                // read viewModel.showTimeout.getValue()
                viewModelShowTimeoutGetValueBoxed = viewModelShowTimeout.getValue();
            }


            // read safeUnbox(viewModel.showTimeout.getValue())
            viewModelShowTimeoutGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowTimeoutGetValueBoxed);
            // Bits 0x20 and 0x40 likewise only record the branch.
            if((dirtyFlags & 0x1cL) != 0) {
                if(viewModelShowTimeoutGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // A null or false showTimeout hides the timeout text with GONE, so it takes no space.
            viewModelShowTimeoutGetValueViewVISIBLEViewGONE = ((viewModelShowTimeoutGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are set only on a full rebind. They read mViewModel at click time, so a new
        // model needs no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {

            // fabNoC gets id 4 and fabNoO id 2, and both call onNoClick. fabYesC gets id 3 and
            // fabYesO id 1, and both call onYesClick.
            this.fabNoC.setOnClickListener(mCallback7);
            this.fabNoO.setOnClickListener(mCallback5);
            this.fabYesC.setOnClickListener(mCallback6);
            this.fabYesO.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.fabNoC.setVisibility(viewModelIsOpenedGetValueViewGONEViewVISIBLE);
            this.fabNoO.setVisibility(viewModelIsOpenedGetValueViewVISIBLEViewGONE);
            this.fabYesC.setVisibility(viewModelIsOpenedGetValueViewGONEViewVISIBLE);
            this.fabYesO.setVisibility(viewModelIsOpenedGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Text and visibility of this TextView sit under separate masks, so a timeout change
            // alone leaves its visibility untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTimeoutGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView1.setVisibility(viewModelShowTimeoutGetValueViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        cz.bellara.jay.alert.AlertDetailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Ids 1 and 3 call onYesClick, and ids 2 and 4 call onNoClick. When no model is set, the
        // click does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onYesClick()
                    viewModel.onYesClick();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onNoClick()
                    viewModel.onNoClick();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onYesClick()
                    viewModel.onYesClick();
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // viewModel.onNoClick()
                    viewModel.onNoClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
