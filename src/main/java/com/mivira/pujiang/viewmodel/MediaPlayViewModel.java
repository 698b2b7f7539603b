/*
 * Bindable playback state for a media bar (duration, position, current item, uri and bar
 * visibility) plus an auto-broadcast switch. The switch listener stores the choice under the
 * "config" preferences as "auto_broad", copies it into autoOpen and shows a centred toast. The
 * boolean constructor seeds autoOpen, while the no-argument one keeps the default true. onDestroy
 * clears the inherited subscriptions.
 */
package com.mivira.pujiang.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.mivira.pujiang.R;
import com.mivira.pujiang.util.SharedPreferencesManager;

public class MediaPlayViewModel extends ViewModel {
    public final ObservableInt duration = new ObservableInt();
    public final ObservableInt currentPosition = new ObservableInt();
    public final ObservableField<String> currentMedia = new ObservableField<>();
    public final ObservableField<Uri> mediaUri = new ObservableField<>();
    public final ObservableBoolean showPlayBar = new ObservableBoolean(false);
    /**
     * Defaults to true unless the boolean constructor sets it.
     */
    public final ObservableBoolean autoOpen = new ObservableBoolean(true);
    public final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The preference is written before the field changes, so both hold the new value
            // before the toast appears.
            SharedPreferencesManager.putBoolean(buttonView.getContext(), "config", "auto_broad", isChecked);
            autoOpen.set(isChecked);
            Toast toast = Toast.makeText(buttonView.getContext(), isChecked ? R.string.auto_broadcast_on : R.string.auto_broadcast_off, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    };

    public MediaPlayViewModel() {
    }

    public MediaPlayViewModel(boolean auto) {
        autoOpen.set(auto);
    }

    public void onDestroy() {
        mCompositeSubscription.clear();
    }

}
