/*
 * Declares an empty class with no members.
 */
package com.jallelin.projectpoacher;

public class TimePickerFragment {}
