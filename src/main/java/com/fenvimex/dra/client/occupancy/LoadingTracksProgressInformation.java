/*
 * Switches the progress bar, progress text and try-again link of an activity's layout between
 * loading, error and finished states. The try-again link is wired by name to the activity's
 * reloadData method, so that activity must declare a public reloadData(View). Each state method
 * sets all three views, while isProgressVisible reads only the progress bar.
 */
package com.fenvimex.dra.client.occupancy;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvimex.dra.client.R;
import com.fenvimex.dra.client.util.DraQuery;

public class LoadingTracksProgressInformation {
    private final DraQuery dq;
    private final TextView tryAgain;
    private final TextView progressInfo;
    private final ProgressBar progressBar;

    public LoadingTracksProgressInformation(Activity activity) {
        dq = new DraQuery(activity);

        progressBar = dq.id(R.id.progress).getProgressBar();
        progressInfo = dq.id(R.id.progressInfo).getTextView();
        tryAgain = dq.id(R.id.tryAgain).getTextView();

        dq.id(tryAgain).clicked(activity, "reloadData");
    }

    public void startLoading() {
        dq.show(progressBar).show(progressInfo).hide(tryAgain);
    }

    /**
     * On a network error only the try-again link stays, so isProgressVisible returns false.
     */
    public void networkErrorOccurred() {
        dq.hide(progressBar).hide(progressInfo).show(tryAgain);
    }

    public void finishedLoading() {
        dq.hide(progressBar).hide(progressInfo).hide(tryAgain);
    }

    public boolean isProgressVisible() {
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
