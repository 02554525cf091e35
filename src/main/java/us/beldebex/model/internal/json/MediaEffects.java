package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class MediaEffects implements Serializable {

	@JsonIgnore private List<Long> _srcMediaIds;
	/**
	 * mediaId is a boxed Long, so it stays null when the key is absent instead of reading as 0.
	 */
	@JsonIgnore private Long _mediaId;
	@JsonIgnore private String _type;
	@JsonIgnore private String _echoToken;
	@JsonIgnore private String _beml;

	/**
	 * @return the srcMediaIds
	 */
	@JsonProperty("srcMediaIds")
	public List<Long> getSrcMediaIds() {
		return _srcMediaIds;
	}

	/**
	 * @param srcMediaIds the srcMediaIds to set
	 */
	@JsonProperty("srcMediaIds")
	public void setSrcMediaIds(List<Long> srcMediaIds) {
		// Keeps the given list rather than a copy. A null list stays null and is not turned into
		// an empty one.
		_srcMediaIds = srcMediaIds;
	}

	/**
	 * @return the mediaId
	 */
	@JsonProperty("mediaId")
	public Long getMediaId() {
		return _mediaId;
	}

	/**
	 * @param mediaId the mediaId to set
	 */
	@JsonProperty("mediaId")
	public void setMediaId(Long mediaId) {
		this._mediaId = mediaId;
	}

	/**
	 * @return the type
	 */
	@JsonProperty("type")
	public String getType() {
		return _type;
	}

	/**
	 * @param type the type to set
	 */
	@JsonProperty("type")
	public void setType(String type) {
		this._type = type;
	}

	/**
	 * @return the echoToken
	 */
	@JsonProperty("echoToken")
	public String getEchoToken() {
		return _echoToken;
	}

	/**
	 * @param echoToken the echoToken to set
	 */
	@JsonProperty("echoToken")
	public void setEchoToken(String echoToken) {
		_echoToken = echoToken;
	}
	
	/**
	 * @return the beml
	 */
	@JsonProperty("beml")
	public String getBeml() {
		return _beml;
	}

	/**
	 * @param beml the beml to set
	 */
	@JsonProperty("beml")
	public void setBeml(String beml) {
		_beml = beml;
	}
}
