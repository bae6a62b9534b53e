/*
 * Keeps the views of the about screen in step with an AboutViewModel through the androidx data
 * binding library. Setting the view model, or a change in any LiveData it exposes, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits. It re-reads
 * only the values the set bits cover, moves its LiveData observers to the instances the view model
 * returns now, and pushes text, visibility, enabled state, adapter and listeners into the views.
 * Two inverse listeners carry edits the other way: the activation code text goes into its
 * LiveData, and the spinner's chosen audio stream goes to setDefaultAudioStream. Button clicks
 * arrive at _internalCallbackOnClick through numbered listeners and are forwarded to whichever
 * view model is set when the click happens.
 */
package cz.bellara.jay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.bellara.jay.R;
import cz.bellara.jay.generated.callback.OnClickListener;

/**
 * Observer slots 0 to 9 each watch one LiveData of the view model, and slot 10 watches the view
 * model itself. Slot n always raises dirty bit 1<<n: slot 0 sets 0x1 and slot 10 sets 0x400. Bit
 * 0x800 marks one view-model property change, and bit 0x1000 means rebind everything.
 */
public class AboutBindingImpl extends AboutBinding  implements OnClickListener.Listener {

    /**
     * This layout includes no other layouts, so mapBindings gets null here and there are no child
     * bindings to refresh or check for pending work.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slot in the bindings array for views that have an id but no bound
     * values. They take slots 20 to 33, after slots 0 to 19, which hold the views that receive
     * values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.version_title, 20);
        sViewsWithIds.put(R.id.build_title, 21);
        sViewsWithIds.put(R.id.notification_channel_settings_alarm_button2, 22);
        sViewsWithIds.put(R.id.notification_channel_settings_other_button2, 23);
        sViewsWithIds.put(R.id.accept_phone_number_title, 24);
        sViewsWithIds.put(R.id.decline_phone_number_title, 25);
        sViewsWithIds.put(R.id.ring_tone_alert_title, 26);
        sViewsWithIds.put(R.id.ring_tone_alarm, 27);
        sViewsWithIds.put(R.id.ring_tone_alarm_test_button, 28);
        sViewsWithIds.put(R.id.ring_tone_other_title, 29);
        sViewsWithIds.put(R.id.ring_tone_other, 30);
        sViewsWithIds.put(R.id.ring_tone_other_test_button, 31);
        sViewsWithIds.put(R.id.topic_title, 32);
        sViewsWithIds.put(R.id.reset_button, 33);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatButton activateButton;
    /**
     * These click listeners are built once in the constructor, with source ids 1, 2 and 3. They
     * look up mViewmodel only when a click happens, so they never need rebuilding when the view
     * model is replaced.
     */
    @Nullable
    private final android.view.View.OnClickListener mActivationCallback;
    @Nullable
    private final android.view.View.OnClickListener mReconfigureButtonCallback;
    @Nullable
    private final android.view.View.OnClickListener mReconfigureButton2Callback;
    // listeners
    private OnTextChangedImpl onTextChangedImpl;
    /**
     * Inverse binding for the activation code field. On each text change it copies the field's
     * current text into the view model's activationCode LiveData. If there is no view model, or
     * that LiveData is null, the edit is dropped. A successful set fires slot 3, which sets 0x8
     * and later writes the same text back into the field.
     */
    private androidx.databinding.InverseBindingListener activationCodeTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.activationCode.getValue()
            //         is viewmodel.getActivationCode().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(activationCode);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.activationCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelActivationCode = null;
            // viewmodel
            cz.bellara.jay.about.AboutViewModel viewmodel = mViewmodel;
            // viewmodel.activationCode != null
            boolean viewmodelActivationCodeJavaLangObjectNull = false;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {

                viewmodelActivationCode = viewmodel.getActivationCode();

                viewmodelActivationCodeJavaLangObjectNull = (viewmodelActivationCode) != (null);
                if (viewmodelActivationCodeJavaLangObjectNull) {

                    viewmodelActivationCode.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse binding for the stream spinner. It reads the chosen AudioStream through
     * AudioStreamBindigAdapter.getPmtOpt and passes it to setDefaultAudioStream. It does nothing
     * while no view model is set. It reaches the spinner only by being handed to setPmtOpt in
     * executeBindings.
     */
    private androidx.databinding.InverseBindingListener streamSpinnerPmtOptListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.defaultAudioStream
            //         is viewmodel.setDefaultAudioStream((cz.bellara.jay.about.AboutViewModel.AudioStream) callbackArg_0)
            cz.bellara.jay.about.AboutViewModel.AudioStream callbackArg_0 = cz.bellara.jay.about.AudioStreamBindigAdapter.getPmtOpt(streamSpinner);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            cz.bellara.jay.about.AboutViewModel viewmodel = mViewmodel;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {

                viewmodel.setDefaultAudioStream(callbackArg_0);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Collects the 34 views of the inflated root into one array and hands it to the private
     * constructor. Views are found by their binding tags, plus the ids listed in sViewsWithIds.
     */
    public AboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 given to the base class is the number of observer slots, 0 through 10, that
        // onFieldChange later switches on. Each following argument casts one array slot to the
        // view type the base class expects.
        super(bindingComponent, root, 11
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.EditText) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[25]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[22]
            , (androidx.appcompat.widget.AppCompatButton) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[23]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[33]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[30]
            , (androidx.appcompat.widget.AppCompatButton) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[31]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[20]
            );
        // Clears the tags mapBindings used to locate the bound views. setRootTag then marks the
        // root view as belonging to this binding.
        this.acceptPhoneNumber.setTag(null);
        this.activationCode.setTag(null);
        this.alertDetail.setTag(null);
        this.alertDetailNoConf.setTag(null);
        this.alertPhoneNumbers.setTag(null);
        this.alertPhoneNumbersTitle.setTag(null);
        this.build.setTag(null);
        this.declinePhoneNumber.setTag(null);
        this.layout.setTag(null);
        // Slot 5 is not among the views passed to the base constructor, so this class keeps that
        // button itself as activateButton.
        this.activateButton = (androidx.appcompat.widget.AppCompatButton) bindings[5];
        this.activateButton.setTag(null);
        this.notificationChannelSettingsAlarmButton.setTag(null);
        this.notificationChannelSettingsOtherButton.setTag(null);
        this.reconfigureButton.setTag(null);
        this.reconfigureButton2.setTag(null);
        this.ringToneAlarmButton.setTag(null);
        this.ringToneOtherButton.setTag(null);
        this.streamLabel.setTag(null);
        this.streamSpinner.setTag(null);
        this.topic.setTag(null);
        this.version.setTag(null);
        setRootTag(root);
        // listeners
        mReconfigureButton2Callback = new OnClickListener(this, 2);
        mActivationCallback = new OnClickListener(this, 1);
        mReconfigureButtonCallback = new OnClickListener(this, 3);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1000 and schedules the first
        // binding pass, so every view is filled once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, because 0x1000 lies inside every mask executeBindings tests,
        // so bits already pending are covered anyway. Each field's mask is its own bit plus 0x400
        // plus 0x1000; for example, 0x1401 = 0x1000 | 0x400 | 0x1 for the decline number.
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings still has views to update. This includes the single
        // 0x1000 left by invalidateAll. The check reads the flags under the same lock the writers
        // use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the view model, is accepted. Any other id changes nothing and
        // returns false, telling the caller this layout has no such variable. Passing an object of
        // another class for id 1 throws ClassCastException at the cast.
        boolean variableSet = true;
        // variable id of "viewmodel"
        if (1 == variableId) {
            setViewmodel((cz.bellara.jay.about.AboutViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable cz.bellara.jay.about.AboutViewModel Viewmodel) {
        // Moves observer slot 10 to the new view model, or drops it for null, so the view model's
        // own change reports reach onChangeViewmodel. Bit 0x400 then marks every
        // view-model-derived value as stale, so all masks match except the click-listener-only
        // mask 0x1000. notifyPropertyChanged(1) tells this binding's own observers that variable 1
        // changed.
        updateRegistration(10, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The library's observers call this with the slot that fired. Returning true makes the
        // base class schedule a rebind. Returning false, for an unknown slot or an unhandled field
        // id, leaves the flags and the views as they are.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelDeclinePhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelAudioAlarm((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewmodelAudioOther((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelActivationCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelFirestoreTopic((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewmodelIsAndroid8Plus((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewmodelIsActivationButtonEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewmodelAcceptPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewmodelAlertPhoneNumbers((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewmodelIsApplicationConfigured((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewmodel((cz.bellara.jay.about.AboutViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData observers report field id 0 when the value changes, so only id 0 counts here and in
     * the next nine handlers. Each handler sets its slot's bit: 0x1 here, doubling up to 0x200 for
     * slot 9.
     */
    private boolean onChangeViewmodelDeclinePhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelAudioAlarm(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelAudioOther(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelActivationCode(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelFirestoreTopic(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsAndroid8Plus(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsActivationButtonEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelAcceptPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelAlertPhoneNumbers(androidx.lifecycle.MutableLiveData<java.lang.String> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelIsApplicationConfigured(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 means the whole view model reported a change, so 0x400 stales everything, as
     * setViewmodel does. Field id 3 sets 0x800, which appears only in mask 0x1c00, so just the
     * spinner's default audio stream is re-read and reapplied.
     */
    private boolean onChangeViewmodel(cz.bellara.jay.about.AboutViewModel Viewmodel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them together under the lock. Changes that arrive
        // while the views are being written then set fresh bits for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local. When it is null, each value below stays at its
        // null, false or 0 start, or comes from false through a ternary. Texts are then cleared,
        // and the build field shows "0".
        cz.bellara.jay.about.AboutViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelDeclinePhoneNumber = null;
        java.lang.String viewmodelDeclinePhoneNumberGetValue = null;
        cz.bellara.jay.about.AboutViewModel.AudioStreamAdapter viewmodelAudioStreamAdapter = null;
        java.lang.String viewmodelVersionName = null;
        OnTextChangedImpl viewmodelOnTextChanged = null;
        int viewmodelIsSmsNotificationEnabledViewVISIBLEViewGONE = 0;
        java.lang.String stringValueOfViewmodelBuildVersion = null;
        cz.bellara.jay.about.AboutViewModel.AudioStream viewmodelDefaultAudioStream = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAudioAlarm = null;
        java.lang.String viewmodelAudioAlarmGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAudioOther = null;
        java.lang.String viewmodelAudioOtherGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelActivationCode = null;
        java.lang.String viewmodelActivationCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelFirestoreTopic = null;
        java.lang.String viewmodelFirestoreTopicGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsAndroid8Plus = null;
        java.lang.Boolean viewmodelIsAndroid8PlusGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelIsAndroid8PlusGetValue = false;
        int viewmodelIsAndroid8PlusViewVISIBLEViewGONE = 0;
        int viewmodelIsAndroid8PlusViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsActivationButtonEnabled = null;
        java.lang.Boolean viewmodelIsActivationButtonEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelIsActivationButtonEnabledGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAcceptPhoneNumber = null;
        java.lang.String viewmodelAcceptPhoneNumberGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelAlertPhoneNumbers = null;
        java.lang.String viewmodelAlertPhoneNumbersGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsApplicationConfigured = null;
        java.lang.Boolean viewmodelIsApplicationConfiguredGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelIsApplicationConfiguredGetValue = false;
        int viewmodelIsApplicationConfiguredViewVISIBLEViewGONE = 0;
        int viewmodelIsApplicationConfiguredViewGONEViewVISIBLE = 0;

        // 0x1fff covers all thirteen bits from 0x1 to 0x1000, so this read phase is skipped only
        // when nothing at all is pending.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Each LiveData block follows the same order. It fetches the LiveData from the view
            // model, moves its slot's observer onto that instance (null unregisters the slot), and
            // then reads the current value. Registering on every pass keeps the observer on
            // whatever instance the view model returns now.
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.declinePhoneNumber
                        viewmodelDeclinePhoneNumber = viewmodel.getDeclinePhoneNumber();
                    }
                    updateLiveDataRegistration(0, viewmodelDeclinePhoneNumber);

                    if (viewmodelDeclinePhoneNumber != null) {
                        // read viewmodel.declinePhoneNumber.getValue()
                        viewmodelDeclinePhoneNumberGetValue = viewmodelDeclinePhoneNumber.getValue();
                    }
            }
            // These values come from plain getters, not LiveData, so no observer watches them.
            // They refresh only on a new view model, a whole-view-model change (0x400) or a full
            // invalidation (0x1000).
            if ((dirtyFlags & 0x1400L) != 0) {
                    boolean viewmodelIsSmsNotificationEnabled = false;
                    // For example, a build version of 42 becomes the text "42" through
                    // String.valueOf. With no view model it stays 0 and shows "0".
                    int viewmodelBuildVersion = 0;

                    // A single OnTextChangedImpl is created on first use and then re-pointed at
                    // the current view model. Its setValue returns null for a null view model, so
                    // no text-changed forwarder reaches the watcher in that case.
                    if (viewmodel != null) {
                        // read viewmodel.audioStreamAdapter
                        viewmodelAudioStreamAdapter = viewmodel.getAudioStreamAdapter();
                        // read viewmodel.versionName
                        viewmodelVersionName = viewmodel.getVersionName();
                        // read viewmodel::onTextChanged
                        viewmodelOnTextChanged = (((onTextChangedImpl == null) ? (onTextChangedImpl = new OnTextChangedImpl()) : onTextChangedImpl).setValue(viewmodel));
                        // read viewmodel.isSmsNotificationEnabled()
                        viewmodelIsSmsNotificationEnabled = viewmodel.isSmsNotificationEnabled();
                        // read viewmodel.buildVersion
                        viewmodelBuildVersion = viewmodel.getBuildVersion();
                    }
                if((dirtyFlags & 0x1400L) != 0) {
                    if(viewmodelIsSmsNotificationEnabled) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read viewmodel.isSmsNotificationEnabled() ? View.VISIBLE : View.GONE
                viewmodelIsSmsNotificationEnabledViewVISIBLEViewGONE = ((viewmodelIsSmsNotificationEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read String.valueOf(viewmodel.buildVersion)
                stringValueOfViewmodelBuildVersion = java.lang.String.valueOf(viewmodelBuildVersion);
            }
            // 0x1c00 = 0x1000 | 0x800 | 0x400. The default stream is re-read on a full
            // invalidation, on a new or wholly changed view model, or on the field-3 change
            // handled in onChangeViewmodel.
            if ((dirtyFlags & 0x1c00L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.defaultAudioStream
                        viewmodelDefaultAudioStream = viewmodel.getDefaultAudioStream();
                    }
            }
            if ((dirtyFlags & 0x1402L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.audioAlarm
                        viewmodelAudioAlarm = viewmodel.getAudioAlarm();
                    }
                    updateLiveDataRegistration(1, viewmodelAudioAlarm);

                    if (viewmodelAudioAlarm != null) {
                        // read viewmodel.audioAlarm.getValue()
                        viewmodelAudioAlarmGetValue = viewmodelAudioAlarm.getValue();
                    }
            }
            if ((dirtyFlags & 0x1404L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.audioOther
                        viewmodelAudioOther = viewmodel.getAudioOther();
                    }
                    updateLiveDataRegistration(2, viewmodelAudioOther);

                    if (viewmodelAudioOther != null) {
                        // read viewmodel.audioOther.getValue()
                        viewmodelAudioOtherGetValue = viewmodelAudioOther.getValue();
                    }
            }
            if ((dirtyFlags & 0x1408L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.activationCode
                        viewmodelActivationCode = viewmodel.getActivationCode();
                    }
                    updateLiveDataRegistration(3, viewmodelActivationCode);

                    if (viewmodelActivationCode != null) {
                        // read viewmodel.activationCode.getValue()
                        viewmodelActivationCodeGetValue = viewmodelActivationCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x1410L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.firestoreTopic
                        viewmodelFirestoreTopic = viewmodel.getFirestoreTopic();
                    }
                    updateLiveDataRegistration(4, viewmodelFirestoreTopic);

                    if (viewmodelFirestoreTopic != null) {
                        // read viewmodel.firestoreTopic.getValue()
                        viewmodelFirestoreTopicGetValue = viewmodelFirestoreTopic.getValue();
                    }
            }
            // safeUnbox turns a null Boolean into false: no view model, no LiveData, or no value
            // posted yet. The two channel-settings buttons are then hidden, and the stream label
            // and spinner are shown.
            if ((dirtyFlags & 0x1420L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isAndroid8Plus
                        viewmodelIsAndroid8Plus = viewmodel.isAndroid8Plus();
                    }
                    updateLiveDataRegistration(5, viewmodelIsAndroid8Plus);

                    if (viewmodelIsAndroid8Plus != null) {
                        // read viewmodel.isAndroid8Plus.getValue()
                        viewmodelIsAndroid8PlusGetValue = viewmodelIsAndroid8Plus.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.isAndroid8Plus.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelIsAndroid8PlusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsAndroid8PlusGetValue);
                if((dirtyFlags & 0x1420L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelIsAndroid8PlusGetValue) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read viewmodel.isAndroid8Plus.getValue() ? View.VISIBLE : View.GONE
                viewmodelIsAndroid8PlusViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelIsAndroid8PlusGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewmodel.isAndroid8Plus.getValue() ? View.GONE : View.VISIBLE
                viewmodelIsAndroid8PlusViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelIsAndroid8PlusGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The same null-to-false rule applies here, so the activate button stays disabled
            // until the LiveData holds true.
            if ((dirtyFlags & 0x1440L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isActivationButtonEnabled
                        viewmodelIsActivationButtonEnabled = viewmodel.isActivationButtonEnabled();
                    }
                    updateLiveDataRegistration(6, viewmodelIsActivationButtonEnabled);

                    if (viewmodelIsActivationButtonEnabled != null) {
                        // read viewmodel.isActivationButtonEnabled.getValue()
                        viewmodelIsActivationButtonEnabledGetValue = viewmodelIsActivationButtonEnabled.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.isActivationButtonEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelIsActivationButtonEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsActivationButtonEnabledGetValue);
            }
            if ((dirtyFlags & 0x1480L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.acceptPhoneNumber
                        viewmodelAcceptPhoneNumber = viewmodel.getAcceptPhoneNumber();
                    }
                    updateLiveDataRegistration(7, viewmodelAcceptPhoneNumber);

                    if (viewmodelAcceptPhoneNumber != null) {
                        // read viewmodel.acceptPhoneNumber.getValue()
                        viewmodelAcceptPhoneNumberGetValue = viewmodelAcceptPhoneNumber.getValue();
                    }
            }
            if ((dirtyFlags & 0x1500L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.alertPhoneNumbers
                        viewmodelAlertPhoneNumbers = viewmodel.getAlertPhoneNumbers();
                    }
                    updateLiveDataRegistration(8, viewmodelAlertPhoneNumbers);

                    if (viewmodelAlertPhoneNumbers != null) {
                        // read viewmodel.alertPhoneNumbers.getValue()
                        viewmodelAlertPhoneNumbersGetValue = viewmodelAlertPhoneNumbers.getValue();
                    }
            }
            // One flag gives two opposite visibilities. When configured, alertDetail shows and
            // alertDetailNoConf is gone; otherwise the reverse. A null value counts as not
            // configured.
            if ((dirtyFlags & 0x1600L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isApplicationConfigured
                        viewmodelIsApplicationConfigured = viewmodel.isApplicationConfigured();
                    }
                    updateLiveDataRegistration(9, viewmodelIsApplicationConfigured);

                    if (viewmodelIsApplicationConfigured != null) {
                        // read viewmodel.isApplicationConfigured.getValue()
                        viewmodelIsApplicationConfiguredGetValue = viewmodelIsApplicationConfigured.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.isApplicationConfigured.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelIsApplicationConfiguredGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsApplicationConfiguredGetValue);
                if((dirtyFlags & 0x1600L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelIsApplicationConfiguredGetValue) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read viewmodel.isApplicationConfigured.getValue() ? View.VISIBLE : View.GONE
                viewmodelIsApplicationConfiguredViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelIsApplicationConfiguredGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewmodel.isApplicationConfigured.getValue() ? View.GONE : View.VISIBLE
                viewmodelIsApplicationConfiguredViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelIsApplicationConfiguredGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Write phase. Each view is touched only when its mask matched, using the values computed
        // above, so views whose inputs did not change keep what they show.
        if ((dirtyFlags & 0x1480L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.acceptPhoneNumber, viewmodelAcceptPhoneNumberGetValue);
        }
        if ((dirtyFlags & 0x1408L) != 0) {

            // After typing, the inverse listener updates the LiveData, which sets 0x8 and passes
            // the same string back here. TextViewBindingAdapter.setText leaves the view alone when
            // the contents already match, so the round trip ends at this point.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.activationCode, viewmodelActivationCodeGetValue);
        }
        if ((dirtyFlags & 0x1400L) != 0) {

            // The watcher receives the view model's onTextChanged forwarder (null without a view
            // model) and the inverse listener together, so both see every edit. It is reinstalled
            // only when the view model changes or everything is invalidated.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.activationCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, viewmodelOnTextChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, activationCodeTextListener);
            this.alertPhoneNumbers.setVisibility(viewmodelIsSmsNotificationEnabledViewVISIBLEViewGONE);
            this.alertPhoneNumbersTitle.setVisibility(viewmodelIsSmsNotificationEnabledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.build, stringValueOfViewmodelBuildVersion);
            // The adapter and the two version texts are set only on 0x400 or 0x1000, since nothing
            // observes them between view-model changes.
            this.streamSpinner.setAdapter(viewmodelAudioStreamAdapter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.version, viewmodelVersionName);
        }
        if ((dirtyFlags & 0x1600L) != 0) {

            this.alertDetail.setVisibility(viewmodelIsApplicationConfiguredViewVISIBLEViewGONE);
            this.alertDetailNoConf.setVisibility(viewmodelIsApplicationConfiguredViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1500L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alertPhoneNumbers, viewmodelAlertPhoneNumbersGetValue);
        }
        if ((dirtyFlags & 0x1401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.declinePhoneNumber, viewmodelDeclinePhoneNumberGetValue);
        }
        if ((dirtyFlags & 0x1440L) != 0) {

            // The button's enabled state follows the unboxed Boolean; a missing value disables it.
            this.activateButton.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewmodelIsActivationButtonEnabledGetValue);
        }
        // Only a full invalidation attaches the click listeners. They read mViewmodel at click
        // time, so replacing the view model needs no reattachment.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.activateButton.setOnClickListener(mActivationCallback);
            this.reconfigureButton.setOnClickListener(mReconfigureButtonCallback);
            this.reconfigureButton2.setOnClickListener(mReconfigureButton2Callback);
        }
        // On Android 8 and later the two channel-settings buttons show while the stream label and
        // spinner hide; otherwise the reverse.
        if ((dirtyFlags & 0x1420L) != 0) {

            this.notificationChannelSettingsAlarmButton.setVisibility(viewmodelIsAndroid8PlusViewVISIBLEViewGONE);
            this.notificationChannelSettingsOtherButton.setVisibility(viewmodelIsAndroid8PlusViewVISIBLEViewGONE);
            this.streamLabel.setVisibility(viewmodelIsAndroid8PlusViewGONEViewVISIBLE);
            this.streamSpinner.setVisibility(viewmodelIsAndroid8PlusViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1402L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ringToneAlarmButton, viewmodelAudioAlarmGetValue);
        }
        if ((dirtyFlags & 0x1404L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ringToneOtherButton, viewmodelAudioOtherGetValue);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            // Passes the default stream together with streamSpinnerPmtOptListener, whose onChange
            // writes the spinner's choice back through setDefaultAudioStream.
            cz.bellara.jay.about.AudioStreamBindigAdapter.setPmtOpt(this.streamSpinner, viewmodelDefaultAudioStream, streamSpinnerPmtOptListener);
        }
        if ((dirtyFlags & 0x1410L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topic, viewmodelFirestoreTopicGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        cz.bellara.jay.about.AboutViewModel viewmodel = mViewmodel;

        // Routes by the source id given to each listener in the constructor. Ids 2
        // (reconfigureButton2) and 3 (reconfigureButton) both call onClickDownloadConfiguration,
        // and id 1 (activateButton) calls onClickActivation. With no view model set, a click does
        // nothing, and any other id matches no case.
        switch(sourceId) {
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickDownloadConfiguration();
                }
                break;
            }
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickActivation();
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickDownloadConfiguration();
                }
                break;
            }
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The view model the text changes are forwarded to. It is replaced on every binding pass
         * that covers 0x400 or 0x1000.
         */
        private cz.bellara.jay.about.AboutViewModel value;
        /**
         * Returns itself only when there is a target, so the watcher gets null instead of a
         * forwarder around a null view model.
         */
        public OnTextChangedImpl setValue(cz.bellara.jay.about.AboutViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
            // Forwards the change with its arguments unchanged. It relies on setValue having kept
            // it off the watcher whenever value would be null.
            value.onTextChanged(s, start, before, count);
        }
    }
}
