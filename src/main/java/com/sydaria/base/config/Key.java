package com.sydaria.base.config;

/**
 * Base of the app's keys (FishKey).
 */
public class Key {
}
