/*
 * Plain public fields for a device's state flags (starting, streaming, online), name, address,
 * stream URL, identifiers and a time.
 */
package com.fenleza.objects;

import java.util.Date;

public class Butterflypi {
    public boolean starting;
    public boolean streaming;
    public boolean online;
    public String name;
    public String address;
    public String streamUrl;
    public int deviceId;
    public String deviceCode;
    public Date time;
}
