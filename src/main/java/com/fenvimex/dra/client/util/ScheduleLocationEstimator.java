/*
 * Estimates which schedule location the device is nearest to: each location is turned into an
 * android Location, the device fix from a location provider is compared against all of them, and
 * the results are posted on the EventBus. The constructor already registers for updates, but fixes
 * are ignored until updateLocation or updateLocationFirstTime has run once from the last known
 * location. stopLooking and startLooking remove and re-register the same listener. Provider
 * problems and a missing fix are posted as LocationProviderIssueEvents.
 */
package com.fenvimex.dra.client.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.fenvimex.dra.client.DRAApplication;
import com.fenvimex.dra.client.model.ScheduleLocation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScheduleLocationEstimator {
	
	private LocationManager locationManager;
	private LocationListener locationListener;
	
	private Criteria criteria;
	private String provider;
	
	private Location currentLocation;
	private Location closestLocation;
	
	private DRAApplication application;
	
	/**
	 * Each entry carries its schedule location code as the provider name, which is how the nearest
	 * one is mapped back to a ScheduleLocation.
	 */
	private List<Location> scheduleLocationPositions = new ArrayList<Location>();
	private ScheduleLocation closestScheduleLocation;
	private List<ScheduleLocation> scheduleLocationsWithDistance;
	/**
	 * Gates the listener: false until one of the two update methods has run.
	 */
	private boolean useLocation;
	
	public ScheduleLocationEstimator(Context context, List<ScheduleLocation> scheduleLocations, LocationManager locationManager)
	{	
		Location temp;
		
		this.locationManager = locationManager;
		application = (DRAApplication)context.getApplicationContext();
		
		//convert the schedule locations to Locations, keyed by their code as provider name
		for (ScheduleLocation sl : scheduleLocations) {
			temp = new Location(sl.getScheduleLocationCode());
			temp.setLatitude(sl.getLatitude());
			temp.setAltitude(0.0);
			temp.setLongitude(sl.getLongitude());
			scheduleLocationPositions.add(temp);
		}
		
		useLocation = false;
		
		provider = initCriteriaAndProvider();
		
		// With no enabled provider matching the criteria, falls back to the network provider.
		if(provider.equals(""))
			provider = LocationManager.NETWORK_PROVIDER;
		
		//set the listener to listen for location updates
		initLocationListener();
	
		// Requests updates roughly every 5000 ms with no minimum distance; initLocationListener
		// has to run first because its listener is passed here.
		locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
		
	}
	
	public ScheduleLocationEstimator(Context context, List<ScheduleLocation> scheduleLocations) {
		this(context, scheduleLocations, (LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
	}
	
	/**
	 * Picks the best enabled provider for medium accuracy, low power and no cost, without altitude
	 * or bearing, and returns an empty string when none is enabled.
	 */
	private String initCriteriaAndProvider()
	{
		//set up the criteria for choosing a location provider
		this.criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		
		//get a provider
		return locationManager.getBestProvider(criteria, true) != null
			 ? locationManager.getBestProvider(criteria, true) : "";
	}
	
	private void initLocationListener()
	{
		locationListener = new LocationListener() 
		{
			
			public void onLocationChanged(Location location) 
			{
				// The first fix is stored without recomputing. After that, distances are
				// recomputed only when the comparison below replaces the stored fix: a fix that
				// is more precise (a smaller accuracy radius), or one that lies farther from the
				// stored fix than its own radius, since the device has moved.
				if(useLocation)
				{
					if(currentLocation == null)
						currentLocation = location;
					
					if(location.getAccuracy() < currentLocation.getAccuracy()
							|| currentLocation.distanceTo(location) > location.getAccuracy()){
						currentLocation = location;
						updateLocationDistances(location);
					}
				}
			}

			// Temporary unavailability and out-of-service map to the same event; an available
			// status posts nothing.
			public void onStatusChanged(String provider, int status, Bundle extras) 
			{
				if (status == LocationProvider.TEMPORARILY_UNAVAILABLE || status == LocationProvider.OUT_OF_SERVICE) {
					EventBus.getDefault().post(new LocationProviderIssueEvents.LocationProviderTemporaryUnavailableOrOutOfService());
				}
			}

			public void onProviderEnabled(String provider) 
			{
				EventBus.getDefault().post(new LocationProviderIssueEvents.LocationProviderAvailableAgain());
			}

			public void onProviderDisabled(String provider) 
			{
				EventBus.getDefault().post(new LocationProviderIssueEvents.LocationProviderUnavailable());
			}
		};
	}
	
	/**
	 * Recomputes from the provider's last known fix, posts the nearest schedule location if one
	 * was found, and then lets later fixes through the listener.
	 */
	public void updateLocation()
	{
		Log.e("in update location", "");
		updateLocationDistances(locationManager.getLastKnownLocation(provider));
		if(closestScheduleLocation != null){
			EventBus.getDefault().post(new LocationFoundEvent(closestScheduleLocation));
		}
		useLocation = true;
	}
	
	/**
	 * Same as updateLocation but never posts a LocationFoundEvent.
	 */
	public void updateLocationFirstTime()
	{
		Log.e("in update location", "");
		updateLocationDistances(locationManager.getLastKnownLocation(provider));
		useLocation = true;
	}
	
	/**
	 * Without a fix the nearest location is cleared and LocationUnaware is posted. Otherwise a
	 * linear scan keeps the first entry with the strictly smallest distance, so the list must not
	 * be empty; for example, at distances 300, 120 and 120 m the second entry wins.
	 */
	private void updateLocationDistances(Location newPosition)
	{
		Log.e("user location", ""+useLocation);
		if(newPosition == null){
			EventBus.getDefault().post(new LocationProviderIssueEvents.LocationUnaware());
			closestScheduleLocation = null;
		}else{
			//initiate to the first location
			closestLocation = scheduleLocationPositions.get(0);
			
			//find the location closest to the new position
			for(Location location : scheduleLocationPositions){
				if(newPosition.distanceTo(location) < newPosition.distanceTo(closestLocation))
					closestLocation = location;
			}
			
			EventBus.getDefault().post(new LocationsFoundEvent(scheduleLocationPositions, newPosition));
			Log.e("posting locations", " "+scheduleLocationPositions);
			// The winner's provider name is its code, which is looked up in the stored reference
			// rail yards for the current user.
			closestScheduleLocation = application.getReferenceDataController().getStoredReferenceRailYards(application.getUserController().getUser()).getScheduleLocation(closestLocation.getProvider());
		}
	}
	
	/**
	 * Stops listener callbacks; startLooking re-registers the same listener with the same provider
	 * and interval.
	 */
	public void stopLooking()
	{
		locationManager.removeUpdates(locationListener);
	}
	
	public void startLooking()
	{
		locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
	}
	
}
