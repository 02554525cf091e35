/*
 * Wraps a single CodemJobInt under the JSON key job, so the JSON is an object with one job member
 * that holds the job fields.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CodemJob implements Serializable
{

    @JsonIgnore
    private CodemJobInt _job;

    @JsonProperty( "job" )
    public CodemJobInt getJob()
    {
	return _job;
    }

    @JsonProperty( "job" )
    public void setJob( CodemJobInt _job )
    {
	this._job = _job;
    }
}
