/*
 * Empty class, so an instance carries no data beyond its type.
 */
package com.dorlebex.hitfitpro.common.event;

public class Placeholder {
}
