/*
 * Keeps the alert detail views in step with an AlertDetailViewModel: five LiveData values drive
 * the state text and its visibility, a plain text view, a WebView loaded with HTML, and which of
 * those two is shown. Each LiveData change or view model swap sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears the bits, re-reads and re-registers
 * only the affected LiveData, and then pushes the new values onto the views. After construction,
 * mDirtyFlags is only ever read or written inside a block locked on this.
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

import cz.bellara.jay.R;
import cz.bellara.jay.alert.AlertDetailViewModel;

public class AlertInfoBindingImpl extends AlertInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings fills slots only from tagged views and from the ids
        // listed below.
        sIncludes = null;
        // These views are found by resource id rather than by tag. The number is the slot each one
        // fills in the bindings array, which is why slots 4 to 6 match the casts of bindings[4],
        // bindings[5] and bindings[6] in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_main_nestedscrollview, 4);
        sViewsWithIds.put(R.id.alert_detail_container, 5);
        sViewsWithIds.put(R.id.alert_detail, 6);
    }
    /**
     * Bits for what must be rebound: 0x1 stateInfoText, 0x2 isDetailInfoAvailable, 0x4
     * isStateInfoTextShown, 0x8 info, 0x10 htmlInfo, 0x20 the view model reference, 0x40 full
     * invalidation. It starts as all ones and is reset to 0x40 by the constructor's call to
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AlertInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 3 are the tagged views in the layout, and 4 to 6 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlertInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed local fields, ids 0 to 4. It matches the five LiveData
        // registrations in executeBindings and the five cases of onFieldChange.
        super(bindingComponent, root, 5
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.webkit.WebView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // These views are already held by reference, so their layout tags are cleared here.
        this.htmlText.setTag(null);
        this.plainText.setTag(null);
        this.stateInfo.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings (0x61, 0x62, 0x64, 0x68,
                // 0x70), so it forces every value to be re-read. Because this assigns rather than
                // ORs, any narrower bits already set are replaced.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial full invalidation, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only id this binding accepts. Any other id leaves the binding
        // unchanged and returns false, so the caller can tell the variable was not applied.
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
            // 0x20 sits in every per-value mask, so a new view model causes all five LiveData
            // fields to be looked up and registered again on the next bind.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of property 2, the same id that setVariable routes to this method.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateLiveDataRegistration in executeBindings: 0
        // stateInfoText, 1 isDetailInfoAvailable, 2 isStateInfoTextShown, 3 info, 4 htmlInfo. Each
        // handler sets its own dirty bit and returns true to ask for a rebind; unknown ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStateInfoText((MediatorLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsDetailInfoAvailable((MediatorLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsStateInfoTextShown((MediatorLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelInfo((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelHtmlInfo((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStateInfoText(MediatorLiveData<String> ViewModelStateInfoText, int fieldId) {
        // Only fieldId 0 counts as a change. Any other id sets no bit and reports that no rebind
        // is needed, and the four handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsDetailInfoAvailable(MediatorLiveData<Boolean> ViewModelIsDetailInfoAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsStateInfoTextShown(MediatorLiveData<Boolean> ViewModelIsStateInfoTextShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInfo(MutableLiveData<String> ViewModelInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHtmlInfo(MutableLiveData<String> ViewModelHtmlInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared in one locked step. A LiveData change that lands while the
        // views are being updated therefore sets a fresh bit and triggers another pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsDetailInfoAvailableGetValue = false;
        java.lang.String viewModelStateInfoTextGetValue = null;
        boolean viewModelIsStateInfoTextShownGetValue = false;
        java.lang.String viewModelInfoGetValue = null;
        int viewVISIBLEViewGONE = 0;
        cz.bellara.jay.alert.AlertDetailViewModel viewModel = mViewModel;
        int viewViewModelIsDetailInfoAvailableVISIBLEViewViewModelIsDetailInfoAvailableGONE = 0;
        int viewModelIsDetailInfoAvailableViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsDetailInfoAvailable = null;
        java.lang.String viewModelHtmlInfoGetValue = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelIsStateInfoTextShown = null;
        androidx.lifecycle.MediatorLiveData<java.lang.String> viewModelStateInfoText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInfo = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHtmlInfo = null;

        // 0x7f covers all seven tracked bits. Each group below tests its value's own bit plus 0x20
        // and 0x40. Example: if only info changed, dirtyFlags is 0x8, only the 0x68 blocks run,
        // and only plainText receives new text.
        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewModel.stateInfoText
                    viewModelStateInfoText = viewModel == null ? null :
                            viewModel.getStateInfoText();
                    // Registering under id 0 routes later changes of this LiveData to case 0 of
                    // onFieldChange. With no view model, null is registered under that id.
                    updateLiveDataRegistration(0, viewModelStateInfoText);
                    viewModelStateInfoTextGetValue = viewModelStateInfoText == null ? null :
                            viewModelStateInfoText.getValue();
                }


            if ((dirtyFlags & 0x62L) != 0) {
                    // read viewModel.isDetailInfoAvailable()
                    viewModelIsDetailInfoAvailable = viewModel == null ? null :
                            viewModel.isDetailInfoAvailable();
                    updateLiveDataRegistration(1, viewModelIsDetailInfoAvailable);
                }
            // safeUnbox turns a null Boolean, from a missing view model or an unset LiveData, into
            // false, so detail info then counts as unavailable.
            if ((dirtyFlags & 0x62L) != 0) {
                // read safeUnbox(viewModel.isDetailInfoAvailable().getValue())
                viewModelIsDetailInfoAvailableGetValue = ViewDataBinding.safeUnbox(viewModelIsDetailInfoAvailable == null ? null :
                                viewModelIsDetailInfoAvailable.getValue());
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelIsDetailInfoAvailableGetValue) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }
            // The two results are opposites of the same boolean, so exactly one of htmlText and
            // plainText is VISIBLE. With detail info, the WebView shows and the plain text is
            // GONE; otherwise it is the reverse.
            if ((dirtyFlags & 0x62L) != 0) {
                // detail info available ? View.VISIBLE : View.GONE
                viewViewModelIsDetailInfoAvailableVISIBLEViewViewModelIsDetailInfoAvailableGONE = ((viewModelIsDetailInfoAvailableGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // detail info available ? View.GONE : View.VISIBLE
                viewModelIsDetailInfoAvailableViewGONEViewVISIBLE = ((viewModelIsDetailInfoAvailableGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }


            if ((dirtyFlags & 0x64L) != 0) {
                    // read viewModel.isStateInfoTextShown()
                    viewModelIsStateInfoTextShown = viewModel == null ? null :
                            viewModel.isStateInfoTextShown();
                    updateLiveDataRegistration(2, viewModelIsStateInfoTextShown);
                }
            // A null or unset value unboxes to false, which leaves stateInfo GONE.
            if ((dirtyFlags & 0x64L) != 0) {
                // read safeUnbox(viewModel.isStateInfoTextShown().getValue())
                viewModelIsStateInfoTextShownGetValue = ViewDataBinding.safeUnbox(viewModelIsStateInfoTextShown == null ? null :
                                viewModelIsStateInfoTextShown.getValue());
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModelIsStateInfoTextShownGetValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                // state info text shown ? View.VISIBLE : View.GONE
                viewVISIBLEViewGONE = ((viewModelIsStateInfoTextShownGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


            // Same read-and-register pattern under id 3. The String is passed on without unboxing,
            // so it may stay null.
            if ((dirtyFlags & 0x68L) != 0) {
                    // read viewModel.info
                    viewModelInfo = viewModel == null ? null :
                            viewModel.getInfo();
                    updateLiveDataRegistration(3, viewModelInfo);
                }
            if ((dirtyFlags & 0x68L) != 0) {
                // read viewModel.info.getValue()
                viewModelInfoGetValue = viewModelInfo == null ? null :
                                viewModelInfo.getValue();
            }


            // Registered under id 4. The HTML string may be null when there is no view model or no
            // value yet.
            if ((dirtyFlags & 0x70L) != 0) {
                    // read viewModel.htmlInfo
                    viewModelHtmlInfo = viewModel == null ? null :
                            viewModel.getHtmlInfo();
                    updateLiveDataRegistration(4, viewModelHtmlInfo);
                }
            if ((dirtyFlags & 0x70L) != 0) {
                // read viewModel.htmlInfo.getValue()
                viewModelHtmlInfoGetValue = viewModelHtmlInfo == null ? null :
                                viewModelHtmlInfo.getValue();
            }
        }
        // Views are updated only after every needed value has been read. Each view is touched only
        // when one of the bits it depends on is set.
        if ((dirtyFlags & 0x62L) != 0) {

            this.htmlText.setVisibility(viewViewModelIsDetailInfoAvailableVISIBLEViewViewModelIsDetailInfoAvailableGONE);
            this.plainText.setVisibility(viewModelIsDetailInfoAvailableViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Hands the possibly null HTML string to loadHtml for the WebView.
            cz.bellara.jay.view.WebViewKt.loadHtml(this.htmlText, viewModelHtmlInfoGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plainText, viewModelInfoGetValue);
        }
        // The state text and its visibility use separate masks, so a text change alone does not
        // touch visibility.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateInfo, viewModelStateInfoTextGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {

                this.stateInfo.setVisibility(viewVISIBLEViewGONE);
        }
    }
}
