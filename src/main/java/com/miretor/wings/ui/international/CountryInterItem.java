/*
 * A mutable holder for a chosen country, with its id, sortName, name and coordinates, set through
 * the constructors or the setters.
 */
package com.miretor.wings.ui.international;

/**
 * A country as the user chose it. Coordinates default to 0,0, as a stored country without them
 * reads back.
 */
public class CountryInterItem {

    private Long countryId;
    private String sortName;
    private String name;
    /**
     * Boxed but initialized to 0.0, so the getters return 0.0 rather than null until they are set,
     * while the setters accept null, which then comes back from the getters.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * Leaves the id and both names null, and only the coordinates start at 0.0.
     */
    public CountryInterItem() {
    }

    /**
     * Coordinates are not taken here and stay 0.0 until their setters are called.
     */
    public CountryInterItem(Long countryId, String sortName, String name) {
        this.countryId = countryId;
        this.sortName = sortName;
        this.name = name;
    }

    public Long getCountryId() {
        return countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
