package com.dorrivik.pdc.event;

/**
 * Posted by SelectAddressFra with the region and address the user chose.
 */
public class AddressEvent {
    public String province;
    public String city;
    public String district;
    public String address;
    public String lon;
    public String lat;

    public AddressEvent(String province, String city, String district, String address, String lon, String lat) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.lon = lon;
        this.lat = lat;
    }
}
