package com.veltenor.lykit.view;

/**
 * Marks a model whose rows are saved locally when a list of them arrives.
 */
public class BaseBean {
}
