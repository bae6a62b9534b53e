/*
 * Turns inflated layout roots into their generated binding objects. The static table maps each
 * Android layout resource id to a small local constant. getDataBinder switches on that constant
 * and then checks the root view's tag string to pick the concrete binding class. getLayoutId goes
 * the other way, from a tag string to a resource id. Both lookup tables are filled once in static
 * initializers and only read afterwards. Binding variable names come from a separate id-to-name
 * table, and the data binding library's base adapters mapper is reported as the one dependency.
 */
package cz.bellara.jay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.bellara.jay.databinding.AboutBindingImpl;
import cz.bellara.jay.databinding.ActivityAlertDetailBindingImpl;
import cz.bellara.jay.databinding.ActivityAlertListBindingImpl;
import cz.bellara.jay.databinding.ActivityAlertListBindingSw600dpImpl;
import cz.bellara.jay.databinding.ActivityPermissionBindingImpl;
import cz.bellara.jay.databinding.AlertConfirmationBindingImpl;
import cz.bellara.jay.databinding.AlertDetailFragmentBindingImpl;
import cz.bellara.jay.databinding.AlertInfoBindingImpl;
import cz.bellara.jay.databinding.FragmentAlertMapBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1, so 0 can mean a layout this mapper does not own.
   * SparseIntArray.get returns 0 for an unknown key.
   */
  private static final int LAYOUT_ABOUT = 1;

  private static final int LAYOUT_ACTIVITYALERTDETAIL = 2;

  private static final int LAYOUT_ACTIVITYALERTLIST = 3;

  private static final int LAYOUT_ACTIVITYPERMISSION = 4;

  private static final int LAYOUT_ALERTCONFIRMATION = 5;

  private static final int LAYOUT_ALERTDETAILFRAGMENT = 6;

  private static final int LAYOUT_ALERTINFO = 7;

  private static final int LAYOUT_FRAGMENTALERTMAP = 8;

  /**
   * Keyed by R.layout id and valued by the local constants above. The static block fills in the
   * eight layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about, LAYOUT_ABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert_detail, LAYOUT_ACTIVITYALERTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert_list, LAYOUT_ACTIVITYALERTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_confirmation, LAYOUT_ALERTCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_detail_fragment, LAYOUT_ALERTDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_info, LAYOUT_ALERTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alert_map, LAYOUT_FRAGMENTALERTMAP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the whole block and ends in the final null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a mapped layout the variant is chosen from the root's tag, so a missing tag is an
      // error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ABOUT: {
          if ("layout/about_0".equals(tag)) {
            return new AboutBindingImpl(component, view);
          }
          // A mapped layout whose tag names no known variant is rejected, with the received tag in
          // the message; every case below follows the same pattern.
          throw new IllegalArgumentException("The tag for about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALERTDETAIL: {
          if ("layout/activity_alert_detail_0".equals(tag)) {
            return new ActivityAlertDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alert_detail is invalid. Received: " + tag);
        }
        // Only activity_alert_list has two tag variants. A root tagged
        // layout-sw600dp/activity_alert_list_0 with layoutId R.layout.activity_alert_list maps to
        // 3 here and gets ActivityAlertListBindingSw600dpImpl. A root tagged
        // layout/activity_alert_list_0 gets ActivityAlertListBindingImpl.
        case  LAYOUT_ACTIVITYALERTLIST: {
          if ("layout/activity_alert_list_0".equals(tag)) {
            return new ActivityAlertListBindingImpl(component, view);
          }
          if ("layout-sw600dp/activity_alert_list_0".equals(tag)) {
            return new ActivityAlertListBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alert_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTCONFIRMATION: {
          if ("layout/alert_confirmation_0".equals(tag)) {
            return new AlertConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDETAILFRAGMENT: {
          if ("layout/alert_detail_fragment_0".equals(tag)) {
            return new AlertDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTINFO: {
          if ("layout/alert_info_0".equals(tag)) {
            return new AlertInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alert_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALERTMAP: {
          if ("layout/fragment_alert_map_0".equals(tag)) {
            return new FragmentAlertMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alert_map is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts absent from INTERNAL_LAYOUT_ID_LOOKUP, because each of the eight
    // cases either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root form: null or empty input returns null at once, before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a mapped layout the first view must still carry a tag or this throws. Every path through
    // this method otherwise ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from the table both give 0, the same value that means not
    // mapped in INTERNAL_LAYOUT_ID_LOOKUP.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, so unknown ids come back as
    // null. The ids match BR; for example, 2 gives viewModel.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the base adapters mapper from the data binding library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested class, its static block runs on first use of sKeys, not when DataBinderMapperImpl
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewmodel");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "defaultAudioStream");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks, and values are R.layout ids, one
   * entry per tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/about_0", R.layout.about);
      sKeys.put("layout/activity_alert_detail_0", R.layout.activity_alert_detail);
      sKeys.put("layout/activity_alert_list_0", R.layout.activity_alert_list);
      // Both activity_alert_list variants resolve to the same resource id, so getLayoutId cannot
      // tell them apart. getDataBinder separates them by tag instead.
      sKeys.put("layout-sw600dp/activity_alert_list_0", R.layout.activity_alert_list);
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/alert_confirmation_0", R.layout.alert_confirmation);
      sKeys.put("layout/alert_detail_fragment_0", R.layout.alert_detail_fragment);
      sKeys.put("layout/alert_info_0", R.layout.alert_info);
      sKeys.put("layout/fragment_alert_map_0", R.layout.fragment_alert_map);
    }
  }
}
