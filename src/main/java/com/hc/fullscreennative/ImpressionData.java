/*
 * All fields are public and start unset, the strings as null and Revenue as 0; by default Gson
 * leaves null fields out of its output.
 */
package com.hc.fullscreennative;

/**
 * The paid event sent to Unity, serialized by Gson under these field names.
 */
public class ImpressionData {
    public String AdFormat;
    public String AdUnitIdentifier;
    public String CountryCode;
    public String NetworkName;
    public String Placement;
    public float Revenue;
}
