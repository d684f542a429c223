/*
 * Wraps an existing Result, forwarding the id, kind and message getters to it, and adds a list of
 * extra messages that getExtendedInfo and getAdditionalMessages both return.
 */
package at.gv.justiz.erv.commons.validation.api;

import java.util.List;

public class ResultWithExtendedInfo implements Result, Result2 {
	
	Result delegate;
	
	List extendedInfo;
	
	/**
	 * The list is stored as given, not copied, so later changes by the caller show through both
	 * getters.
	 */
	public ResultWithExtendedInfo(Result delegate, List schemaErrorMessages) {
		this.delegate = delegate;
		this.extendedInfo = schemaErrorMessages;
	}
	
	
	/**
	 * @see Result2#getExtendedInfo()
	 */
	public List getExtendedInfo() {
		return extendedInfo;
	}


	/**
	 * @see Result2#getAdditionalMessages()
	 */
	public List getAdditionalMessages() {
		return this.extendedInfo;
	}


	/**
	 * @see Result#getInternalId()
	 */
	public String getInternalId() {
		return this.delegate.getInternalId();
	}

	/**
	 * @see Result#getKind()
	 */
	public ResultKind getKind() {
		return this.delegate.getKind();
	}

	/**
	 * @see Result#getMessage()
	 */
	public String getMessage() {
		return this.delegate.getMessage();
	}

	/**
	 * @see Result#getPublishedId()
	 */
	public String getPublishedId() {
		return this.delegate.getPublishedId();
	}
}
