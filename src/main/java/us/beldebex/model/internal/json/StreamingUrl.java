package us.beldebex.model.internal.json;

import java.io.Serializable;

/**
 * One entry of Media's "streamingUrls"; no caller reads its members.
 */
@SuppressWarnings("serial")
public class StreamingUrl implements Serializable {
}
