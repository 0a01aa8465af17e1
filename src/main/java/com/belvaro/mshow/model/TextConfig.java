package com.belvaro.mshow.model;

/**
 * The text settings that ConfigViewmodel holds for its observers.
 */
public class TextConfig {
}
