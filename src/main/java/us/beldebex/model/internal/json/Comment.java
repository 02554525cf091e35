/*
 * Holds the text, author, timestamp and link ids for one comment as a Jackson 1.x bean, read and
 * written only through the annotated getter and setter pairs. Each private field is marked
 * @JsonIgnore, so its underscore name never becomes a JSON key of its own; the key comes from the
 * @JsonProperty on the accessors instead. Instances appear in the comments list held by Media, and
 * because the class is Serializable they can also travel through Java serialization.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class Comment implements Serializable
{
	@JsonIgnore
	private Long		_burstId;

	@JsonIgnore
	private Long		_commentId;

	@JsonIgnore
	private String		_commentText;

	@JsonIgnore
	private String		_commenterFirstName;

	@JsonIgnore
	private String		_commenterLastName;

	@JsonIgnore
	private Integer		_commenterUid;

	@JsonIgnore
	private Long		_mediaId;

	/**
	 * A primitive, so a JSON document that omits noteToSelf leaves it false rather than null,
	 * unlike the boxed id fields beside it.
	 */
	@JsonIgnore
	private boolean		_noteToSelf;

	/**
	 * Null when the JSON has no responseToCommentId key; nothing here checks that it matches the
	 * commentId of another comment.
	 */
	@JsonIgnore
	private Long		_responseToCommentId;

	/**
	 * With default Jackson 1.x mapper settings this Date is written as epoch milliseconds, and it
	 * stays null when the key is absent.
	 */
	@JsonIgnore
	private Date		_tmCommented;

	/* Getters and Setters */

	@JsonProperty("commentId")
	public Long getCommentId()
	{
		return _commentId;
	}

	@JsonProperty("commentId")
	public void setCommentId( Long commentId )
	{
		_commentId = commentId;
	}

	@JsonProperty("commentText")
	public String getCommentText()
	{
		return _commentText;
	}

	@JsonProperty("commentText")
	public void setCommentText( String commentText )
	{
		_commentText = commentText;
	}

	@JsonProperty("mediaId")
	public Long getMediaId()
	{
		return _mediaId;
	}

	@JsonProperty("mediaId")
	public void setMediaId( Long mediaId )
	{
		_mediaId = mediaId;
	}

	@JsonProperty("tmCommented")
	public Date getTmCommented()
	{
		return _tmCommented;
	}

	@JsonProperty("tmCommented")
	public void setTmCommented( Date tmCommented )
	{
		_tmCommented = tmCommented;
	}

	@JsonProperty("responseToCommentId")
	public Long getResponseToCommentId()
	{
		return _responseToCommentId;
	}

	@JsonProperty("responseToCommentId")
	public void setResponseToCommentId( Long responseToCommentId )
	{
		_responseToCommentId = responseToCommentId;
	}

	@JsonProperty("commenterUid")
	public Integer getCommenterUid()
	{
		return _commenterUid;
	}

	@JsonProperty("commenterUid")
	public void setCommenterUid( Integer commenterUid )
	{
		_commenterUid = commenterUid;
	}

	@JsonProperty("commenterFirstName")
	public String getCommenterFirstName()
	{
		return _commenterFirstName;
	}

	@JsonProperty("commenterFirstName")
	public void setCommenterFirstName( String commenterFirstName )
	{
		_commenterFirstName = commenterFirstName;
	}

	@JsonProperty("commenterLastName")
	public String getCommenterLastName()
	{
		return _commenterLastName;
	}

	@JsonProperty("commenterLastName")
	public void setCommenterLastName( String commenterLastName )
	{
		_commenterLastName = commenterLastName;
	}

	@JsonProperty("burstId")
	public Long getBurstId()
	{
		return _burstId;
	}

	@JsonProperty("burstId")
	public void setBurstId( Long burstId )
	{
		_burstId = burstId;
	}

	@JsonProperty("noteToSelf")
	public boolean getNoteToSelf()
	{
		return _noteToSelf;
	}

	@JsonProperty("noteToSelf")
	public void setNoteToSelf( boolean noteToSelf )
	{
		_noteToSelf = noteToSelf;
	}

}
