/*
 * Abstract base for requests that carry a primary user together with account data: a PostUserReq,
 * a how-heard string and an optional feature bundle id. Because it is abstract, Jackson cannot
 * construct it directly, so a body is bound to a concrete subclass such as PostBusinessAccountReq
 * or PostConsumerAccountReq.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.json.AbstractRep;
import us.beldebex.representation.model.request.post.json.PostUserReq;

public abstract class PostAccountAndUserReq extends AbstractRep {

	@JsonIgnore
	private PostUserReq _primaryUser;
	@JsonIgnore
	private String _howHeard;
	@JsonIgnore
	private Short _featureBundleId;

	public PostAccountAndUserReq() {
	}

	/**
	 * The nested user object is bound under primaryUser using PostUserReq's own accessor mapping.
	 */
	@JsonProperty("primaryUser")
	public PostUserReq getPrimaryUser() {
		return _primaryUser;
	}

	@JsonProperty("primaryUser")
	public void setPrimaryUser(final PostUserReq primaryUser) {
		_primaryUser = primaryUser;
	}

	@JsonProperty("howHeard")
	public String getHowHeard() {
		return _howHeard;
	}

	@JsonProperty("howHeard")
	public void setHowHeard(final String howHeard) {
		_howHeard = howHeard;
	}

	@JsonProperty("featureBundleId")
	public Short getFeatureBundleId() {
		return _featureBundleId;
	}

	@JsonProperty("featureBundleId")
	public void setFeatureBundleId(final Short featureBundleId) {
		_featureBundleId = featureBundleId;
	}

}
