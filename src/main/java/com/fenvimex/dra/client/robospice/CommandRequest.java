/*
 * Builds the network request that posts an arrive or leave command, with a retry policy tied to a
 * command queue. Instances come only from createCommandRequest, which wraps the constructor and
 * attaches the policy. When the request runs, loadDataFromNetwork picks the URL from the static
 * map by the command's runtime class. It then sends the command through the inherited put helper,
 * which adds the auth headers. The policy allows one retry, or none once the queue reports the
 * command as timed out.
 */
package com.fenvimex.dra.client.robospice;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;
import com.fenvimex.dra.client.controllers.CommandQueue;
import com.fenvimex.dra.client.login.User;
import com.fenvimex.dra.client.model.command.ArriveCommand;
import com.fenvimex.dra.client.model.command.Command;
import com.fenvimex.dra.client.model.command.LeaveCommand;
import com.fenvimex.dra.client.model.data.CommandResponse;
import com.fenvimex.dra.client.util.DraSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes arrive or leave commands.
 *
 */
public class CommandRequest extends EdgeSpiceRequest<CommandResponse>
{
    /**
     * Lookup uses the exact runtime class via getClass(), so a command class not listed here
     * yields a null path.
     */
    private static final Map<Class<? extends Command>, String> endPoint = new HashMap<Class<? extends Command>, String>()
    {
        {
            put(LeaveCommand.class, DraSettings.leaveCommandURL);
            put(ArriveCommand.class, DraSettings.arriveCommandURL);
        }
    };

    private final Command command;

    private CommandRequest(final Command command, User user)
    {
        super(CommandResponse.class, user);

        this.command = command;
    }

    @Override
    public CommandResponse loadDataFromNetwork() throws Exception
    {
        return put(endPoint.get(command.getClass()), command, CommandResponse.class);
    }

    public static CommandRequest createCommandRequest(CommandQueue commandQueue, final Command command, final User user)
    {
        // The anonymous policy captures commandQueue and command, so every retry decision consults
        // the live queue state for this specific command.
        RetryPolicy policy = new RetryPolicy()
        {
            private int retryCount = 1;

            @Override
            public int getRetryCount()
            {
                // The timeout check wins over the counter. Example: after the first failure the
                // count is 1, so one retry is allowed, unless commandTimedOut is already true,
                // which gives 0.
                return commandQueue.commandTimedOut(command) ? 0 : retryCount;
            }

            @Override
            public void retry(SpiceException e)
            {
                // Each retry lowers the count. After the single allowed retry it reaches 0, and no
                // further retries happen.
                retryCount--;
            }

            @Override
            public long getDelayBeforeRetry()
            {
                return DraSettings.RETRY_DELAY_COMMAND;
            }
        };

        CommandRequest request = new CommandRequest(command, user);
        request.setRetryPolicy(policy);

        return request;
    }
}
