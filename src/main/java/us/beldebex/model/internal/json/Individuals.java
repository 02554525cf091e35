/*
 * A Jackson bean for one person. Each underscored field is @JsonIgnore'd, and the JSON name comes
 * from its annotated getter and setter. A field can therefore be renamed without changing the
 * JSON, but the strings in the annotations must not change.
 */
package us.beldebex.model.internal.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One person of the user's people: the keys (client_contactid, contactId) come from IndividualsKey,
 * as ListMembers takes its keys from BaseListMembers.
 */
@SuppressWarnings("serial")
public class Individuals extends IndividualsKey
{
	@JsonIgnore
	private String	_firstName;

	@JsonIgnore
	private String	_lastName;

	@JsonIgnore
	private String	_email;

	@JsonIgnore
	private String	_phoneNumber;

	/**
	 * A boxed Boolean, so a flag missing from the JSON stays null instead of becoming false.
	 * Callers have to check for null before unboxing.
	 */
	@JsonIgnore
	private Boolean	_emailEnabled;

	@JsonIgnore
	private Boolean	_mobileEnabled;

	/**
	 * Boxed Short, so an absent id is null rather than 0.
	 */
	@JsonIgnore
	private Short	_addedFromAppId;

	/**
	 * Getter and setter name the same key, so reading and writing use "firstName". Every later
	 * pair follows the same pattern.
	 */
	@JsonProperty("firstName")
	public String getFirstName()
	{
		return _firstName;
	}

	@JsonProperty("firstName")
	public void setFirstName( String firstName )
	{
		_firstName = firstName;
	}

	@JsonProperty("lastName")
	public String getLastName()
	{
		return _lastName;
	}

	@JsonProperty("lastName")
	public void setLastName( String lastName )
	{
		_lastName = lastName;
	}

	@JsonProperty("email")
	public String getEmail()
	{
		return _email;
	}

	@JsonProperty("email")
	public void setEmail( String email )
	{
		_email = email;
	}

	@JsonProperty("phoneNumber")
	public String getPhoneNumber()
	{
		return _phoneNumber;
	}

	@JsonProperty("phoneNumber")
	public void setPhoneNumber( String phoneNumber )
	{
		_phoneNumber = phoneNumber;
	}

	@JsonProperty("emailEnabled")
	public Boolean getEmailEnabled()
	{
		return _emailEnabled;
	}

	@JsonProperty("emailEnabled")
	public void setEmailEnabled( Boolean emailEnabled )
	{
		_emailEnabled = emailEnabled;
	}

	@JsonProperty("mobileEnabled")
	public Boolean getMobileEnabled()
	{
		return _mobileEnabled;
	}

	@JsonProperty("mobileEnabled")
	public void setMobileEnabled( Boolean mobileEnabled )
	{
		_mobileEnabled = mobileEnabled;
	}

	@JsonProperty("addedFromAppId")
	public Short getAddedFromAppId()
	{
		return _addedFromAppId;
	}

	@JsonProperty("addedFromAppId")
	public void setAddedFromAppId( Short addedFromAppId )
	{
		_addedFromAppId = addedFromAppId;
	}
}
