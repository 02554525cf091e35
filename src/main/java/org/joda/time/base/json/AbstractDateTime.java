/*
 * Empty abstract class between AbstractInstant and BaseDateTime; it adds no members.
 */
package org.joda.time.base.json;

public abstract class AbstractDateTime extends AbstractInstant {

}
