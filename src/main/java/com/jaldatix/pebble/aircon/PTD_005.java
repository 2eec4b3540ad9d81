/*
 * Declares an empty public class with no fields or methods.
 */
package com.jaldatix.pebble.aircon;

public class PTD_005 {
}
