package com.fenvimex.dra.client;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Builds the toasts that report errors; callers show them.
 */
public class ErrorMessage
{
    /**
     * Places the message just below the view it is about.
     */
    public static Toast makeErrorMessage(Context context, View view, int messageId)
    {
        Toast toast = makeErrorMessage(context, messageId);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        toast.setGravity(Gravity.TOP | Gravity.LEFT, location[0], location[1] + view.getHeight());
        return toast;
    }

    public static Toast makeErrorMessage(Context context, int messageId)
    {
        return Toast.makeText(context, messageId, Toast.LENGTH_LONG);
    }
}
