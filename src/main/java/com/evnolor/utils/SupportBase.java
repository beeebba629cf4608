/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.evnolor.utils;

public abstract class SupportBase {}
