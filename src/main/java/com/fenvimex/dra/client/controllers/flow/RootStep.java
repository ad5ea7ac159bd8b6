package com.fenvimex.dra.client.controllers.flow;

/**
 * Step that overrides the method previous() to point to itself.
 * This way it is possible to define loops in a navigation, i.e. a roundtrip
 * through the screen (Activities) of a navigational state machine.
 *
 */
public class RootStep extends Step {

    public RootStep(String name, Transition transition) {
        super(name, transition);
    }

    /**
     * Back navigation never leaves a root, even after addNextStep has set its stored previous
     * step.
     */
    @Override
    public Step previous() {
        return this;
    }

}
