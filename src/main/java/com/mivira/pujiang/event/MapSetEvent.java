package com.mivira.pujiang.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event carrying named values; the event type tells receivers which keys to read.
 */
public class MapSetEvent extends EventType {

    private final Map<String, Object> map = new HashMap<>();

    public MapSetEvent(int eventType) {
        super(eventType);
    }

    public void add(String key, Object value) {
        map.put(key, value);
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
