/*
 * Wraps a list of FeatureBundleResp entries as a linkable JSON response under the key
 * "featureBundles"; each entry carries an id, a name and two boolean flags.
 */
package us.beldebex.representation.model.featurebundle.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.response.json.AbstractLinkableResp;

public class GetFeatureBundlesResp extends AbstractLinkableResp {

    @JsonIgnore
    private List<FeatureBundleResp> _featureBundles;

    /**
     * @return the featureBundles
     */
    @JsonProperty("featureBundles")
    public List<FeatureBundleResp> getFeatureBundles() {
        return _featureBundles;
    }

    /**
     * @param _featureBundles the featureBundles to set
     */
    @JsonProperty("featureBundles")
    public void setFeatureBundles(List<FeatureBundleResp> _featureBundles) {
        // The list is kept by reference, with no copy and no null check.
        this._featureBundles = _featureBundles;
    }
}
