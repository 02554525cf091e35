/*
 * Carries a single yes-or-no answer under the JSON key exists.
 */
package us.beldebex.representation.model.account.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class GetAccountNameExistenceResp implements Serializable {

	@JsonIgnore
	private boolean _exists;

	public GetAccountNameExistenceResp() {
	}

    /**
     * A primitive boolean, so it reads false until set and is never null in the output.
     */
    @JsonProperty("exists")
    public boolean getExists() {
        return _exists;
    }

    @JsonProperty("exists")
    public void setExists( boolean exists ) {
        _exists = exists;
    }

}
