/*
 * An empty package-private class with no fields or methods.
 */
package com.veltenor.lykit.widget;

class EmptyPlaceholder {
}
