/*
 * Request body with private fields and no getters, so the values leave the object only through
 * reflection, as a JSON serializer does. Only lat and lng can change after construction.
 */
package com.tencent.v2xlib.bean.ticket;

/**
 * Body of the ticket and road-test calls.
 */
public class TicketInfo {
    private double lat;
    private double lng;
    private double heading;
    private String openId;
    private String typeId;
    private String ticketType;
    private String token;

    /**
     * With this constructor, lat, lng and heading stay 0.0, and typeId, ticketType and token stay
     * null.
     */
    public TicketInfo(String openId) {
        this.openId = openId;
    }

    public TicketInfo(double lat, double lng, double heading, String openId, String typeId,
                      String ticketType, String token) {
        this.lat = lat;
        this.lng = lng;
        this.heading = heading;
        this.openId = openId;
        this.typeId = typeId;
        this.ticketType = ticketType;
        this.token = token;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
