/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvimex.dra.client.util;

public class Errorcodes {
}
