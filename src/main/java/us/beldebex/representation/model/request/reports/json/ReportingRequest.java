/*
 * Carries a report name and up to seven string parameters, numbered 0 to 6, as JSON properties.
 * Every value is a String, so numeric or date inputs arrive as text, and nothing here parses or
 * checks them. Properties missing from the JSON stay null. The accessor pairs set the JSON names,
 * and the underscored fields are excluded from binding.
 */
package us.beldebex.representation.model.request.reports.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ReportingRequest implements Serializable {
	
	/**
	 * Parameters are named only by position. Nothing here ties a slot to a meaning or requires any
	 * of them to be set.
	 */
	@JsonIgnore
	private String _inputParameter1;
	@JsonIgnore
	private String _inputParameter2;
	@JsonIgnore
	private String _inputParameter3;
	@JsonIgnore
	private String _inputParameter4;
	@JsonIgnore
	private String _inputParameter5;
	@JsonIgnore
	private String _inputParameter6;
	/**
	 * Held as given, so an empty or null name is not rejected here.
	 */
	@JsonIgnore
	private String _reportName;
	/**
	 * Parameter 0 is declared after reportName, but JSON binding goes by property name, so its
	 * place in the class does not change how a request is read.
	 */
	@JsonIgnore
	private String _inputParameter0;	
	

	@JsonProperty("inputParameter1")
	public String getInputParameter1() {
		return _inputParameter1;
	}

	@JsonProperty("inputParameter1")
	public void setInputParameter1(String inputParameter1) {
		_inputParameter1 = inputParameter1;
	}

	@JsonProperty("inputParameter2")
	public String getInputParameter2() {
		return _inputParameter2;
	}

	@JsonProperty("inputParameter2")
	public void setInputParameter2(String inputParameter2) {
		_inputParameter2 = inputParameter2;
	}

	@JsonProperty("inputParameter3")
	public String getInputParameter3() {
		return _inputParameter3;
	}

	@JsonProperty("inputParameter3")
	public void setInputParameter3(String inputParameter3) {
		_inputParameter3 = inputParameter3;
	}

	@JsonProperty("inputParameter4")
	public String getInputParameter4() {
		return _inputParameter4;
	}

	@JsonProperty("inputParameter4")
	public void setInputParameter4(String inputParameter4) {
		_inputParameter4 = inputParameter4;
	}

	@JsonProperty("inputParameter5")
	public String getInputParameter5() {
		return _inputParameter5;
	}

	@JsonProperty("inputParameter5")
	public void setInputParameter5(String inputParameter5) {
		_inputParameter5 = inputParameter5;
	}

	@JsonProperty("inputParameter6")
	public String getInputParameter6() {
		return _inputParameter6;
	}

	@JsonProperty("inputParameter6")
	public void setInputParameter6(String inputParameter6) {
		_inputParameter6 = inputParameter6;
	}

	@JsonProperty("reportName")
	public String getReportName() {
		return _reportName;
	}

	@JsonProperty("reportName")
	public void setReportName(String reportName) {
		_reportName = reportName;
	}

	@JsonProperty("inputParameter0")
	public String getInputParameter0() {
		return _inputParameter0;
	}

	@JsonProperty("inputParameter0")
	public void setInputParameter0(String inputParameter0) {
		_inputParameter0 = inputParameter0;
	}
	
	
}
