package com.player.bear;

/**
 * A final class with no fields or methods, so instances carry no state.
 */
public final class EmptyHolderX {
}
