/*
 * Adds nothing to BasicJob; it exists as a distinct subtype with only inherited members.
 */
package us.beldebex.model.internal.json;

public class ColorHistogramJob extends BasicJob {

}
