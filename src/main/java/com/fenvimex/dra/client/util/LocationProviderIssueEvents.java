/*
 * Field-less marker events that ScheduleLocationEstimator posts on the EventBus for provider state
 * changes and missing fixes.
 */
package com.fenvimex.dra.client.util;

public class LocationProviderIssueEvents {
	
	public static class LocationUnaware{}
	public static class LocationProviderAvailableAgain{}
	public static class LocationProviderUnavailable{}
	public static class LocationProviderTemporaryUnavailableOrOutOfService{}
	
}
