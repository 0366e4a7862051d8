package com.dordeno.base_library.model;

/** An EventBus message carrying a code, and a time where the code needs one. */
public class ValueHolder {
    private final int value;
    private long timestamp;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
