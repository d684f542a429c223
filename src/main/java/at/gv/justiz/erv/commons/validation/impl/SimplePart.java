/*
 * Part whose content lives at a URL. When the system property partcontent equals "eager",
 * setContent reads the whole content into memory once, and getContent serves it from that cache.
 * Otherwise every getContent opens the URL again. The content name is taken from the URL's base
 * name unless it was set explicitly.
 */
package at.gv.justiz.erv.commons.validation.impl;

import at.gv.justiz.erv.commons.util.URLs;
import at.gv.justiz.erv.commons.validation.api.Part;
import at.gv.justiz.erv.commons.validation.api.PartArt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Java representation of a Part
 */
public class SimplePart implements Part {
	private URL content;
    byte[] contentCache = null;
    boolean eager = false;
	private String contentName = null;
	private String anhangId;
	private PartArt art;
	private String contentType;
	private String referenzId;
    public SimplePart( ) {
        // Read once per instance, at construction; any value other than "eager", or no value at
        // all, means lazy.
        eager = System.getProperty("partcontent","lazy").equals("eager");
    }
	public InputStream getContent() throws IOException {
        // The cache is null when an eager read failed, so such parts fall back to the URL. Each
        // call returns a fresh stream over the same bytes.
        if( eager && this.contentCache != null ) {
            return new ByteArrayInputStream(this.contentCache);
        }
		// setContent must be called first, because content is null until then.
		return this.content.openStream();
	}
	public void setContent(URL url) {
		this.content = url;
        if( this.eager ) {
            final int bufSize = 32768;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                final InputStream is = this.content.openStream();
                try {
                    byte[] buf = new byte[bufSize];
                    int n = 0;
                    while( (n = is.read(buf))>0 ) {
                        os.write(buf,0,n);
                    }
                } finally {
                    // The stream is closed even when reading fails partway.
                    is.close();
                }
                this.contentCache = os.toByteArray();
            } catch( IOException e ) {
                // contentCache stays null, getContent() then reads from the URL
            }
        }
	}
	public String getContentName() {
		// Computed once from the URL and then kept, so a later setContent does not change a name
		// already returned.
		if( contentName == null ) {
			this.contentName = URLs.baseName(this.content);
		}
		return contentName;
	}
	public void setContentName(String name) {
		this.contentName = name;
	}
	public String getAnhangId() {
		return anhangId;
	}
	public void setAnhangId(String anhangId) {
		this.anhangId = anhangId;
	}
	public PartArt getArt() {
		return art;
	}
	public void setArt(PartArt art) {
		this.art = art;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String getReferenzId() {
		return referenzId;
	}
	public void setReferenzId(String referenzId) {
		this.referenzId = referenzId;
	}
}
