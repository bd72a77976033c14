// Stand-in for the QWeather city-lookup SDK (com.qweather.sdk), which no registry serves here; own small replacement.
package com.qweather.sdk.bean.base;

/**
 * Stand-in of the QWeather city-lookup SDK (not served by any registry): the search range of a
 * city lookup, sent to the server as its lower-case name.
 */
public enum Range {
    WORLD
}
