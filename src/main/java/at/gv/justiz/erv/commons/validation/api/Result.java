package at.gv.justiz.erv.commons.validation.api;

public interface Result {
	
    /**
     * Shared success result, also returned by Rule.ok(). Every id and the message are "OK", and
     * the kind is ResultKind.OK.
     */
    public final static Result OK = new Result() {
        public String getPublishedId() { return "OK"; }
        public ResultKind getKind() { return ResultKind.OK; }
        public String getMessage() { return "OK"; }
    	public String getInternalId() { return "OK"; }
    };
    

    public String getPublishedId();
    
    public ResultKind getKind();

    /**
     * Returns the message, usually associated with a result Id by some configuration.
     * This configuration can be either a (localized) HashMap or an external message definition.
     * If no such mapping is available, this method shall return <code>null</code>
     * @return the message or <code>null</code>
     */
    public String getMessage();
    
    public String getInternalId();
    
}
