/*
 * Base event carrying an integer type code; RxBus accepts only this type and its subclasses.
 */
package com.mivira.pujiang.event;

public class EventType {
    private long id = System.currentTimeMillis();// 事件Id
    private int eventType;// 事件类型

    public EventType(int eventType) {
        super();
        this.eventType = eventType;
    }

    /**
     * 事件类型
     *
     * @return int
     */
    public int getEventType() {
        return eventType;
    }

}
