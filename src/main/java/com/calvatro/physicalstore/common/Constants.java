package com.calvatro.physicalstore.common;

/**
 * Constants shared by the screen base classes.
 */
public interface Constants {
}
