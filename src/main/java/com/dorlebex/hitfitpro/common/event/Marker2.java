/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.dorlebex.hitfitpro.common.event;

public class Marker2 {
}
