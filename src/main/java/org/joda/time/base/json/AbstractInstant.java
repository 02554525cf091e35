/*
 * Empty Serializable root of the DateTime class chain, with no members.
 */
package org.joda.time.base.json;

import java.io.Serializable;

public abstract class AbstractInstant implements Serializable {

}
