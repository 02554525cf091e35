/*
 * Returns a product change link string and a feature bundle id, adding both to the members
 * inherited from AbstractLinkableResp.
 */
package us.beldebex.representation.model.account.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class GetProductChangeLinkResp extends AbstractLinkableResp {

	@JsonIgnore
	private String _productChangeLink;
	@JsonIgnore
	private Short _featureBundleId;

	public GetProductChangeLinkResp() {
	}

	@JsonProperty("productChangeLink")
	public String getProductChangeLink() {
		return _productChangeLink;
	}

	@JsonProperty("productChangeLink")
	public void setProductChangeLink(final String productChangeLink) {
		_productChangeLink = productChangeLink;
	}

	/**
	 * A boxed Short, so the id stays null if it is never set. A value that is set must fit the
	 * short range, -32768 to 32767.
	 */
	@JsonProperty("featureBundleId")
	public Short getFeatureBundleId() {
		return _featureBundleId;
	}

	@JsonProperty("featureBundleId")
	public void setFeatureBundleId(final Short featureBundleId) {
		_featureBundleId = featureBundleId;
	}

}
