/*
 * Supplies one Transition per screen of the navigation flows: each createIntentFrom builds the
 * Intent for one activity, and the inherited transitionFrom creates that intent and starts it from
 * the current activity. Transitions that hold a provider read it each time the intent is built, so
 * the extras carry whatever earlier screens stored there. Each of the two location-select screens
 * is opened by a private base class, whose boolean fixes the "arrival" extra.
 */
package com.fenvimex.dra.client.controllers.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvimex.dra.client.arrival.PutShuntPartOnBusinessConnectionTrackActivity;
import com.fenvimex.dra.client.arrival.PutShuntPartOnTrackActivity;
import com.fenvimex.dra.client.arrival.SelectSideToPutShuntPartActivity;
import com.fenvimex.dra.client.controllers.LocationFlowProvider;
import com.fenvimex.dra.client.controllers.ShuntPartFlowProvider;
import com.fenvimex.dra.client.leave.LeaveCommandActivity;
import com.fenvimex.dra.client.leave.LeaveCustomerSelectCarsActivity;
import com.fenvimex.dra.client.leave.LeaveSortActivity;
import com.fenvimex.dra.client.menu.MenuActivity;
import com.fenvimex.dra.client.occupancy.ScheduleLocationOccupancyActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationAndCustomerTrackActivity;
import com.fenvimex.dra.client.railyard.SelectScheduleLocationTrackActivity;

public class Transitions {
	
	/**
	 * Builds its intent from the stored context instead of the calling activity, so it can be
	 * created before any activity exists.
	 */
	public static class StartMenu extends Transition {
		
		private Context context;

		/**
		 * Package-private, like the other no-provider constructors here, so only code in this
		 * package, such as Flows, creates it.
		 */
		StartMenu(Context context) {
			this.context = context;
		}
 
		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(context, MenuActivity.class);
			// With CLEAR_TOP, if MenuActivity is already in the task, the activities above it are
			// finished and the menu comes to the front instead of being stacked again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			return intent;
		}
	}
	
    public static class SelectLeaveCompanyLocation extends
			SelectCompanyLocation {
		/**
		 * false makes the company location screen open in leave mode.
		 */
		SelectLeaveCompanyLocation() {
			super(false);
		}
	}
    
	public static class SelectArriveCompanyLocation extends
			SelectCompanyLocation {
		SelectArriveCompanyLocation() {
			super(true);
		}
	}

	/**
	 * Subclasses only fix the flag. For example, SelectArriveCompanyLocation passes true, so the
	 * intent carries arrival=true.
	 */
	private static abstract class SelectCompanyLocation extends Transition {

		private boolean arrival;

		SelectCompanyLocation(boolean arrival) {
			this.arrival = arrival;
		}

		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity,
					SelectScheduleLocationAndCustomerTrackActivity.class);
			intent.putExtra("arrival", arrival);
			return intent;
		}
	}
	
	/**
	 * Same extras as PutShuntPartOnTrack; only the target activity differs.
	 */
	public static class PutShuntPartOnTrackCompany extends Transition {
		
		private LocationFlowProvider locationFlowProvider;

		public PutShuntPartOnTrackCompany(LocationFlowProvider locationFlowProvider) {
			this.locationFlowProvider = locationFlowProvider;
		}
		
		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity,
					PutShuntPartOnBusinessConnectionTrackActivity.class);
			// Both provider calls are chained without a check. If getOrientation() or
			// getUsedLocation() returns null, a NullPointerException is thrown here, so the
			// location must be set before this screen starts.
			String orientation = locationFlowProvider.getOrientation().toString();
			String railOrientationPoint = locationFlowProvider.getUsedLocation().getRailOrientationPoint();
			intent.putExtra("Orientation", orientation);
			intent.putExtra("landmark", railOrientationPoint);
			return intent;
		}
	}
	
	public static class PutShuntPartOnTrack extends Transition {

		private LocationFlowProvider locationFlowProvider;
		
		public PutShuntPartOnTrack(LocationFlowProvider locationFlowProvider) {
			this.locationFlowProvider = locationFlowProvider;
		}
		
		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity,
					PutShuntPartOnTrackActivity.class);
			String orientation = locationFlowProvider.getOrientation().toString();
			String railOrientationPoint = locationFlowProvider.getUsedLocation().getRailOrientationPoint();
			intent.putExtra("Orientation", orientation);
			intent.putExtra("landmark", railOrientationPoint);
			return intent;
		}
	}

	public static class SelectSide extends Transition {
		@Override
		public Intent createIntentFrom(Activity activity) {
			return new Intent(activity, SelectSideToPutShuntPartActivity.class);
		}
	}

	public static class SortCars extends Transition {
		@Override
		public Intent createIntentFrom(Activity activity) {
			return new Intent(activity, LeaveSortActivity.class);
		}
	}

	/**
	 * Sends the same Orientation and landmark pair as the put transitions, and adds the wagon
	 * number selected earlier.
	 */
	public static class ConfirmLeaveCommand extends Transition {
		
		private LocationFlowProvider locationFlowProvider;
		private ShuntPartFlowProvider shuntPartFlowProvider;

		public ConfirmLeaveCommand(LocationFlowProvider locationFlowProvider,
				ShuntPartFlowProvider shuntPartFlowProvider) {
			this.locationFlowProvider = locationFlowProvider;
			this.shuntPartFlowProvider = shuntPartFlowProvider;
		}
		
		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity, LeaveCommandActivity.class);
			String orientation = locationFlowProvider
					.getOrientation().toString();
			String railOrientationPoint = locationFlowProvider
					.getUsedLocation().getRailOrientationPoint();
			intent.putExtra("wagonNumber", shuntPartFlowProvider.getSelectedWagonNumber());
			intent.putExtra("Orientation", orientation);
			intent.putExtra("landmark", railOrientationPoint);
			return intent;
		}
	}

	/**
	 * Passes the used track's name so the car-selection screen knows which track to list.
	 */
	public static class SelectCompanyRailCars extends Transition {

		private LocationFlowProvider locationFlowProvider;

		public SelectCompanyRailCars(
				LocationFlowProvider locationFlowProvider) {
			this.locationFlowProvider = locationFlowProvider;
		}

		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity,
					LeaveCustomerSelectCarsActivity.class);
			String trackName = locationFlowProvider
					.getUsedTrack().getScheduleLocationTrackName();
			intent.putExtra("selectedScheduleLocationTrack", trackName);
			return intent;
		}
	}

	/**
	 * Starts the occupancy screen with no extras.
	 */
	public static class AttachLoc extends Transition {
		@Override
		public Intent createIntentFrom(Activity activity) {
			return new Intent(activity,
					ScheduleLocationOccupancyActivity.class);
		}
	}

	/**
	 * Mirrors SelectCompanyLocation, but opens the non-company location screen.
	 */
	private static abstract class SelectLocation extends Transition {

		private boolean arrival;

		SelectLocation(boolean arrival) {
			this.arrival = arrival;
		}

		@Override
		public Intent createIntentFrom(Activity activity) {
			Intent intent = new Intent(activity,
					SelectScheduleLocationTrackActivity.class);
			intent.putExtra("arrival", arrival);
			return intent;
		}
	}

	public static class SelectArriveLocation extends SelectLocation {
		SelectArriveLocation() {
			super(true);
		}
	}

	public static class SelectLeaveLocation extends SelectLocation {
		SelectLeaveLocation() {
			super(false);
		}
	}
	
	/**
	 * nothing happens..
	 *
	 */
	public static class NullTransition extends Transition{
        /**
         * Overrides the template with nothing, so neither an intent is built nor an activity
         * started when a step using this transition is entered.
         */
        @Override
        protected void transitionFrom(Activity activity) {
        }

		@Override
		public Intent createIntentFrom(Activity activity) {
			// Returns null; this is reached only if a caller builds the intent directly.
			return null;
		}
	}
}
