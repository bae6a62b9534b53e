/*
 * Holds typed references to the views of the about layout and the bindable AboutViewModel they
 * display. The abstract class only stores views and the current view model, and leaves
 * setViewmodel to a concrete subclass. DataBinderMapperImpl creates that subclass as
 * AboutBindingImpl when it binds a root tagged layout/about_0. The static inflate and bind
 * overloads all pass R.layout.about to the shared ViewDataBinding machinery. The forms without a
 * component argument use DataBindingUtil's default component.
 */
package cz.bellara.jay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.bellara.jay.R;
import cz.bellara.jay.about.AboutViewModel;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView acceptPhoneNumber;

  @NonNull
  public final TextView acceptPhoneNumberTitle;

  @NonNull
  public final EditText activationCode;

  @NonNull
  public final RelativeLayout alertDetail;

  @NonNull
  public final RelativeLayout alertDetailNoConf;

  @NonNull
  public final TextView alertPhoneNumbers;

  @NonNull
  public final TextView alertPhoneNumbersTitle;

  @NonNull
  public final TextView build;

  @NonNull
  public final TextView buildTitle;

  @NonNull
  public final TextView declinePhoneNumber;

  @NonNull
  public final TextView declinePhoneNumberTitle;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final AppCompatButton notificationChannelSettingsAlarmButton;

  @NonNull
  public final AppCompatButton notificationChannelSettingsAlarmButton2;

  @NonNull
  public final AppCompatButton notificationChannelSettingsOtherButton;

  @NonNull
  public final AppCompatButton notificationChannelSettingsOtherButton2;

  @NonNull
  public final AppCompatButton reconfigureButton;

  @NonNull
  public final AppCompatButton reconfigureButton2;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final LinearLayout ringToneAlarm;

  @NonNull
  public final AppCompatButton ringToneAlarmButton;

  @NonNull
  public final AppCompatImageButton ringToneAlarmTestButton;

  @NonNull
  public final TextView ringToneAlertTitle;

  @NonNull
  public final LinearLayout ringToneOther;

  @NonNull
  public final AppCompatButton ringToneOtherButton;

  @NonNull
  public final AppCompatImageButton ringToneOtherTestButton;

  @NonNull
  public final TextView ringToneOtherTitle;

  @NonNull
  public final TextView streamLabel;

  @NonNull
  public final AppCompatSpinner streamSpinner;

  @NonNull
  public final TextView topic;

  @NonNull
  public final TextView topicTitle;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView versionTitle;

  @Bindable
  protected AboutViewModel mViewmodel;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The remaining parameters are the layout's
   * views, each stored in the field of the same name.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView acceptPhoneNumber, TextView acceptPhoneNumberTitle, EditText activationCode,
      RelativeLayout alertDetail, RelativeLayout alertDetailNoConf, TextView alertPhoneNumbers,
      TextView alertPhoneNumbersTitle, TextView build, TextView buildTitle,
      TextView declinePhoneNumber, TextView declinePhoneNumberTitle, FrameLayout layout,
      AppCompatButton notificationChannelSettingsAlarmButton,
      AppCompatButton notificationChannelSettingsAlarmButton2,
      AppCompatButton notificationChannelSettingsOtherButton,
      AppCompatButton notificationChannelSettingsOtherButton2, AppCompatButton reconfigureButton,
      AppCompatButton reconfigureButton2, AppCompatButton resetButton,
      LinearLayout ringToneAlarm, AppCompatButton ringToneAlarmButton,
      AppCompatImageButton ringToneAlarmTestButton, TextView ringToneAlertTitle,
      LinearLayout ringToneOther, AppCompatButton ringToneOtherButton,
      AppCompatImageButton ringToneOtherTestButton, TextView ringToneOtherTitle,
      TextView streamLabel, AppCompatSpinner streamSpinner, TextView topic, TextView topicTitle,
      TextView version, TextView versionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptPhoneNumber = acceptPhoneNumber;
    this.acceptPhoneNumberTitle = acceptPhoneNumberTitle;
    this.activationCode = activationCode;
    this.alertDetail = alertDetail;
    this.alertDetailNoConf = alertDetailNoConf;
    this.alertPhoneNumbers = alertPhoneNumbers;
    this.alertPhoneNumbersTitle = alertPhoneNumbersTitle;
    this.build = build;
    this.buildTitle = buildTitle;
    this.declinePhoneNumber = declinePhoneNumber;
    this.declinePhoneNumberTitle = declinePhoneNumberTitle;
    this.layout = layout;
    this.notificationChannelSettingsAlarmButton = notificationChannelSettingsAlarmButton;
    this.notificationChannelSettingsAlarmButton2 = notificationChannelSettingsAlarmButton2;
    this.notificationChannelSettingsOtherButton = notificationChannelSettingsOtherButton;
    this.notificationChannelSettingsOtherButton2 = notificationChannelSettingsOtherButton2;
    this.reconfigureButton = reconfigureButton;
    this.reconfigureButton2 = reconfigureButton2;
    this.resetButton = resetButton;
    this.ringToneAlarm = ringToneAlarm;
    this.ringToneAlarmButton = ringToneAlarmButton;
    this.ringToneAlarmTestButton = ringToneAlarmTestButton;
    this.ringToneAlertTitle = ringToneAlertTitle;
    this.ringToneOther = ringToneOther;
    this.ringToneOtherButton = ringToneOtherButton;
    this.ringToneOtherTestButton = ringToneOtherTestButton;
    this.ringToneOtherTitle = ringToneOtherTitle;
    this.streamLabel = streamLabel;
    this.streamSpinner = streamSpinner;
    this.topic = topic;
    this.topicTitle = topicTitle;
    this.version = version;
    this.versionTitle = versionTitle;
  }

  /**
   * Left to the concrete binding; null is accepted.
   */
  public abstract void setViewmodel(@Nullable AboutViewModel viewmodel);

  @Nullable
  public AboutViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated view is added to root, as
   * LayoutInflater does.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the similar call below, with the fixed layout id
    // R.layout.about.
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, null, false, component);
  }

  /**
   * Binds a view that is already inflated, using the default component.
   */
  public static AboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on DataBinderMapperImpl.getDataBinder returning AboutBindingImpl for
    // R.layout.about. It does so only when the root tag is layout/about_0 and throws
    // IllegalArgumentException for any other tag.
    return (AboutBinding)bind(component, view, R.layout.about);
  }
}
