/*
 * Holds a location as five independent string properties (city, state, postalCode, country and
 * countryName) that Jackson maps to and from JSON through the annotated getters and setters, and
 * GetMediaResp nests it as ownerLocation. Any of them may be null, and nothing here ties country
 * to countryName.
 */
package us.beldebex.representation.model.location.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class LocationResp implements Serializable {
	
	@JsonProperty("city")
	public String getCity() {
		return _city;
	}
	
	@JsonProperty("city")
	public void setCity( final String city ) {
		_city = city;
	}
	@JsonProperty("state")
	public String getState() {
		return _state;
	}
	
	@JsonProperty("state")
	public void setState( final String state ) {
		_state = state;
	}
	@JsonProperty("postalCode")
	public String getPostalCode() {
		return _postalCode;
	}
	
	@JsonProperty("postalCode")
	public void setPostalCode( final String postalCode ) {
		_postalCode = postalCode;
	}
	@JsonProperty("country")
	public String getCountry() {
		return _country;
	}
	
	@JsonProperty("country")
	public void setCountry( final String country ) {
		_country = country;
	}
	@JsonProperty("countryName")
	public String getCountryName() {
		return _countryName;
	}
	
	@JsonProperty("countryName")
	public void setCountryName( final String countryName ) {
		_countryName = countryName;
	}
	
	/**
	 * The fields are marked ignored so that the JSON names come only from the accessor
	 * annotations, never from these underscore names.
	 */
	@JsonIgnore private String _city;
	@JsonIgnore private String _state;
	@JsonIgnore private String _postalCode;
	@JsonIgnore private String _country;
	@JsonIgnore private String _countryName;

}
