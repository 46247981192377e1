/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bridarex.display.noty.libs;

public class hjhjhehe {
}
