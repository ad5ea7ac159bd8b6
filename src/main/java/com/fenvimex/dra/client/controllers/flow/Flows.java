/*
 * Builds the app's screen navigation as a graph of Step objects and returns its entry, the menu
 * step. composeFlows first creates the menu and then four sub-flows (leave, arrive, company
 * arrive, company leave), each ending with a link back to the menu. It then hangs the four under
 * the menu and adds a further branch after each of the two put-on-track steps. Every Step carries
 * a Transition that opens its screen, and the two providers are shared by the transitions that
 * need the current location or wagon.
 */
package com.fenvimex.dra.client.controllers.flow;

import android.content.Context;

import com.fenvimex.dra.client.controllers.LocationFlowProvider;
import com.fenvimex.dra.client.controllers.ShuntPartFlowProvider;

public class Flows {

    /**
     * Step names. A step keys its next steps by name, so siblings need distinct names, or the
     * later one replaces the earlier. The same name may appear in different places, as ATTACH_LOC
     * and SELECT_SIDE do.
     */
    public static final String MENU = "menu";
    public static final String ATTACH_LOC = "attachLoc";
    public static final String SELECT_CARS = "selectCars";
    public static final String SORT_CARS = "sortCars";
    public static final String PUT_SHUNT_PART_ON_COMPANY_TRACK = "putShuntPartOnCompanyTrack";
    public static final String SELECT_SIDE = "selectSide";
    public static final String PUT_SHUNT_PART_ON_TRACK = "putShuntPartOnTrack";
    public static final String CONFIRM_LEAVE = "confirmLeave";
    public static final String SELECT_ARRIVE_COMPANY_LOCATION = "selectArriveCompanyLocation";
    public static final String SELECT_LEAVE_COMPANY_LOCATION = "selectLeaveCompanyLocation";
    public static final String SELECT_LEAVE_LOCATION = "selectLeaveLocation";
    public static final String SELECT_ARRIVE_LOCATION = "selectArriveLocation";
    
    public static int MENU_OPTION_FROM = 0;
    public static int OPTION_COMPANY = 1;
    public static int OPTION_NON_COMPANY = 2;

    /**
     * Handed to the transitions built here, which read them when a screen is started, not when the
     * graph is built.
     */
    private LocationFlowProvider locationFlowProvider;
    private ShuntPartFlowProvider shuntPartFlowProvider;

    public Flows(LocationFlowProvider locationFlowProvider,
    		ShuntPartFlowProvider shuntPartFlowProvider) {
		this.locationFlowProvider = locationFlowProvider;
		this.shuntPartFlowProvider = shuntPartFlowProvider;
	}

	/**
	 * The menu must exist before the sub-flows, because each sub-flow's last step links back to
	 * it. The menu keeps its children in insertion order, so a plain menuFlow.next() returns
	 * companyLeaveStep, the last one added; to pick a branch, call next(name).
	 */
	public Step composeFlows(Context applicationContext) {
        Step menuFlow = createMenuFlow(applicationContext);
        Step leaveStep = createLeaveFlow(menuFlow);
        Step arriveStep = createArriveFlow(menuFlow);
        Step companyArriveStep = createCompanyArriveFlow(menuFlow);
        Step companyLeaveStep = createCompanyLeaveFlow(menuFlow);
        menuFlow.addNextStep(leaveStep);
        menuFlow.addNextStep(arriveStep);
        menuFlow.addNextStep(companyArriveStep);
        menuFlow.addNextStep(companyLeaveStep);

        // After a part is put on a track, the arrive flow can go on into attach location, confirm
        // leave and then the menu. The head is a RootStep, so previous() stops there, and find()
        // called from inside this branch searches only from that head.
        RootStep leaveRootStep = new RootStep(ATTACH_LOC, new Transitions.AttachLoc());
        // next(name) finds the steps made in createArriveFlow by name; a missing name returns the
        // step itself, and the branch would then hang one step too early. The put step ends up
        // with the menu first and ATTACH_LOC last, so its plain next() takes this branch.
        arriveStep
                .next(SELECT_SIDE)
                .next(PUT_SHUNT_PART_ON_TRACK)
                .addNextStep(leaveRootStep)
                .addNextStep(new Step(CONFIRM_LEAVE,
                        new Transitions.ConfirmLeaveCommand(locationFlowProvider, shuntPartFlowProvider)))
                .addNextStep(menuFlow);

        // Same pattern for the company flows: after putting on a company track, a company leave
        // sub-flow (select cars, then sort, then the menu) can follow.
        RootStep companyLeaveRootStep = new RootStep(SELECT_CARS, new Transitions.SelectCompanyRailCars(locationFlowProvider));
        // Added last beside the menu, the select-cars head is what plain next() returns from the
        // company put step.
        companyArriveStep
                .next(SELECT_SIDE)
                .next(PUT_SHUNT_PART_ON_COMPANY_TRACK)
                .addNextStep(companyLeaveRootStep)
                .addNextStep(new Step(SORT_CARS, new Transitions.SortCars()))
                .addNextStep(menuFlow);

		return menuFlow;
    }

    /**
     * A RootStep, so previous() on the menu returns the menu itself.
     */
    public Step createMenuFlow(Context applicationContext) {
        return new RootStep(MENU, new Transitions.StartMenu(applicationContext));
    }

    /**
     * addNextStep returns its argument, so this chain links the location select step to attach,
     * then confirm, then the menu. Only the head is returned.
     */
    public Step createLeaveFlow(Step menuFlow) {
        Step selectScheduleLocationTrack = new Step(SELECT_LEAVE_LOCATION,
        		new Transitions.SelectLeaveLocation());
        Step attachLocation = new Step(ATTACH_LOC, new Transitions.AttachLoc());
        Step leaveCommand = new Step(CONFIRM_LEAVE, new Transitions.ConfirmLeaveCommand(locationFlowProvider, shuntPartFlowProvider));
        selectScheduleLocationTrack
                .addNextStep(attachLocation)
                .addNextStep(leaveCommand)
                .addNextStep(menuFlow);

        return selectScheduleLocationTrack;
    }

    /**
     * composeFlows later looks up the side and put steps by these names, so they must match the
     * constants it uses.
     */
    public Step createArriveFlow(Step menuFlow) {
        Step selectScheduleLocationTrack = new Step(SELECT_ARRIVE_LOCATION, new Transitions.SelectArriveLocation());
        Step selectSide = new Step(SELECT_SIDE, new Transitions.SelectSide());
        Step putShuntPartOnTrack = new Step(PUT_SHUNT_PART_ON_TRACK, new Transitions.PutShuntPartOnTrack(locationFlowProvider));
        selectScheduleLocationTrack
                .addNextStep(selectSide)
                .addNextStep(putShuntPartOnTrack)
                .addNextStep(menuFlow);

        return selectScheduleLocationTrack;
    }

    public Step createCompanyLeaveFlow(Step menuFlow) {
        Step selectScheduleLocationAndCustomerTrack = new Step(SELECT_LEAVE_COMPANY_LOCATION,
        		new Transitions.SelectLeaveCompanyLocation());
        Step selectCompanyRailCars = new Step(SELECT_CARS,
        		new Transitions.SelectCompanyRailCars(locationFlowProvider));
        Step sortCars = new Step(SORT_CARS, new Transitions.SortCars());
        selectScheduleLocationAndCustomerTrack
                .addNextStep(selectCompanyRailCars)
                .addNextStep(sortCars)
                .addNextStep(menuFlow);

        return selectScheduleLocationAndCustomerTrack;
    }

    /**
     * Same shape as createArriveFlow, but with the company screens.
     */
    public Step createCompanyArriveFlow(Step menuFlow) {
        Step selectScheduleLocationAndCustomerTrack = new Step(SELECT_ARRIVE_COMPANY_LOCATION,
        		new Transitions.SelectArriveCompanyLocation());
        Step selectSide = new Step(SELECT_SIDE, new Transitions.SelectSide());
        Step putShuntPartOnCustomerTrack = new Step(PUT_SHUNT_PART_ON_COMPANY_TRACK,
        		new Transitions.PutShuntPartOnTrackCompany(locationFlowProvider));
        selectScheduleLocationAndCustomerTrack
                .addNextStep(selectSide)
                .addNextStep(putShuntPartOnCustomerTrack)
                .addNextStep(menuFlow);

        return selectScheduleLocationAndCustomerTrack;
    }

}
