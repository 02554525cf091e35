/*
 * Empty serializable type with no fields, so it carries no data.
 */
package us.beldebex.representation.model.account.widgets.json;

import java.io.Serializable;

public class AutoplayInWidgetReq implements Serializable {
}
