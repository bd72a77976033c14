/*
 * The kinds of watch data a DataResponseEvent can name; only heart rate is defined.
 */
package com.dorlebex.hitfitpro.common.event;

public enum DataType {
    HEARTRATE
}
