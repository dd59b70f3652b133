package com.veltenor.lykit.ui;

/**
 * A package-private class with no fields or methods.
 */
class EmptyHolderTwo {
}
