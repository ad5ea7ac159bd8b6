/*
 * Holds outgoing commands in arrival order, stamps each with a sequence number from the Sequencer,
 * and records when it was added. A separate concurrent map stores each command's validity window.
 * Callers can poll getExpiredCommands or call removeExpiredCommands to drop commands older than
 * the expiration interval. Both collections are concurrent types, but the queue and the map are
 * updated in separate steps.
 */
package com.fenvimex.dra.client.controllers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fenvimex.dra.client.model.command.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandQueue {

    /**
     * Default expiration interval in milliseconds: 60 * 1000 = 60000, one minute.
     */
    public static final int TIMEOUT = 60 * 1000;
    private int expirationInterval = TIMEOUT;
    private Map<Command, Period> expiryMap = Maps.newConcurrentMap();

    private Queue<Command> queue;
    private Sequencer sequencer;

    public CommandQueue(Sequencer sequencer) {
        queue = new ConcurrentLinkedQueue<Command>();
        this.sequencer = sequencer;
    }

    public long getLastUsedSequenceNumber(){
        return sequencer.getLastUsedSequenceNumber();
    }

    public void addCommandToQueue(Command command) {
        command.setSequenceNumber(sequencer.getSequenceNumber());
        queue.add(command);
        expiryMap.put(command, new Period(System.currentTimeMillis()));

    }

    public List<Command> getCommands() {
        // Copies the queue into a new list, so callers can iterate over the result or change it
        // without touching the live queue.
        Command[] commands = queue.toArray(new Command[queue.size()]);
        List<Command> list = new ArrayList<Command>();
        list.addAll(Arrays.asList(commands));

        return list;
    }

    public boolean removeCommand(String commandName, long sequenceNumber) {

        // Only the head of the queue is checked, so a matching command further back is not
        // removed. element() throws NoSuchElementException when the queue is empty. The expiryMap
        // entry stays in place here, and removeExpiredCommands drops it once it expires.
        Command element = queue.element();
        if (element.getName().equals(commandName) && element.getSequenceNumber() == sequenceNumber) {
            if (queue.remove(element)) {
                return true;
            }
        }

        return false;
    }

    public void removeCommand(Command command) {
        queue.remove(command);
        expiryMap.remove(command);

    }

    public List<Command> getExpiredCommands() {
        List<Command> list = Lists.newArrayList();
        long currentTime = System.currentTimeMillis();
        for (Map.Entry<Command, Period> entry : expiryMap.entrySet()) {
            Period p = entry.getValue();
            if (!p.isIn(currentTime)) {
                list.add(entry.getKey());
            }
        }

        return list;
    }

    public boolean commandTimedOut(Command command) {
        // The command must have been added and not yet removed; otherwise p is null and the isIn
        // call throws.
        Period p = expiryMap.get(command);
        long now = System.currentTimeMillis();

        return !p.isIn(now);
    }

    private class Period {
        long start;
        long end;

        Period(long start) {
            this.start = start;
            // end is fixed at construction from the interval in force at that moment, so
            // setExpirationInterval affects only commands added afterwards. Example: start 1000
            // with the default interval gives end 61000; isIn(61000) is true and isIn(61001) is
            // false.
            this.end = start + expirationInterval;
        }

        public boolean isIn(long current) {
            return current >= start && current <= end;
        }

    }

    public void setExpirationInterval(int expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

    public void removeExpiredCommands() {
        for (Command command : getExpiredCommands()) {
            this.removeCommand(command);
        }
    }
}
