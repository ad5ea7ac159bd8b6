/*
 * Tracks the user's position in a navigation graph of Step objects that is built once from Flows.
 * It moves between activities by asking the current step for its successor and calling
 * transitionFrom on it. home is the root step and currentStep is the cursor; goHome puts the
 * cursor back on home. A step that returns itself from next or previous marks a dead end, and the
 * cursor then stays where it is.
 */
package com.fenvimex.dra.client.controllers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fenvimex.dra.client.controllers.flow.Flows;
import com.fenvimex.dra.client.controllers.flow.Step;
import com.fenvimex.dra.client.util.CommunicationErrorLog;

public class FlowController {
    public static final String FLOW_CONTROLLER_TAG = "FlowControllerTag";

    private Step home;
    private Step currentStep;
    private CommunicationErrorLog errorLog;

    public FlowController(Context applicationContext,Flows flows, CommunicationErrorLog errorLog) {
        home = flows.composeFlows(applicationContext);
        this.currentStep = home;
        this.errorLog = errorLog;
    }

    public void goHome(Activity currentActivity){
        Log.d(FLOW_CONTROLLER_TAG,"Going home");
        // The transition is started before the cursor is reset, so home takes over from whatever
        // activity is currently showing.
        home.transitionFrom(currentActivity);
        this.currentStep = home;
    }

    public void next(Activity currentActivity){
        Step nextStep = currentStep.next();
        Log.d(FLOW_CONTROLLER_TAG,"next from "+currentActivity.getClass()+", going to "+nextStep);
        // Identity comparison: a step signals a dead end by returning itself. Only this variant
        // records the dead end in the communication error log; the command variant just writes it
        // to the debug log.
        if(nextStep == currentStep){
            Log.d(FLOW_CONTROLLER_TAG,"Stuck at " + this.currentStep + ", can't move to next step.");
            errorLog.addFlowControllerIssue("Stuck at " + this.currentStep + ", can't move to next step.");
        } else{
            this.currentStep = nextStep;
            this.currentStep.transitionFrom(currentActivity);
        }

    }

    public boolean hasPrevious(){
        // Uses equals instead of the identity check used elsewhere, so a previous step that equals
        // the current one also counts as having no previous step.
        return !currentStep.previous().equals(currentStep);
    }

    public void next(Activity currentActivity, String command){
        Step nextStep = currentStep.next(command);
        Log.d(FLOW_CONTROLLER_TAG,"next:"+command+" from "+currentActivity.getClass()+", going to "+nextStep);
        if(nextStep == currentStep){
            Log.d(FLOW_CONTROLLER_TAG,"Stuck at " + this.currentStep + ", can't move to next step.");
        } else{
            this.currentStep = nextStep;
            this.currentStep.transitionFrom(currentActivity);
        }
    }

    /**
     * Only moves the cursor back; no transitionFrom is called, and currentActivity is used here
     * only for logging.
     */
    public void previous(Activity currentActivity){
        Step prev = currentStep.previous();
        Log.d(FLOW_CONTROLLER_TAG,"previous from "+currentActivity.getClass()+" to "+prev);
        if(prev==currentStep){
            Log.d(FLOW_CONTROLLER_TAG,"Stuck at " + this.currentStep + ", can't move to previous step.");
        } else{
            this.currentStep = prev;
        }
    }
}
