/*
 * A concrete subclass that adds no fields and exposes the members of
 * AbstractFreeTrialConversionReq unchanged.
 */
package us.beldebex.representation.model.account.json;

public class PutConsumerFreeTrialConversionReq extends AbstractFreeTrialConversionReq {

	public PutConsumerFreeTrialConversionReq() {
    }

}
