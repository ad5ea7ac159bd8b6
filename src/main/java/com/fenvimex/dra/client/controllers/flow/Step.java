package com.fenvimex.dra.client.controllers.flow;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents a state of a (navigational) state machine. Steps can have one
 * previous and many next steps. Each Step knows which next Steps can be reached
 * by the related Transitions. 'Next' means the state following the current state,
 * not in time but in direction of the process. In Android navigation it is equal
 * to the next screen.
 *
 */
public class Step {

    private String name;
    private Transition transition;

    private Step previousStep;
    /**
     * Keyed by step name, so adding a step whose name is already present replaces the earlier one.
     * Kept in the order the steps were added.
     */
    private Map<String, Step> nextSteps = new LinkedHashMap<String, Step>();

    public Step(String name, Transition transition) {
        if (name == null || transition == null) {
            throw new IllegalArgumentException("illegal constructor arguments");
        }
        this.name = name;
        this.transition = transition;
        // A new step is its own previous, so going back from an unlinked step stays put.
        previousStep = this;
    }

    /**
     * Each child becomes its own previous again before the map is emptied.
     */
    public void clearNextSteps() {
        for (Step step: nextSteps.values()) {
            step.previousStep = step;
            step.clearNextSteps();
        }
        nextSteps.clear();
    }

    public Step find(String stepName) {
        Step possibleRoot = previous();
        while (possibleRoot != this) {
            possibleRoot = previous();
        }
        return recursiveFind(stepName);
    }

    private Step recursiveFind(String stepName) {
        // Names are compared by reference, so stepName must be the same String instance the step
        // was built with, such as a Flows constant.
        if (name == stepName) {
            return this;
        } else if (nextSteps.isEmpty()) {
            return null;
        } else {
            Step foundStep = nextSteps.get(stepName);
            if (foundStep == null) {
                // only the first next step is searched further
                Iterator<Step> iterator = nextSteps.values().iterator();
                foundStep = iterator.hasNext() ?
                    iterator.next().recursiveFind(stepName) : null;
            }
            return foundStep;
        }
    }

    /**
     * Returns the added step, not this, so chained calls build a path. It also overwrites
     * nextStep's back link with this.
     */
    public Step addNextStep(Step nextStep) {
        nextStep.previousStep = this;
        nextSteps.put(nextStep.getName(), nextStep);
        return nextStep;
    }

    /**
     * With several next steps the last added is taken: the branch a flow adds beside its way to the
     * menu. With none, this is returned.
     */
    public Step next() {
    	Step nextStep = this;
        Iterator<Step> iterator = nextSteps.values().iterator();
        while (iterator.hasNext()) {
            nextStep = iterator.next();
        }
        if (nextStep != this) {
            nextStep.previousStep = this;
        }
        return nextStep;
    }

    /**
     * An unknown name returns this, never null.
     */
    public Step next(String stepName) {
    	Step nextStep = this;
        Step foundStep = nextSteps.get(stepName);
        if (foundStep != null) {
        	nextStep = foundStep;
            nextStep.previousStep = this;
        }
        return nextStep;
    }

    public Step previous() {
        return previousStep;
    }


    public String getName() {
        return name;
    }

    public void transitionFrom(Activity activity) {
        transition.transitionFrom(activity);
    }

    /**
     * Only the name counts, so the separate SELECT_SIDE instances in different flows are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Step step = (Step) o;

        if (!name.equals(step.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Step(name='" + name + "', transition=" + transition + ')';
    }
}
