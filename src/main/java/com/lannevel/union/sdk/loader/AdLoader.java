/*
 * Declares AdLoader, a public class with no fields, constructors or methods beyond the defaults.
 */
package com.lannevel.union.sdk.loader;

public class AdLoader {
}
