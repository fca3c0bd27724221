/*
 * Holds a marketplace's settings as a plain mutable bean with no parsing or checks of its own, so
 * every field starts at its Java default (0, false or null) and changes only through its setter.
 */
package com.miretor.wings.data;

import com.miretor.wings.ui.international.CountryInterItem;

public class SettingsItem {

    /**
     * An int, while ApiUtils.getDefaultMarketPlaceID returns a long, so a comparison with that
     * default widens this value.
     */
    private int marketPlaceId;
    private boolean custom;
    /**
     * Starts at 0, unlike MarketPlaceItem, which reads 2 when the server omits decimal_point, so
     * this value has to be set explicitly to match.
     */
    private int decimalPoint;
    private boolean disableInternationalOrders;
    private String name;
    private boolean receiveOrdersFromWing;
    /**
     * Kept as the raw string, and nothing here checks its format.
     */
    private String zoneId;
    private boolean disableReferenceId;
    /**
     * Null until setCountry is called, and a CountryInterItem set here brings its own 0,0
     * coordinate defaults.
     */
    private CountryInterItem country;
    private boolean newModelEnabled;

    public int getMarketPlaceId() {
        return marketPlaceId;
    }

    public void setMarketPlaceId(int marketPlaceId) {
        this.marketPlaceId = marketPlaceId;
    }

    /**
     * The boolean getters all use the get prefix rather than is, and each one only returns its
     * field.
     */
    public boolean getCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    public boolean getDisableInternationalOrders() {
        return disableInternationalOrders;
    }

    public void setDisableInternationalOrders(boolean disableInternationalOrders) {
        this.disableInternationalOrders = disableInternationalOrders;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getReceiveOrdersFromWing() {
        return receiveOrdersFromWing;
    }

    public void setReceiveOrdersFromWing(boolean receiveOrdersFromWing) {
        this.receiveOrdersFromWing = receiveOrdersFromWing;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean getDisableReferenceId() {
        return disableReferenceId;
    }

    public void setDisableReferenceId(boolean disableReferenceId) {
        this.disableReferenceId = disableReferenceId;
    }

    public CountryInterItem getCountry() {
        return country;
    }

    public void setCountry(CountryInterItem country) {
        this.country = country;
    }

    public boolean getNewModelEnabled() {
        return newModelEnabled;
    }

    public void setNewModelEnabled(boolean newModelEnabled) {
        this.newModelEnabled = newModelEnabled;
    }
}
