/*
 * A concrete subclass with no fields, so the abstract PostAccountResp can be constructed.
 */
package us.beldebex.representation.model.account.json;

public class PostConsumerAccountResp extends PostAccountResp {

	public PostConsumerAccountResp() {
	}

}
