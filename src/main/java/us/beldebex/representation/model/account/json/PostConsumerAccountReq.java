/*
 * A concrete subclass with no fields, so Jackson can instantiate the abstract
 * PostAccountAndUserReq.
 */
package us.beldebex.representation.model.account.json;

public class PostConsumerAccountReq extends PostAccountAndUserReq {

	public PostConsumerAccountReq() {
	}

}
