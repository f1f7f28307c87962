/*
 * Gives an item its view type: its class's hash code unless overridden.
 */
package com.android.support.adapter;

public abstract class DelegateDataType {
    public int getDataType() {
        return this.getClass().hashCode();
    }
}
