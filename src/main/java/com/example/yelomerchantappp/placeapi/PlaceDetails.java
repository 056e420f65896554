/*
 * Gson target for a place details reply, nested as result.geometry.location. Any level that the
 * reply omits is null, so each step on the way to the Location can be null.
 */
package com.example.yelomerchantappp.placeapi;

/**
 * Place details reply, asked for the geometry field only.
 */
public class PlaceDetails {
    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }
}
