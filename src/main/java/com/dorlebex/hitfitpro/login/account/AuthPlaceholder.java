/*
 * An empty public class with no fields or methods.
 */
package com.dorlebex.hitfitpro.login.account;

public class AuthPlaceholder {
}
