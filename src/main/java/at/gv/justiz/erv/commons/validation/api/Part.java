package at.gv.justiz.erv.commons.validation.api;

import java.io.IOException;
import java.io.InputStream;

public interface Part {
	/**
	 * Messages selects Parts by equals against the PartArt constants. A Part returning null or an
	 * unregistered instance matches none of them.
	 */
	public PartArt getArt();
	public String getAnhangId();
	public String getReferenzId();
	
	/**
	 * Returns the MIME-type (=Content-Type) of this Part's document.
	 * @return the MIME-type of this Part's document. Never returns null.
	 */
	public String getContentType();
	
	/**
	 * Returns the document contained in this Part as a stream.
	 * Implementations must not throw RuntimeExceptions to allow
	 * stream-based document processing.
	 * Implementations must not preload the entire document as this
	 * class's purpose is to allow stream-based processing of 
	 * documents that might consume too much memory.
	 * @return the document as a stream. Never returns null.
	 */
	public InputStream getContent() throws IOException;
	
}
