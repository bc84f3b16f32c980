package com.sydaria.base.common;

/**
 * Base of the app's constants (FishConstants).
 */
public class Constants {
}
