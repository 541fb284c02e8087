package com.valdanix.westlink.bean;

/**
 * An event on the EventBus: subscribers match eventType and read data.
 */
public class EventBean<T> {
    private String eventType;
    private T data;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
