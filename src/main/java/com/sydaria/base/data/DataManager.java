package com.sydaria.base.data;

/**
 * Base of the classes that fetch a screen's data (DetailBo).
 */
public class DataManager {
}
