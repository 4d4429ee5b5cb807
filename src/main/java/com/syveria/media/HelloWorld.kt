/*
 * Declares an empty public class with no members or behaviour.
 */
package com.syveria.media

public class HelloWorld
