/*
 * Pairs an operator name with an operand of any type, under the JSON keys operator and operand.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TranscodeOp implements Serializable {

	@JsonIgnore
	private String _operator;

	/**
	 * Because the operand is an Object, Jackson reads it as a Map, List, String, Number or
	 * Boolean, depending on the JSON value.
	 */
	@JsonIgnore
	private Object _operand;

	@JsonProperty("operator")
	public String getOperator() {
		return _operator;
	}

	@JsonProperty("operator")
	public void setOperator(String _operator) {
		this._operator = _operator;
	}

	@JsonProperty("operand")
	public Object getOperand() {
		return _operand;
	}

	@JsonProperty("operand")
	public void setOperand(Object _operand) {
		this._operand = _operand;
	}

}
