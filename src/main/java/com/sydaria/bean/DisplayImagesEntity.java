package com.sydaria.bean;

import java.util.List;

/**
 * The image URLs of a thread, for the image viewer.
 */
public class DisplayImagesEntity extends BaseEntity {

    public Data data;

    public static class Data {
        public List<String> list;
    }
}
