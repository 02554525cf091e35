/*
 * Fixed set of kinds a media marker's type field can hold.
 */
package us.beldebex.model.internal.media.json;

public enum Type {
    /**
     * JSON carries these as constant names, so renaming one breaks stored data.
     */
    WOW, SLOW_MOTION, SPOTLIGHT, THUMBNAIL, ZOOM, SCENECHANGE, AUDIOCLASS
}
