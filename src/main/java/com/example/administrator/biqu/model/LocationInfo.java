/*
 * A city name with latitude and longitude held as doubles.
 */
package com.example.administrator.biqu.model;

public class LocationInfo {
    public String city;
    public double lat;
    public double lng;
}
