/*
 * Serializable holder for one resolved location: address, longitude, latitude, and city code and
 * name, all as public fields.
 */
package com.sydaria.utils.location;

import java.io.Serializable;

public class LocationResult implements Serializable {

	private static final long serialVersionUID = -41261982024686531L;

	public String address;

	public double longitude;

	public double latitude;

	public String locationCityCode;

	public String locationCityName;

}
