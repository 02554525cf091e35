package us.beldebex.representation.model.bubble.json;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Members list plus a count. totalMembers is set on its own and need not equal the list size.
 */
public class GetBubbleMembersResp implements Serializable {

	@JsonIgnore
	private List<BubbleMemberResp> _members;
	
	@JsonIgnore
	private int _totalMembers;

	/**
	 * Primitive, so processingInclusions reads false until set to true.
	 */
	@JsonIgnore
	private boolean _processingInclusions;
	
	/**
	 * @return the members
	 */
	@JsonProperty("members")
	public List<BubbleMemberResp> getMembers() {
		// Returns the stored list itself; caller edits affect this response.
		return _members;
	}

	/**
	 * @param members
	 * the members to set
	 */
	@JsonProperty("members")
	public void setMembers(List<BubbleMemberResp> members) {
		_members = members;
	}

	/**
	 * @return the totalMembers
	 */
	@JsonProperty("totalMembers")
	public int getTotalMembers() {
		return _totalMembers;
	}

	/**
	 * @param totalMembers
	 * the totalMembers to set
	 */
	@JsonProperty("totalMembers")
	public void setTotalMembers(int totalMembers) {
		_totalMembers = totalMembers;
	}
	
	/**
	 * @return the processingInclusions
	 */
	@JsonProperty("processingInclusions")
	public boolean getProcessingInclusions() {
		return _processingInclusions;
	}

	/**
	 * @param processingInclusions
	 * the processingInclusions to set
	 */
	@JsonProperty("processingInclusions")
	public void setProcessingInclusions(boolean processingInclusions) {
		_processingInclusions = processingInclusions;
	}

}
