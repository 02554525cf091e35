package us.beldebex.representation.model.bubble.json;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import us.beldebex.representation.model.bubble.ugc.json.UgcTermsAndConditionsMetaResp;

/**
 * Detail view of a bubble that adds caller-specific flags to BubbleResp. Every boolean here is a
 * primitive, so an unset flag is written as false, never null.
 */
public class GetBubbleResp extends BubbleResp {

	/**
	 * Written under the key pin whenever this response is serialized; a null pin appears as JSON
	 * null unless the mapper skips nulls.
	 */
	@JsonIgnore
	private String _pin;
	
	@JsonIgnore
	private boolean _hasMontage;
	
	@JsonIgnore
	private boolean _processingMontage;
	
	@JsonIgnore
	private boolean _hasHighlights;
	
	@JsonIgnore
	private boolean _processingHighlights;
	
	@JsonIgnore
	private boolean _callerMember;
	
	// Is in caller's user account
	@JsonIgnore
	private boolean _inCallerAccount;
	
	/**
	 * Held by reference; the setter keeps the instance it is given.
	 */
	@JsonIgnore
	private UgcTermsAndConditionsMetaResp _ugcTermsAndConditions;
	
	@JsonIgnore
	private boolean _creatorConsumer;
	
	@JsonIgnore
	private boolean _manageWidgetAllowed;
	
	@JsonIgnore
	private boolean _broadcastEnabled;

	/**
	 * @return the pin
	 */
	@JsonProperty("pin")
	public String getPin() {
		return _pin;
	}

	/**
	 * @param pin
	 * the pin to set
	 */
	@JsonProperty("pin")
	public void setPin(String pin) {
		_pin = pin;
	}
	
	/**
	 * @return the hasMontage
	 */
	@JsonProperty("hasMontage")
	public boolean getHasMontage() {
		return _hasMontage;
	}

	/**
	 * @param hasMontage
	 * the hasMontage to set
	 */
	@JsonProperty("hasMontage")
	public void setHasMontage(boolean hasMontage) {
		_hasMontage = hasMontage;
	}

	/**
	 * @return the processingMontage
	 */
	@JsonProperty("processingMontage")
	public boolean getProcessingMontage() {
		return _processingMontage;
	}

	/**
	 * @param processingMontage
	 * the processingMontage to set
	 */
	@JsonProperty("processingMontage")
	public void setProcessingMontage(boolean processingMontage) {
		_processingMontage = processingMontage;
	}

	/**
	 * @return the hasHighlights
	 */
	@JsonProperty("hasHighlights")
	public boolean getHasHighlights() {
		return _hasHighlights;
	}

	/**
	 * @param hasHighlights
	 * the hasHighlights to set
	 */
	@JsonProperty("hasHighlights")
	public void setHasHighlights(boolean hasHighlights) {
		_hasHighlights = hasHighlights;
	}

	/**
	 * @return the processingHighlights
	 */
	@JsonProperty("processingHighlights")
	public boolean getProcessingHighlights() {
		return _processingHighlights;
	}

	/**
	 * @param processingHighlights
	 * the processingHighlights to set
	 */
	@JsonProperty("processingHighlights")
	public void setProcessingHighlights(boolean processingHighlights) {
		_processingHighlights = processingHighlights;
	}

	/**
	 * @return the callerMember
	 */
	@JsonProperty("callerMember")
	public boolean getCallerMember() {
		return _callerMember;
	}

	/**
	 * @param callerMember
	 * the callerMember to set
	 */
	@JsonProperty("callerMember")
	public void setCallerMember(boolean callerMember) {
		_callerMember = callerMember;
	}

	/**
	 * @return the inCallerAccount
	 */
	@Override
	@JsonProperty("inCallerAccount")
	public boolean getInCallerAccount() {
		// Overrides the BubbleResp accessor, so serialization and callers typed as BubbleResp read
		// this field.
		return _inCallerAccount;
	}

	/**
	 * @param inCallerAccount
	 * the inCallerAccount to set
	 */
	@Override
	@JsonProperty("inCallerAccount")
	public void setInCallerAccount(boolean inCallerAccount) {
		_inCallerAccount = inCallerAccount;
	}

	/**
	 * @return the _ugcTermsAndConditions
	 */
	@JsonProperty("ugcTermsAndConditions")
	public UgcTermsAndConditionsMetaResp getUgcTermsAndConditions() {
		return _ugcTermsAndConditions;
	}

	/**
	 * @param ugcTermsAndConditions
	 * the _ugcTermsAndConditions to set
	 */
	@JsonProperty("ugcTermsAndConditions")
	public void setUgcTermsAndConditions(UgcTermsAndConditionsMetaResp ugcTermsAndConditions) {
		_ugcTermsAndConditions = ugcTermsAndConditions;
	}
	
	/**
	 * @return the creatorConsumer
	 */
	@JsonProperty("creatorConsumer")
	public boolean getCreatorConsumer() {
		return _creatorConsumer;
	}

	/**
	 * @param creatorConsumer
	 * the creatorConsumer to set
	 */
	@JsonProperty("creatorConsumer")
	public void setCreatorConsumer(boolean creatorConsumer) {
		_creatorConsumer = creatorConsumer;
	}

	/**
	 * @return the manageWidgetAllowed
	 */
	@Override
	@JsonProperty("manageWidgetAllowed")
	public boolean getManageWidgetAllowed() {
		// Overrides the BubbleResp accessor; the value lives in this class's field.
		return _manageWidgetAllowed;
	}

	/**
	 * @param manageWidgetAllowed
	 * the manageWidgetAllowed to set
	 */
	@Override
	@JsonProperty("manageWidgetAllowed")
	public void setManageWidgetAllowed(boolean manageWidgetAllowed) {
		_manageWidgetAllowed = manageWidgetAllowed;
	}

	/**
	 * @return the broadcastEnabled
	 */
	@Override
	@JsonProperty("broadcastEnabled")
	public boolean getBroadcastEnabled() {
		// Overrides the BubbleResp accessor; the value lives in this class's field.
		return _broadcastEnabled;
	}

	/**
	 * @param broadcastEnabled
	 * the broadcastEnabled to set
	 */
	@Override
	@JsonProperty("broadcastEnabled")
	public void setBroadcastEnabled(boolean broadcastEnabled) {
		_broadcastEnabled = broadcastEnabled;
	}

}
