package com.fenvimex.dra.client.controllers.flow;

import android.app.Activity;
import android.content.Intent;

/**
 * Subclasses only build the Intent; transitionFrom fixes that it is then started from the given
 * activity.
 */
public abstract class Transition {

    /* template method for prescribing a specific way of starting
     * a transition
     */
    protected void transitionFrom(Activity activity) {
        Intent intent = createIntentFrom(activity);
        start(activity, intent);
    }

    protected void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public abstract Intent createIntentFrom(Activity activity);

}
