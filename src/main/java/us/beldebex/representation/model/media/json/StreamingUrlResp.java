package us.beldebex.representation.model.media.json;

import java.io.Serializable;

/**
 * One entry of MediaResp's "streamingUrls"; no caller reads its members.
 */
@SuppressWarnings("serial")
public class StreamingUrlResp implements Serializable {
}
