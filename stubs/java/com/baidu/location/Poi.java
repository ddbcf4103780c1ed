package com.baidu.location;

/** Stand-in for Baidu location's place bean (the Baidu location SDK is not served by Maven Central). */
public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
