package com.fenvimex.dra.client.controllers.flow;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
     * The map is emptied before the children are cleared, so a flow that loops back to this step
     * ends here. Each child becomes its own previous again.
     */
    public void clearNextSteps() {
        List<Step> steps = new ArrayList<Step>(nextSteps.values());
        nextSteps.clear();
        for (Step step: steps) {
            step.previousStep = step;
            step.clearNextSteps();
        }
    }

    /**
     * Searches the whole graph from the root that the previous steps lead back to.
     */
    public Step find(String stepName) {
        Step possibleRoot = this;
        while (possibleRoot.previous() != possibleRoot) {
            possibleRoot = possibleRoot.previous();
        }
        return possibleRoot.recursiveFind(stepName, Collections.newSetFromMap(new IdentityHashMap<Step, Boolean>()));
    }

    private Step recursiveFind(String stepName, Set<Step> searched) {
        // Names are compared by reference, so stepName must be the same String instance the step
        // was built with, such as a Flows constant.
        if (name == stepName) {
            return this;
        } else if (nextSteps.isEmpty() || !searched.add(this)) {
            // A step already searched ends the search there, since the flows loop back to the menu.
            return null;
        } else {
            Step foundStep = nextSteps.get(stepName);
            // every next step is searched further, until the step is found
            Iterator<Step> iterator = nextSteps.values().iterator();
            while (foundStep == null && iterator.hasNext()) {
                foundStep = iterator.next().recursiveFind(stepName, searched);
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
