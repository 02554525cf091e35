/*
 * Wraps a TranscodeWorkerJob under the JSON key job. This is the same wrapper shape CodemJob uses
 * for CodemJobInt, so the two differ only in the nested type.
 */
package us.beldebex.model.internal.json;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CodemScheduleJob implements Serializable
{

    @JsonIgnore
    private TranscodeWorkerJob _job;

    @JsonProperty( "job" )
    public TranscodeWorkerJob getJob()
    {
	return _job;
    }

    @JsonProperty( "job" )
    public void setJob( TranscodeWorkerJob _job )
    {
	this._job = _job;
    }
}
