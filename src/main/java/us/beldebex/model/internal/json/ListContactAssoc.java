/*
 * Ties one contact id to a list id and a uid. The list id and uid accessors override those
 * declared on BaseListMembers, so calls made through a BaseListMembers reference read and write
 * this class's own fields.
 */
package us.beldebex.model.internal.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ListContactAssoc extends BaseListMembers
{
	@JsonIgnore
	private Long	_contactid;

	@JsonIgnore
	private Long	_listid;

	@JsonIgnore
	private Integer	_uid;

	/* Getters and Setters */

	@Override
	@JsonProperty("uid")
	public Integer getUid()
	{
		return _uid;
	}

	@Override
	@JsonProperty("uid")
	public void setUid( Integer uid )
	{
		_uid = uid;
	}

	/**
	 * The JSON key here is the all-lowercase listid.
	 */
	@Override
	@JsonProperty("listid")
	public Long getListid()
	{
		return _listid;
	}

	@Override
	@JsonProperty("listid")
	public void setListid( Long listid )
	{
		_listid = listid;
	}

	@JsonProperty("contactid")
	public Long getContactid()
	{
		return _contactid;
	}

	@JsonProperty("contactid")
	public void setContactid( Long contactid )
	{
		_contactid = contactid;
	}
}
