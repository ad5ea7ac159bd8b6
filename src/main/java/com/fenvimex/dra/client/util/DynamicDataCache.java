/*
 * Keeps the latest ShunterLocation for each schedule location code in a synchronized LRU map that
 * holds at most five entries. A lookup that misses returns an empty ShunterLocation instead of
 * null.
 */
package com.fenvimex.dra.client.util;

import com.fenvimex.dra.client.model.ShunterLocation;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.LRUMap;

public class DynamicDataCache {
    
    /**
     * Adding a sixth code evicts the least recently used entry, and a get counts as a use.
     */
    private Map<String, ShunterLocation> dynamicdataCache = Collections.synchronizedMap(new LRUMap(5));
    
    public DynamicDataCache() {
        dynamicdataCache.clear();
    }
    
    public void addShunterlocation(String scheduleLocationCode, ShunterLocation shunterLocation) {
        // Replaces any earlier entry for the same code.
        if (dynamicdataCache.get(scheduleLocationCode) != null) {
            dynamicdataCache.remove(scheduleLocationCode);
        }
        dynamicdataCache.put(scheduleLocationCode, shunterLocation);
    }
    
    public ShunterLocation getShunterLocation(String scheduleLocationCode) {
        ShunterLocation location = dynamicdataCache.get(scheduleLocationCode);
        // A new empty instance is returned but not stored, so size() does not change, and a caller
        // cannot tell a miss from a stored empty location.
        if (location == null) {
            location = new ShunterLocation();
        }
        return location;
    }
    
    public void clear() {
        dynamicdataCache.clear();
    }

    public int size() {
        return dynamicdataCache.size();
    }
    
}
