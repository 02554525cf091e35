/*
 * Wraps a collection of file type strings for JSON; Jackson writes it as an array under
 * supportedFiletypes, using the annotated accessors and not the field.
 */
package us.beldebex.representation.model.response.json;

import java.io.Serializable;
import java.util.Collection;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class SupportedImportFiletypesResp implements Serializable {

	@JsonIgnore
	private Collection<String> _supportedFiletypes;

	/**
	 * @return the supportedFiletypes
	 */
	@JsonProperty("supportedFiletypes")
	public Collection<String> getSupportedFiletypes() {
		return _supportedFiletypes;
	}

	/**
	 * @param supportedFiletypes the supportedFiletypes to set
	 */
	@JsonProperty("supportedFiletypes")
	public void setSupportedFiletypes(Collection<String> supportedFiletypes) {
		// Stores the caller's collection itself, so later changes to it show up in the response;
		// null is kept as given.
		_supportedFiletypes = supportedFiletypes;
	}
}
