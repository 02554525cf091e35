/*
 * Empty abstract class between AbstractDateTime and the final DateTime; no members.
 */
package org.joda.time.base.json;

public abstract class BaseDateTime extends AbstractDateTime {

}
