/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrizo.ptclock;

public class DataBindingTriggerClass {
}
