/*
 * Extends BaseListMembers with one list of Individuals, stored and returned as the same reference
 * that was set, so changes made through either side are shared.
 */
package us.beldebex.model.internal.json;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ListMembers extends BaseListMembers
{
	@JsonIgnore
	private List<Individuals>	_individualsList;

	/* Getters and Setters */

	@JsonProperty("individualsList")
	public List<Individuals> getIndividualsList()
	{
		return _individualsList;
	}

	@JsonProperty("individualsList")
	public void setIndividualsList( List<Individuals> individualsList )
	{
		_individualsList = individualsList;
	}

}
