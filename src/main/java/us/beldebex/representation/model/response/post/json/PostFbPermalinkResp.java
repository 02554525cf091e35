/*
 * Wraps a single permalink string for JSON output under the key "permalink", stored and returned
 * unchanged; it is Serializable and has no other state.
 */
package us.beldebex.representation.model.response.post.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class PostFbPermalinkResp implements Serializable {

	@JsonIgnore private String _permalink;
	
	@JsonProperty("permalink")
	public String getPermalink() {
		return _permalink;
	}

	@JsonProperty("permalink")
	public void setPermalink(String permalink) {
		_permalink = permalink;
	}

}
