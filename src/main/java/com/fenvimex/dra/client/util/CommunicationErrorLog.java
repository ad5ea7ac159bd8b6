/*
 * Keeps an in-memory log of communication error messages. Each entry is tagged with one of four
 * category strings and stamped with the time it was created. The add methods silently drop null or
 * empty messages. The get methods use messageHelper to filter entries by category and format each
 * as "timestamp: message". The returned list is an immutable snapshot in insertion order. Later
 * additions do not appear in an already returned list, and callers cannot alter the log through
 * it.
 */
package com.fenvimex.dra.client.util;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class CommunicationErrorLog
{
	
	/**
	 * The timestamp is Date.toString() taken when the entry is constructed, so it reflects
	 * insertion time, not retrieval time.
	 */
	private class LogEntry
	{
    	public final String category;
    	public final String message;
    	public final String timestamp;
    	
		private LogEntry(String category, String message)
    	{
    		this.category = category;
    		this.message = message;
    		this.timestamp = new Date().toString();
    	}
	}

	/**
	 * messageHelper matches entries by equals on these category values.
	 */
	public static String COMMANDFAILEDMESSAGE = "commandfailedmessage";
	public static String SHUNTPARTERRORMESSAGE = "shuntparterrormessage";
	public static String SHUNTPARTNOTFOUNDMESSAGE = "shuntpartnotfoundmessage";
	public static String FLOWCONTROLLERISSUES = "flowcontrollerissues";
	private List<LogEntry> logentries =  new ArrayList<LogEntry>();
	
	public CommunicationErrorLog()
	{
		
	}
	
	public void addCommandFailedMessage(String message)
	{
		// Only null and "" are rejected; whitespace-only messages are stored.
		if(message != null && !message.equals(""))
		{
			logentries.add(new LogEntry(COMMANDFAILEDMESSAGE,message));
		}
	}
	
	public void addShuntPartErrorMessage(String message)
	{
		if(message != null && !message.equals(""))
		{
			logentries.add(new LogEntry(SHUNTPARTERRORMESSAGE,message));
		}
	}
	
	public void addShuntPartNotFoundMessage(String message)
	{
		if(message != null && !message.equals(""))
		{
			logentries.add(new LogEntry(SHUNTPARTNOTFOUNDMESSAGE,message));
		}
	}
	
	public void addFlowControllerIssue(String message)
	{
		if(message != null && !message.equals(""))
		{
			logentries.add(new LogEntry(FLOWCONTROLLERISSUES,message));
		}
	}
	
	public List<String> getCommandFailedMessages()
	{
		return messageHelper(COMMANDFAILEDMESSAGE);
	}
	
	public List<String> getShuntPartErrorMessages()
	{
		return messageHelper(SHUNTPARTERRORMESSAGE);
	}
	
	public List<String> getShuntPartNotFoundMessages()
	{
		return messageHelper(SHUNTPARTNOTFOUNDMESSAGE);
	}
	
	public List<String> getFlowControllerIssues()
	{
		return messageHelper(FLOWCONTROLLERISSUES);
	}
	
	private List<String> messageHelper(String category)
	{
		List<LogEntry> filteredList = new ArrayList<LogEntry>();
		List<String> cachedList = new ArrayList<String>();
		// Collections2.filter returns a live view, so it is copied into filteredList before
		// transforming.
		filteredList.addAll(Collections2.filter(logentries, new Predicate<LogEntry>()
				{
					@Override
					public boolean apply(@Nullable LogEntry input)
					{
						return input.category.equals(category);
					}
				}));
		// Example: adding command failure A, flow issue B, then command failure C makes
		// getCommandFailedMessages return ["<time A>: A", "<time C>: C"].
		cachedList.addAll(Collections2.transform(filteredList, new Function<LogEntry, String>() {
			 
		    @Override
		    @Nullable
		    public String apply(@Nullable LogEntry input) {
		        return input.timestamp + ": " + input.message;
		    }
		}));
		
		// The immutable copy keeps callers from changing the result and detaches it from later log
		// additions.
		return ImmutableList.copyOf(cachedList);
	}
}
