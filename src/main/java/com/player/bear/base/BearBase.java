/*
 * Declares an empty final class with no fields or methods.
 */
package com.player.bear.base;

public final class BearBase {

}
