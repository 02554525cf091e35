/*
 * Final, memberless end of the chain; it only inherits Serializable from AbstractInstant.
 */
package org.joda.time.json;

import org.joda.time.base.json.BaseDateTime;

public final class DateTime extends BaseDateTime {

}
