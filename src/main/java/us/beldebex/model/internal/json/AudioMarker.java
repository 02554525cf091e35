/*
 * Describes one marked span through the keys start_offset, end_offset, confidence_level and
 * tag_id. Each field is a boxed type, so a missing key stays null.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class AudioMarker implements Serializable {

  @JsonIgnore
  private Integer _start_offset;

  @JsonIgnore
  private Integer _end_offset;

  /**
   * BigDecimal keeps the confidence value as the exact decimal parsed, without the rounding a
   * double would add.
   */
  @JsonIgnore
  private BigDecimal _confidence_level;

  @JsonIgnore
  private Long _tag_id;

  @JsonProperty("start_offset")
  public Integer getStart_offset() {
    return _start_offset;
  }

  /**
   * The setters store values unchecked, so null offsets or an end before the start pass through as
   * given.
   */
  @JsonProperty("start_offset")
  public void setStart_offset(Integer start_offset) {
    this._start_offset = start_offset;
  }

  @JsonProperty("end_offset")
  public Integer getEnd_offset() {
    return _end_offset;
  }

  @JsonProperty("end_offset")
  public void setEnd_offset(Integer end_offset) {
    this._end_offset = end_offset;
  }

  @JsonProperty("confidence_level")
  public BigDecimal getConfidence_level() {
    return _confidence_level;
  }

  @JsonProperty("confidence_level")
  public void setConfidence_level(BigDecimal confidence_level) {
    this._confidence_level = confidence_level;
  }

  @JsonProperty("tag_id")
  public Long getTag_id() {
    return _tag_id;
  }

  @JsonProperty("tag_id")
  public void setTag_id(Long tag_id) {
    this._tag_id = tag_id;
  }

}
