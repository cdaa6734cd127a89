/*
 * Declares an empty public class with no fields or methods.
 */
package com.branelin.common.util;

public class Files {
}
