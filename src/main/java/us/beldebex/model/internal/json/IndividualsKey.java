/*
 * Plain Jackson 1.x bean of ids and two timestamps, mapped to JSON only through the @JsonProperty
 * accessors while the @JsonIgnore fields stay out of the output. It has no behaviour of its own;
 * callers fill it with the setters or let a mapper populate it.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class IndividualsKey implements Serializable
{

	@JsonIgnore
	private Long	_client_contactid;

	@JsonIgnore
	private Long	_contactId;

	@JsonIgnore
	private Long	_listId;

	@JsonIgnore
	private Date	_tmLastPeople_New;

	@JsonIgnore
	private Date	_tmLastPeople_Prev;

	@JsonIgnore
	private Integer	_uid;

	/**
	 * Explicit no-argument constructor that a mapper uses to create the instance before calling
	 * the setters; if another constructor were added and this one dropped, Jackson could no longer
	 * build the class.
	 */
	public IndividualsKey()
	{

	}

	@JsonProperty("client_contactid")
	public Long getClient_contactid()
	{
		return _client_contactid;
	}

	@JsonProperty("client_contactid")
	public void setClient_contactid( Long client_contactid )
	{
		_client_contactid = client_contactid;
	}

	/**
	 * The key is listId with a capital I, while ListContactAssoc uses listid, so the same kind of
	 * value is spelled differently in the two JSON shapes.
	 */
	@JsonProperty("listId")
	public Long getListId()
	{
		return _listId;
	}

	@JsonProperty("listId")
	public void setListId( Long listId )
	{
		_listId = listId;
	}

	@JsonProperty("uid")
	public Integer getUid()
	{
		return _uid;
	}

	@JsonProperty("uid")
	public void setUid( Integer uid )
	{
		_uid = uid;
	}

	@JsonProperty("contactId")
	public Long getContactId()
	{
		return _contactId;
	}

	@JsonProperty("contactId")
	public void setContactId( Long contactId )
	{
		_contactId = contactId;
	}

	@JsonProperty("tmLastPeople_Prev")
	public Date getTmLastPeople_Prev()
	{
		return _tmLastPeople_Prev;
	}

	@JsonProperty("tmLastPeople_Prev")
	public void setTmLastPeople_Prev( Date tmLastPeople_Prev )
	{
		_tmLastPeople_Prev = tmLastPeople_Prev;
	}

	@JsonProperty("tmLastPeople_New")
	public Date getTmLastPeople_New()
	{
		return _tmLastPeople_New;
	}

	@JsonProperty("tmLastPeople_New")
	public void setTmLastPeople_New( Date tmLastPeople_New )
	{
		_tmLastPeople_New = tmLastPeople_New;
	}

}
