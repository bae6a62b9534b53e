/*
 * Binds an AppCompatSpinner both ways to an AboutViewModel.AudioStream value. setPmtOpt pushes the
 * model value into the selection and routes selection events to the change listener. getPmtOpt
 * reads the selected item back after that listener fires.
 */
package cz.bellara.jay.about;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

public class AudioStreamBindigAdapter {

    /**
     * Each call replaces the spinner's item-selected listener, so only the latest changeListener
     * hears changes. A new selection and a lost selection both report a change.
     */
    @BindingAdapter(value = {"bind:pmtOpt", "bind:pmtOptAttrChanged"}, requireAll = false)
    public static void setPmtOpt(AppCompatSpinner view, final AboutViewModel.AudioStream initialSelection, final InverseBindingListener changeListener) {
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeListener.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                changeListener.onChange();
            }
        });
        view.setSelection(getIndexOfItem(view, initialSelection));
    }

    @InverseBindingAdapter(attribute = "bind:pmtOpt", event = "bind:pmtOptAttrChanged")
    public static AboutViewModel.AudioStream getPmtOpt(AppCompatSpinner view) {
        // Casts whatever item is at the selected position, so the adapter's items must be
        // AudioStream values.
        return (AboutViewModel.AudioStream)view.getSelectedItem();
    }

    /**
     * Searches the adapter linearly with equals and returns the first match. It returns 0 when no
     * item equals pmt, so an unmatched value selects the first entry.
     */
    private static int getIndexOfItem(AppCompatSpinner view, AboutViewModel.AudioStream pmt) {
        int result = 0;
        Adapter adapter = view.getAdapter();
        for(int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if(item.equals(pmt)) {
                result = i;
                break;
            }
        }
        return result;
    }
}
