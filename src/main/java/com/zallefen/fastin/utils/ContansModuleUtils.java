/*
 * Declares an empty class with no fields or methods.
 */
package com.zallefen.fastin.utils;

public class ContansModuleUtils {

}
